/*
 * Lists the saved places and reloads them after an edit. onCreate sets up the toolbar and list,
 * then calls getSavedPlaces. Its Volley listener turns each JSON item into a bean through toBean
 * and installs a fresh PlacesListAdapter. editAddress, called from outside this class, starts
 * MapsActivity for a result. onActivityResult reloads only when that result is a saved edit. The
 * progress dialog is shown before each request and hidden in both the success and the error
 * listener.
 */
package com.renvaria.aaveg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.R;
import com.renvaria.Utils.AppLogger;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.adapter.PlacesListAdapter;
import com.renvaria.apis.GetSavedPlacesList;
import com.renvaria.apis.VolleyNetworkRequest;
import com.renvaria.beans.SavedPlacesBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guest's saved places. A row tap answers the caller with the place (PlacesListAdapter), edit
 * opens MapsActivity in edit mode, and the list reloads after a saved edit.
 */
public class SavedPlacesActivity extends BaseActivity {
    /**
     * Matched in onActivityResult to tell the edit result apart from others.
     */
    private static final int EDIT_ADDRESS_REQUEST_CODE = 1;
    private Context context;
    private SharedPreferencesUtility appSp;
    private RecyclerView placesList;
    private TextView txt_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_places);
        context = this;
        appSp = new SharedPreferencesUtility(context);
        initToolbar(findViewById(R.id.toolbar));
        setTitle("Saved Places");
        enableBack(true);
        enableBackPressed();
        txt_nodata = findViewById(R.id.txt_nodata);
        placesList = findViewById(R.id.saved_places_list);
        // Rows are laid out only once a layout manager is set; the adapter comes later, with the
        // response.
        placesList.setLayoutManager(new LinearLayoutManager(context));
        getSavedPlaces();
    }

    /**
     * Opens MapsActivity to edit this place; a saved edit comes back as RESULT_OK.
     */
    public void editAddress(SavedPlacesBean place) {
        Intent intent = new Intent(context, MapsActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("addressId", place.getID());
        intent.putExtra("label", place.getLabel());
        intent.putExtra("latitude", place.getLat());
        intent.putExtra("longitude", place.getLng());
        startActivityForResult(intent, EDIT_ADDRESS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit (any result other than RESULT_OK) leaves the current list as it is.
        if (requestCode == EDIT_ADDRESS_REQUEST_CODE && resultCode == RESULT_OK) {
            getSavedPlaces();
        }
    }

    private void getSavedPlaces() {
        if (!Utility.isNetworkAvailable(context)) {
            Utility.showToast(Constants.NET_ERROR, context);
            return;
        }
        // Must be paired with hideProgressDialog in both listeners, or the dialog stays on screen.
        showProgressDialog();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppLogger.e("SavedPlaces", "BSResponse: " + response);
                // Starts empty, so a false bStatus or a parse error still installs an adapter. For
                // example, bStatus false shows the toast, an empty list and txt_nodata.
                ArrayList<SavedPlacesBean> places = new ArrayList<>();
                try {
                    if (response.getBoolean("bStatus")) {
                        JSONArray array = response.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // A malformed item throws and ends the loop; the places read before it
                            // are still shown.
                            places.add(toBean(array.getJSONObject(i)));
                        }
                    } else {
                        Utility.showToast(response.getString("sMessage"), context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each reload replaces the adapter rather than updating the old one.
                placesList.setAdapter(new PlacesListAdapter(context, places));
                txt_nodata.setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
                hideProgressDialog();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the previous adapter and txt_nodata visibility are left unchanged.
                hideProgressDialog();
                AppLogger.e("SavedPlaces", "Error: " + error);
            }
        };
        // Email and token are URL-encoded, as in the other requests.
        String url = Data.WEB_HOST + Data.GET_SAVED_ADDRESS + "user=" + Uri.encode(appSp.getString(SharedPreferenceKeys.EMAIL, ""))
                + "&token=" + Uri.encode(appSp.getString(SharedPreferenceKeys.KEY, ""));
        GetSavedPlacesList request = new GetSavedPlacesList(GetSavedPlacesList.createInput(), url, listener, errorListener);
        VolleyNetworkRequest.getInstance(context).addToRequestQueue(request);
    }

    /**
     * SavedPlacesBean is built only from a Parcel, so the six fields are written in its parcel
     * order (ID, GuestID, Address, Lat, lng, Label) and read back.
     */
    private SavedPlacesBean toBean(JSONObject place) throws JSONException {
        Parcel parcel = Parcel.obtain();
        // getString throws JSONException for a missing key, which drops this place and every one
        // after it.
        parcel.writeString(place.getString("ID"));
        parcel.writeString(place.getString("GuestID"));
        parcel.writeString(place.getString("Address"));
        parcel.writeString(place.getString("Lat"));
        parcel.writeString(place.getString("lng"));
        parcel.writeString(place.getString("Label"));
        // Rewinds to the start; without this, createFromParcel would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        SavedPlacesBean bean = SavedPlacesBean.CREATOR.createFromParcel(parcel);
        // Returns the parcel to the system pool once the bean has been built from it.
        parcel.recycle();
        return bean;
    }
}
