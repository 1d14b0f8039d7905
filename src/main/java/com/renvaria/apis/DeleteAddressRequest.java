/*
 * Volley POST request for deleting an address, built on the shared base. createInput only returns
 * a logged empty JSON object. The constructor sends whatever JSONObject it is given, with a fixed
 * JSON Content-Type header that getHeaders returns.
 */
package com.renvaria.apis;

import com.renvaria.Utils.AppLogger;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteAddressRequest extends BaseJsonObjectRequest{

    public static final String REQ_PARAM_CONTENT_TYPE = "Content-Type";

    /**
     * Per-instance header map, set in the constructor and never changed afterwards.
     */
    HashMap<String,String> headers = new HashMap<>();


    public DeleteAddressRequest(JSONObject jsonObject, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, jsonObject,listener,errorListener);
        headers.put(REQ_PARAM_CONTENT_TYPE,"application/json");

    }

    /**
     * Always returns an empty object. Any identifying fields must be added by the caller before
     * the object is passed to the constructor.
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
