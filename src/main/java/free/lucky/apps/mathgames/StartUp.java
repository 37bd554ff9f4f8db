/*
 * Start screen that routes its buttons to the game, settings and trending-apps screens, to Play
 * Store actions, to a share chooser and to the exit dialog. The rate and more-apps actions run
 * only when ConnectivityReceiver reports a connection, and otherwise show a toast.
 * onMitGridLoading, the OnMitAdsLoad callback, fills the promoted-apps grid and reports taps
 * through mitAdsLibs. The back key and the exit button both open OnBackAdsDialog, whose yes button
 * finishes this activity.
 */
package free.lucky.apps.mathgames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils.MitGridAds;
import free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils.OnBackAdsDialog;
import free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import free.lucky.apps.mathgames.MitUtils.PlayStoreGo;

import java.util.ArrayList;

public class StartUp extends AppCompatActivity implements View.OnClickListener,
        MitGridAds.OnMitAdsLoad {
    /**
     * This activity itself; it is passed on to code that casts it to Activity, such as
     * AdsGridAdapter.
     */
    Activity mContext;
    MitGridAds mitAdsLibs;
    ImageView btnStart, btnTrendingApp, btnSetting, btnshare, btnMoreApp, btnExitApp, btnRateUs;
    GridView adsGridView;
    OnBackAdsDialog onBackAdsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup);
        mContext = this;

        // findID runs before the ad helpers are built, so adsGridView and the buttons are set by
        // the time any callback or click uses them.
        findID();
        mitAdsLibs = new MitGridAds(mContext);
        // The dialog helper reads its base address once here, so later exit dialogs reuse it.
        onBackAdsDialog = new OnBackAdsDialog(mContext);
    }

    public void startGame(View view) {
        Intent start=new Intent(StartUp.this, MainActivity.class);
        startActivity(start);
    }

    public void settings(View view) {
        Intent start=new Intent(StartUp.this, Settings.class);
        startActivity(start);
    }

    private void findID() {
        btnStart = (ImageView) findViewById(R.id.btn_Start);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        btnTrendingApp = (ImageView) findViewById(R.id.btn_trendingapp);
        btnSetting = (ImageView) findViewById(R.id.btn_setting);
        btnRateUs = (ImageView) findViewById(R.id.btn_Rate_US);
        btnshare = (ImageView) findViewById(R.id.btn_share);
        btnMoreApp = (ImageView) findViewById(R.id.btn_More_App);
        btnExitApp = (ImageView) findViewById(R.id.btn_Exit_App);

        btnStart.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
        btnTrendingApp.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnshare.setOnClickListener(this);
        btnMoreApp.setOnClickListener(this);
        btnExitApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button shares this listener and is told apart by view id; an unknown id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.btn_Start:
                startGame(v);
                break;
            case R.id.btn_Rate_US:
                if (ConnectivityReceiver.isConnected()) {
                    PlayStoreGo.onClickRateUs(mContext);
                } else {
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_trendingapp:
                startActivity(new Intent(getApplicationContext(), TrendingAppActivity.class));
                break;

            case R.id.btn_setting:
                settings(v);
                break;

            case R.id.btn_share:
                // A plain-text share of the fixed text from Constant; the chooser lets the user
                // pick the target app.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/*");
                i.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);
                // If starting the chooser throws, the error is printed and the screen stays as it
                // was.
                try {
                    startActivity(Intent.createChooser(i, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_More_App:
                if (ConnectivityReceiver.isConnected()) {
                    PlayStoreGo.onClickMoreApps(mContext);
                } else {
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_Exit_App:
                // The exit button shows the same dialog as the back key instead of closing the
                // screen.
                if (this.onBackAdsDialog != null)
                    this.onBackAdsDialog.showOnBackAdsDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity by itself; only the
        // dialog's yes button does.
        if (this.onBackAdsDialog != null)
            this.onBackAdsDialog.showOnBackAdsDialog();
    }

    @Override
    public void onMitGridLoading(final ArrayList<AdsDataGetSet> ads) {
        // A null list leaves the grid as the layout set it; an empty list still makes the grid
        // visible, with no cells.
        if (ads != null) {
            adsGridView.setVisibility(View.VISIBLE);
            final AdsGridAdapter adapter = new AdsGridAdapter(mContext,
                    R.layout.ads_griditem, ads);
            adsGridView.setAdapter(adapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // ads is the same list given to the adapter, so the position picks the tapped
                    // entry; the click is reported before the store opens.
                    String str_packageName = ads.get(position).getPackage_name();
                    mitAdsLibs.updateCounter(str_packageName);
                    PlayStoreGo.onClickToGoPlayStore(mContext, str_packageName);
                }
            });
        }
    }
}
