/*
 * Keeps the running Application object in a static field when it is created, so that helpers
 * without a Context can reach it. It builds one Volley request queue and one image loader on first
 * use. Every later caller gets those same objects, so all ad grids share one network queue and one
 * icon cache.
 */
package free.lucky.apps.mathgames.MitUtils.AdsGridServiceUtils;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue and the image loader that every ad grid shares.
 */
public class AppController extends Application {
    /**
     * This is set only in onCreate, so getInstance returns null until the application has been
     * created; ConnectivityReceiver uses it without a check.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // This uses the application context, so a queue that lives as long as the process
            // holds no activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // The loader is built on the first call and then reused; because it wraps the shared
        // queue, icon requests and ad requests go through the same queue.
        if (mImageLoader == null) {
            // Icons are kept in memory, up to 50 of them.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The first request also creates the queue if getImageLoader has not done so already.
        getRequestQueue().add(req);
    }
}
