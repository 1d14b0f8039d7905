/*
 * Builds the JSON POST request that saves an address, either new or edited. createInput puts the
 * address text, coordinates, guest id and label into a body, and adds an ID key only for an edit.
 * The caller passes that body to the constructor, which gives it to the shared base request and
 * sets a JSON Content-Type header. getHeaders returns that header map on every send.
 */
package com.renvaria.apis;

import com.renvaria.Utils.AppLogger;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressJsonRequest extends BaseJsonObjectRequest{

    public static final String REQ_PARAM_CONTENT_TYPE = "Content-Type";

    public static final String REQ_PARAM_ADDRESS= "Address";
    public static final String REQ_PARAM_LAT ="Lat";
    public static final String REQ_PARAM_LNG = "Lng";
    public static final String REQ_PARAM_GUESTID = "GuestID";
    public static final String REQ_PARAM_LABEL = "Label";


    /**
     * Per-instance header map. It is filled once in the constructor and returned unchanged by
     * getHeaders.
     */
    HashMap<String,String> headers = new HashMap<>();


    public AddAddressJsonRequest(JSONObject jsonObject, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, jsonObject,listener,errorListener);
        headers.put(REQ_PARAM_CONTENT_TYPE,"application/json");

    }

    public static JSONObject createInput(String lat, String lng, String guestid, String address, String label, boolean isEdit, String id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(REQ_PARAM_ADDRESS,address);
            jsonObject.put(REQ_PARAM_LAT,lat);
            jsonObject.put(REQ_PARAM_LNG,lng);
            jsonObject.put(REQ_PARAM_GUESTID,guestid);
            jsonObject.put(REQ_PARAM_LABEL,label);

            // Only an edit sends the ID key. When isEdit is false the id argument is never read.
            if (isEdit)
                jsonObject.put("ID",id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the whole body, guest id and coordinates included.
        AppLogger.e("SearchObject: ",""+jsonObject);
        return jsonObject;

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }
}
