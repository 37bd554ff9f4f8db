/*
 * Binds each promoted-app entry to a grid cell, showing its icon, fetched by URL through the
 * shared Volley ImageLoader, and its name. Recycled cells reuse a RecordHolder stored as the view
 * tag, so views are looked up by id only once per inflated cell.
 */
package free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import free.lucky.apps.mathgames.R;

import java.util.ArrayList;

public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {
    Context context;
    ArrayList<AdsDataGetSet> data = new ArrayList<AdsDataGetSet>();
    private int layoutResourceId;


    public AdsGridAdapter(Context context, int resource,
                          ArrayList<AdsDataGetSet> data) {
        super(context, resource, data);
        this.layoutResourceId = resource;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view;
        RecordHolder holder = null;

        if (row == null) {
            // The context must be an Activity, because it is cast here to reach its inflater; any
            // other Context throws ClassCastException on the first inflated cell.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new RecordHolder();
            holder.appIcon = (NetworkImageView) row.findViewById(R.id.appicon);
            holder.txtGridAppName = (TextView) row
                    .findViewById(R.id.txt_grid_appname);
            row.setTag(holder);
        } else {
            // A recycled row was always inflated through the branch above, so its tag is a
            // RecordHolder.
            holder = (RecordHolder) row.getTag();
        }

        AdsDataGetSet adsDatagetset = data.get(position);

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        // These run on every bind, not only on inflation, so a recycled cell shows this position's
        // icon and name rather than the previous row's.
        holder.appIcon.setImageUrl(adsDatagetset.getApp_icon(), imageLoader);
        holder.txtGridAppName.setText(adsDatagetset.getApp_name());

        return row;
    }

    private class RecordHolder {
        NetworkImageView appIcon;
        TextView txtGridAppName;

    }

}
