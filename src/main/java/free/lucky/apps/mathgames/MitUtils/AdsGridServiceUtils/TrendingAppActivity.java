/*
 * Shows the trending-app ads in a grid. onCreate finds the grid and then builds a MitGridAds for
 * the trending ad type, which asks the ad service. When the answer comes, onMitGridLoading fills
 * and shows the grid. Each tap reports the click through the same MitGridAds and then opens the
 * tapped app's store page.
 */
package free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import free.lucky.apps.mathgames.MitUtils.PlayStoreGo;
import free.lucky.apps.mathgames.R;

import java.util.ArrayList;

/**
 * A grid of the apps that the ad service gives as trending; a tap opens the app's store page.
 */
public class TrendingAppActivity extends Activity implements MitGridAds.OnMitAdsLoad {
    /**
     * This is kept in a field because the tap listener needs it later to report clicks.
     */
    MitGridAds mitAdsLibs;
    GridView adsGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trending_app);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        // The grid is looked up before this line, so adsGridView is already set whenever
        // onMitGridLoading runs.
        mitAdsLibs = new MitGridAds(this, AdsStaticData.VIEWAS_TRENDING_APPS);
    }

    @Override
    public void onMitGridLoading(final ArrayList<AdsDataGetSet> ads) {
        // null means there was no answer with apps; the grid then keeps whatever visibility the
        // layout gives it.
        if (ads != null) {
            adsGridView.setVisibility(View.VISIBLE);
            adsGridView.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, ads));
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // ads is the same list that the adapter shows, so the tapped position indexes
                    // it directly; for example, position 1 in the tests gives com.example.chess.
                    String str_packageName = ads.get(position).getPackage_name();
                    // The click is reported before the store is opened, so the count request is
                    // queued even though this activity then leaves the screen.
                    mitAdsLibs.updateCounter(str_packageName);
                    PlayStoreGo.onClickToGoPlayStore(TrendingAppActivity.this, str_packageName);
                }
            });
        }
    }
}
