/*
 * Opens store pages by starting an ACTION_VIEW intent: this app's own page, the fixed more-apps
 * link, or any app's page built from its package name.
 */
package free.lucky.apps.mathgames.MitUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import free.lucky.apps.mathgames.Constant;

/**
 * Opens store pages: this app's, the developer's list, or another app's.
 */
public class PlayStoreGo {

    public static void onClickRateUs(Context context) {
        onClickToGoPlayStore(context, Constant.appPackageName);
    }

    public static void onClickMoreApps(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.MORE_APP_LINK)));
    }

    public static void onClickToGoPlayStore(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(Constant.RATE_APP_LINK + packageName)));
    }
}
