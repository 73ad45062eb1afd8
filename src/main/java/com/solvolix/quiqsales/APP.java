package com.solvolix.quiqsales;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue that the screens share, and the server's
 * base URL (ending in "/QuiqSales/"), read at start from the string resource server_url.
 */
public class APP extends Application {

    public static String URL = "";

    private static APP mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        URL = getString(R.string.server_url);
    }

    public static synchronized APP getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
