/*
 * Reports whether the device's active network is connected or connecting, reading the system
 * connectivity service through the AppController instance.
 */
package free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection, before ads or store pages are asked for.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false, and a network that is still connecting already counts as
        // connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
