/*
 * Shows an exit dialog that cannot be cancelled and, when online, fills its grid with promoted
 * apps fetched from a remote service. Each show call builds the dialog, then setAdsGridContent
 * posts the ad request. The Volley response goes to setGridAdsResponse, which parses the JSON into
 * arrAdData and calls showAd to bind an AdsGridAdapter. The fields success, arrAdData and
 * adsGridView carry state from the dialog into these asynchronous callbacks. Tapping a grid item
 * posts a click counter and opens the store page, and the yes button finishes the host activity.
 */
package free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import free.lucky.apps.mathgames.MitUtils.LoadMakSekure;
import free.lucky.apps.mathgames.MitUtils.PlayStoreGo;
import free.lucky.apps.mathgames.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnBackAdsDialog {
    /**
     * Preference key in the SharedPreferences file named after the app package; it becomes true
     * after the first online dialog.
     */
    private static String INSTALL_PREF = "install_pref";
    Activity mContext;
    private GridView adsGridView;
    ArrayList<AdsDataGetSet> arrAdData;
    private ListView listViewAds;
    /**
     * Holds the success value of the last parsed ad response; it is not reset when a new dialog
     * opens, and showAd requires it to be 1.
     */
    private int success = 0;
    private String result = "";
    private LoadMakSekure loadMakSekure;
    /**
     * Base address from the native library, read once in the constructor; each endpoint name is
     * appended to it, as in APP_URL + "getad.php".
     */
    private String APP_URL = "";

    public OnBackAdsDialog(Activity mContext) {
        this.mContext = mContext;
        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL = loadMakSekure.MitAdsService();
    }

    public void showOnBackAdsDialog() {
        // Every call builds a fresh dialog and repoints adsGridView at its grid, so a response
        // that arrives later binds to the most recently shown dialog.
        final Dialog adsDialog = new Dialog(mContext);
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View alertView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_onbackdialog, null);

        ImageView btn_no = (ImageView) alertView
                .findViewById(R.id.btn_no_backadsdialog);
        ImageView btn_yes = (ImageView) alertView
                .findViewById(R.id.btn_yes_backadsdialog);
        adsGridView = (GridView) alertView.findViewById(R.id.ads_gridview);

        adsDialog.setContentView(alertView);
        // Neither the back key nor an outside tap can close it, so only the yes or no button
        // dismisses it.
        adsDialog.setCancelable(false);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.show();

        // Width and height are applied after show(), on a copy of the window's current attributes,
        // so every other attribute keeps its value; the dialog spans the screen width and wraps
        // its height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = adsDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // A new list for each dialog, so the response callback appends only this request's items
        // and earlier results are dropped.
        arrAdData = new ArrayList<AdsDataGetSet>();

        // When offline, no request is sent and the grid is never bound.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes closes the dialog and also finishes the host activity; no only closes the
                // dialog.
                adsDialog.dismiss();
                mContext.finish();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
            }
        });
    }

    private void setAdsGridContent() {
        // checkNewInstall returns false only on its first call for an install, so the download
        // counter is posted once, on the first online dialog.
        if (!checkNewInstall())
        	updateDownloadCounter();

        getAdData(AdsStaticData.VIEWAS_BACKDIALOG);
    }

    private boolean checkNewInstall() {
        SharedPreferences pref = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        // The value returned is the one read before the write: a fresh install reads false, stores
        // true and returns false, and every later call returns true.
        boolean flag = pref.getBoolean(INSTALL_PREF, false);
        if (flag == false){
        	pref.edit().putBoolean(INSTALL_PREF,true).apply();
        }

        return flag;
    }

    /***
     * Volley POST method
     ***/
    void getAdData(final String adType) {
        try {
            // Sends packagename and adtype as form fields; Volley delivers the reply to
            // setGridAdsResponse on the main thread, while a failure is only logged and leaves the
            // grid unbound.
            String url = APP_URL + AdsStaticData.GETAD_URL;

            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            setGridAdsResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>"
                            + error.getMessage());
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_ADTYPE, adType);
                    return params;
                }

                // Form-encoded request body
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setGridAdsResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // Expects an object with an integer success and, when it is 1, a data array whose
            // items each hold app_name, package_name and app_icon; a missing key throws
            // JSONException, which is caught below.
            success = jsonObject.getInt("success");

            if (success == 1) {
                JSONArray array = jsonObject.getJSONArray("data");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jObj = array.getJSONObject(i);
                    String app_name = jObj.getString("app_name");
                    String package_name = jObj.getString("package_name");
                    String app_icon = jObj.getString("app_icon");

                    AdsDataGetSet adsDatagetset = new AdsDataGetSet();
                    adsDatagetset.setApp_name(app_name);
                    adsDatagetset.setPackage_name(package_name);
                    adsDatagetset.setApp_icon(app_icon);

                    // Items are appended in response order, which becomes the grid order; if the
                    // third of five items lacks a key, the first two stay in the list and the rest
                    // are skipped.
                    arrAdData.add(adsDatagetset);
                    AdsDataGetSet.setArrAdData(arrAdData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, so any items parsed before an error are still
        // shown.
        showAd();
    }

    void showAd() {
        boolean showAppName = false;
        // The grid is shown only when success is 1 and there is at least one item; otherwise the
        // view is left as the layout set it.
        if (success == 1 && arrAdData.size() > 0)
            showAppName = true;
        else
            showAppName = false;

        if (showAppName && adsGridView != null) {
            adsGridView.setVisibility(View.VISIBLE);
            final AdsGridAdapter adapter = new AdsGridAdapter(mContext,
                    R.layout.ads_griditem, arrAdData);
            adsGridView.setAdapter(adapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // The position indexes arrAdData, the same list the adapter shows, so the
                    // tapped cell and the reported package match.
                    String str_packageName = arrAdData.get(position)
                            .getPackage_name();
                    updateCounter(str_packageName);
                    // The counter request is only queued, so the store opens without waiting for
                    // its reply.
                    PlayStoreGo.onClickToGoPlayStore(mContext, str_packageName);
                }
            });
        }
    }
    
    
    /** Volley POST method **/
    private void updateDownloadCounter() {
        // Posts only this app's package name; the reply is stored in result and errors are
        // ignored.
        try {
            String url = APP_URL + "updatedownloadcount.php";
            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            result = response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }

                // Form-encoded request body
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Volley POST method **/
    public void updateCounter(final String packagename) {
        // getParams reads the name given here, so a later click before Volley builds this body
        // cannot replace it.
        try {
            // Posts this app's package as the source and the tapped package as the clicked one;
            // the reply goes to result and a failure is ignored.
            String url = APP_URL + "updatecount.php";
            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            result = response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_FROMPACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_CLICKEDPACKAGENAME, packagename);
                    return params;
                }

                // Form-encoded request body
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
