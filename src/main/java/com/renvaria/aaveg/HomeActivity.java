/*
 * Shows one booking's cab on a map. onCreate reads the extras and asks the map fragment for its
 * map asynchronously. onMapReady keeps the map and starts a single tracking request. Its Volley
 * listener shows the server message and, on success, places a marker and centres the camera. The
 * position is fetched once per map load and is never polled again.
 */
package com.renvaria.aaveg;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renvaria.R;
import com.renvaria.Utils.AppLogger;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.apis.CabTrackingRequest;
import com.renvaria.apis.VolleyNetworkRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cab tracking for one booking (extras "bookingId" and "bookingNo" from BookingHistoryFragment):
 * the tracking call's answer is shown as a marker at the cab's position. A FragmentActivity, so
 * that it can hold the SupportMapFragment.
 */
public class HomeActivity extends FragmentActivity implements OnMapReadyCallback {
    private final String TAG = "HomeActivity";
    private Context mContext;
    private String bookingId;
    private TextView txt_msg;
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = this;
        // Appended to the url as it is, while user and token are encoded.
        bookingId = getIntent().getStringExtra("bookingId");
        TextView txt_bookingid = findViewById(R.id.txt_bookingid);
        txt_bookingid.setText("Booking No: " + getIntent().getStringExtra("bookingNo"));
        txt_msg = findViewById(R.id.txt_msg);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the main thread; until then mMap is null.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The request starts only here, so mMap is already set when the response arrives.
        trackCab();
    }

    private void trackCab() {
        // When offline, only a toast appears; no request is sent and there is no retry.
        if (!Utility.isNetworkAvailable(mContext)) {
            Utility.showToast(Constants.NET_ERROR, mContext);
            return;
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppLogger.e(TAG, "response: " + response);
                try {
                    // The message is shown whatever bStatus is. A missing sMessage throws
                    // JSONException, which skips the marker.
                    txt_msg.setText(response.getString("sMessage"));
                    if (response.getBoolean("bStatus")) {
                        // Lat and Lng arrive as strings. Text that cannot be parsed throws
                        // NumberFormatException, which is caught, so no marker is placed.
                        LatLng cab = new LatLng(Double.parseDouble(response.getString("Lat")),
                                Double.parseDouble(response.getString("Lng")));
                        mMap.addMarker(new MarkerOptions().position(cab));
                        // Centres on the cab at zoom level 13.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cab, 13.0f));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; txt_msg keeps its layout text.
                AppLogger.e(TAG, "Error: " + error);
            }
        };
        SharedPreferencesUtility appSp = new SharedPreferencesUtility(mContext);
        // Uri.encode escapes reserved characters, so an email with "+" is sent as "%2B".
        String url = Data.WEB_HOST + Data.CAB_TRACKING + "user=" + Uri.encode(appSp.getString(SharedPreferenceKeys.EMAIL, ""))
                + "&token=" + Uri.encode(appSp.getString(SharedPreferenceKeys.KEY, "")) + "&BookingID=" + bookingId;
        CabTrackingRequest request = new CabTrackingRequest(CabTrackingRequest.createInput(), url, listener, errorListener);
        VolleyNetworkRequest.getInstance(mContext).addToRequestQueue(request);
    }
}
