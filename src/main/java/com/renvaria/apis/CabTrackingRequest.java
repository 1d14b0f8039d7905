/*
 * Volley GET request for cab tracking that uses the shared 45-second, no-retry base. createInput
 * always yields an empty JSON object after logging it. The constructor pins a JSON Content-Type
 * header, which getHeaders returns.
 */
package com.renvaria.apis;

import com.renvaria.Utils.AppLogger;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CabTrackingRequest extends BaseJsonObjectRequest{

    public static final String REQ_PARAM_CONTENT_TYPE = "Content-Type";

    /**
     * Filled once in the constructor and returned as-is on every send.
     */
    HashMap<String,String> headers = new HashMap<>();


    public CabTrackingRequest(JSONObject jsonObject, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, jsonObject,listener,errorListener);
        headers.put(REQ_PARAM_CONTENT_TYPE,"application/json");

    }

    /**
     * Takes no arguments, so the body it builds is always {}. Any tracking data has to come from
     * the URL or from a different JSONObject passed to the constructor.
     */
    public static JSONObject createInput(){
        JSONObject jsonObject = new JSONObject();
        AppLogger.e("SearchObject: ",""+jsonObject);
        return jsonObject;

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }
}
