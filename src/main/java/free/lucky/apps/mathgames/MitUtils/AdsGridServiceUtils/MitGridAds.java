/*
 * Reuses the exit dialog's ad request for one ad type, and sends the result to the hosting
 * activity through OnMitAdsLoad. The constructor starts the request only when the device is
 * online, so an offline activity never gets a callback. showAd turns an empty list into null, so
 * the activity needs only one check.
 */
package free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Asks the ad service for the apps of one ad type, as the exit dialog does, and hands them to the
 * activity that built it. Its updateCounter is the dialog's.
 */
public class MitGridAds extends OnBackAdsDialog {
    public interface OnMitAdsLoad {
        void onMitGridLoading(ArrayList<AdsDataGetSet> ads);
    }

    /** The activity must implement OnMitAdsLoad. */
    public MitGridAds(Activity mContext) {
        this(mContext, AdsStaticData.VIEWAS_MAINGRID);
    }

    /**
     * This constructor is package-private, so code outside this package can only get the main-grid
     * ad type.
     */
    MitGridAds(Activity mContext, String adType) {
        super(mContext);
        // The list starts empty here, so showAd reports null unless getAdData has added apps to
        // it.
        arrAdData = new ArrayList<AdsDataGetSet>();
        // Offline, nothing is asked for and the activity's grid stays hidden.
        if (ConnectivityReceiver.isConnected()) {
            getAdData(adType);
        }
    }

    @Override
    void showAd() {
        // The list holds items only when the service answered success 1 with some apps.
        ((OnMitAdsLoad) mContext).onMitGridLoading(arrAdData.isEmpty() ? null : arrAdData);
    }
}
