/*
 * Builds the POST body for an SOS call and sends it through the shared base request. createInput
 * packs the booking id, the latitude and longitude strings, and the guest id into one JSON object
 * and logs it. The caller then hands that object to the constructor, which adds a JSON
 * Content-Type header. getHeaders returns the same map for each send.
 */
package com.renvaria.apis;

import com.renvaria.Utils.AppLogger;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSOSCallJsonRequest extends BaseJsonObjectRequest{

    public static final String REQ_PARAM_CONTENT_TYPE = "Content-Type";

    public static final String REQ_PARAM_LAT= "Lat";
    /**
     * The key is sent exactly as "lng", in lower case, while the latitude key is "Lat" and the
     * address request uses "Lng".
     */
    public static final String REQ_PARAM_LNG ="lng";
    public static final String REQ_PARAM_GUESTID = "GuestID";
    public static final String REQ_PARAM_BOOKING_ID= "BookingID";


    /**
     * Header map created per request and filled in the constructor.
     */
    HashMap<String,String> headers = new HashMap<>();


    public GetSOSCallJsonRequest(JSONObject jsonObject, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, jsonObject,listener,errorListener);
        headers.put(REQ_PARAM_CONTENT_TYPE,"application/json");

    }

    public static JSONObject createInput(String lat, String lng, String guestid, String bookingId){
        JSONObject jsonObject = new JSONObject();
        try {
            // All four values are stored as strings exactly as given; no parsing or range check is
            // done on the coordinates.
            jsonObject.put(REQ_PARAM_BOOKING_ID,bookingId);
            jsonObject.put(REQ_PARAM_LAT,lat);
            jsonObject.put(REQ_PARAM_LNG,lng);
            jsonObject.put(REQ_PARAM_GUESTID,guestid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.e("SearchObject: ",""+jsonObject);
        return jsonObject;

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }
}
