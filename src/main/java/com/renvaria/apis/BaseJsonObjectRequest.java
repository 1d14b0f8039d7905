/*
 * Common Volley JSON request parent for the apis classes. It forwards the method, URL, body and
 * listeners unchanged. It replaces any retry policy with a 45-second timeout and no retries, and
 * offers two helpers that turn values into request strings.
 */
package com.renvaria.apis;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class BaseJsonObjectRequest extends JsonObjectRequest {

    private static final int TIMEOUT_MS = 45000;
    private static final int MAX_RETRY = 0;

    public BaseJsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The passed policy is discarded. Volley's Request constructor itself calls
        // setRetryPolicy, so every subclass gets 45000 ms and zero retries from construction.
        return super.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    protected String toParam(String str) {
        // Null or empty input becomes "", so no "null" text reaches a parameter.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    protected String toParam (int val) {
        // Decimal text of the int, e.g. 7 becomes "7" and -3 becomes "-3".
        return val+"";
    }
}
