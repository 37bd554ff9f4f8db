/*
 * Robolectric tests of the start screen and its ads, run against the local ad service. The @Before
 * method starts that service once and empties its request log before every test. Ad checks then
 * wait until the grid is shown and the service has printed the expected request. Offline cases are
 * made by clearing the active network on Robolectric's connectivity manager, which is the one that
 * ConnectivityReceiver reads.
 */
package free.lucky.apps.mathgames;

import static free.lucky.apps.mathgames.AdServiceStandIn.requestsWith;
import static free.lucky.apps.mathgames.AdServiceStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * The store prefix that PlayStoreGo is expected to build with RATE_APP_LINK.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Before
    public void startAdService() throws Exception {
        AdServiceStandIn.start();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static StartUp startUp() {
        return Robolectric.buildActivity(StartUp.class).setup().get();
    }

    /** Waits for the grid to show the stand-in's apps, checks their names and taps the second. */
    private static void checkGridAndTapSecond(Activity activity, GridView grid) throws Exception {
        // The grid becomes visible only after Volley's answer has been handled on the main looper,
        // which waitFor keeps running.
        waitFor("the ad grid", () -> grid.getVisibility() == View.VISIBLE);
        // The service leaves the asking package out of its answer, so 3 is what remains of its
        // list.
        assertEquals(3, grid.getAdapter().getCount());
        // getView with a null convertView builds the item view directly, so its text can be read
        // without a layout pass.
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("Chess Trainer",
                ((TextView) second.findViewById(R.id.txt_grid_appname)).getText().toString());

        // This calls the grid's click listener with position 1, which picks ads.get(1).
        grid.performItemClick(second, 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "com.example.chess", store.getDataString());
        // The click count is sent asynchronously, so the test waits until the service has printed
        // it with both package fields.
        waitFor("updatecount.php", () -> !requestsWith("/updatecount.php",
                "frompackagename=free.lucky.apps.mathgames",
                "clickedpackagename=com.example.chess").isEmpty());
    }

    @Test
    public void launcherIntentOpensStartUpWithItsSevenButtons() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the manifest, so this checks that StartUp is the
        // entry activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartUp.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(StartUp.class, launch).setup().get();
        int[] buttons = {R.id.btn_Start, R.id.btn_setting, R.id.btn_trendingapp, R.id.btn_Rate_US,
                R.id.btn_share, R.id.btn_More_App, R.id.btn_Exit_App};
        for (int id : buttons) {
            // isShown is true only if the view and all of its ancestors are visible and attached.
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void mainGridShowsAdtype1AppsAndATapCountsAndOpensTheStore() throws Exception {
        StartUp activity = startUp();
        checkGridAndTapSecond(activity, activity.findViewById(R.id.ads_gridview));
        assertFalse(requestsWith("/getad.php", "adtype=1").isEmpty());
    }

    @Test
    public void trendingButtonOpensAGridOfAdtype4Apps() throws Exception {
        StartUp startUp = startUp();
        // Robolectric only records the intent and does not start the activity, so the trending
        // activity is built from the recorded intent by hand.
        startUp.findViewById(R.id.btn_trendingapp).performClick();
        Intent opened = shadowOf(startUp).getNextStartedActivity();
        assertEquals(TrendingAppActivity.class.getName(), opened.getComponent().getClassName());

        Activity trending = Robolectric.buildActivity(TrendingAppActivity.class, opened).setup().get();
        checkGridAndTapSecond(trending, trending.findViewById(R.id.ads_gridview));
        assertFalse(requestsWith("/getad.php", "adtype=4").isEmpty());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndShareTheApp() {
        StartUp activity = startUp();
        activity.findViewById(R.id.btn_Start).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(Settings.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constant.strShareText, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsAndMoreAppsOpenTheStoreOnlineAndToastOffline() {
        StartUp activity = startUp();
        activity.findViewById(R.id.btn_Rate_US).performClick();
        assertEquals(STORE + "free.lucky.apps.mathgames",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btn_More_App).performClick();
        assertEquals(Constant.MORE_APP_LINK,
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With no active network, neither button starts an activity. The earlier intents were
        // already taken off the list, so null proves this, and the two clicks give two toasts.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_Rate_US).performClick();
        activity.findViewById(R.id.btn_More_App).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void exitDialogShowsAdtype3AdsAndCountsTheDownloadOnce() throws Exception {
        StartUp activity = startUp();
        // Pressing back opens the exit dialog, which asks for ads of type 3.
        activity.onBackPressed();
        Dialog first = ShadowDialog.getLatestDialog();
        GridView grid = first.findViewById(R.id.ads_gridview);
        waitFor("the dialog's ads", () -> grid.getVisibility() == View.VISIBLE);
        assertEquals(3, grid.getAdapter().getCount());
        // The first showing also sends one download count.
        waitFor("updatedownloadcount.php",
                () -> !requestsWith("/updatedownloadcount.php").isEmpty());

        // "No" only closes the dialog; the activity stays open.
        first.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(first.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_Exit_App).performClick();
        // The Exit button opens the dialog again. Because start() emptied the log, a second type 3
        // request here can only come from that showing. The download count still stands at 1.
        waitFor("the second showing's ads", () -> requestsWith("/getad.php", "adtype=3").size() == 2);
        assertEquals(1, requestsWith("/updatedownloadcount.php").size());
        // "Yes" closes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineExitDialogOpensWithoutAsking() throws Exception {
        // The original network info is kept so that it can be set back after the offline part.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        StartUp activity = startUp();
        activity.onBackPressed();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        offline.findViewById(R.id.btn_no_backadsdialog).performClick();

        // Back online, the next showing is the first to ask, so it is the one that counts.
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        activity.onBackPressed();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.ads_gridview);
        waitFor("the dialog's ads", () -> grid.getVisibility() == View.VISIBLE);
        waitFor("updatedownloadcount.php",
                () -> !requestsWith("/updatedownloadcount.php").isEmpty());
        // Only one type 3 request is logged, so the offline showing asked for nothing.
        assertEquals(1, requestsWith("/getad.php", "adtype=3").size());
    }
}
