/*
 * Keeps one Volley request queue for the whole process: getInstance builds it on the first call
 * and returns the same object afterwards, and addToRequestQueue passes each request to that queue.
 */
package com.renvaria.apis;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use from the application context.
 */
public class VolleyNetworkRequest {

    private static VolleyNetworkRequest mInstance;
    private final RequestQueue mRequestQueue;

    private VolleyNetworkRequest(Context context) {
        // The queue is built on the application context, so the static instance holds no Activity
        // that passed in the context.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyNetworkRequest getInstance(Context context) {
        if (mInstance == null) {
            // Only the first caller's context is used; contexts passed on later calls are ignored.
            mInstance = new VolleyNetworkRequest(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
