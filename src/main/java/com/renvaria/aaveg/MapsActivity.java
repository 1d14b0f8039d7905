/*
 * Lets the user pick a place on a map, then either return it to the calling screen as an Address
 * or save it to a server under a label. onCreate binds the views and initializes Places, and
 * initView wires the listeners and requests the map. onMapReady then drops a draggable marker at
 * the edited address's coordinates or at the device location, reverse-geocodes it, and opens the
 * autocomplete overlay. Marker drags, autocomplete picks and saved-place picks all redraw the
 * marker and call getAddress, which keeps the shared address field and the search text current.
 * Select and Add both read that field, so Select returns no result and Add shows no dialog until a
 * geocode has succeeded.
 */
package com.renvaria.aaveg;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvaria.R;
import com.renvaria.Utils.AppLogger;
import com.renvaria.Utils.Constants;
import com.renvaria.Utils.CustomDialog;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.Utils.Utility;
import com.renvaria.apis.AddAddressJsonRequest;
import com.renvaria.apis.VolleyNetworkRequest;
import com.renvaria.beans.SavedPlacesBean;
import com.renvaria.services.AppLocationService;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {
    private static final String TAG = MapsActivity.class.getSimpleName();
    /**
     * Null until onMapReady runs; onActivityResult and the drag listener rely on it being set by
     * then.
     */
    private GoogleMap mMap;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.search_location)
    TextView searchLocationTxt;
    @BindView(R.id.select)
    Button selectBtn;
    @BindView(R.id.add_btn)
    Button addBtn;
    @BindView(R.id.saved_places)
    Button savedPlaces;
    Context context;
    /**
     * Options for the single visible marker, rebuilt each time the marker is redrawn.
     */
    MarkerOptions mapMarker;
    /**
     * Last successful reverse-geocode result. A failed geocode leaves the previous value in place,
     * so Select or Add can still act on an earlier place.
     */
    Address address;
    /**
     * The two request codes let onActivityResult tell an autocomplete result apart from a
     * saved-place result.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE =1;
    int SELECT_PLACE_REQUEST_CODE=2;
    private Geocoder geocoder;
    private SharedPreferencesUtility appSp;
    AppLocationService appLocationService;
    /**
     * addressID and addressLabel are filled from the intent only in edit mode; otherwise they stay
     * empty and are passed to createInput as they are.
     */
    private String addressID = "";
    private String addressLabel = "";
    /**
     * Read from the "isEdit" extra. It switches the title, the visible buttons, the dialog label
     * handling, the endpoint, and whether a successful save closes the screen.
     */
    private boolean isEditAddress;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Places must be initialized before placeAutoComplete builds an Autocomplete intent.
        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        // Binding has to happen before initView, which attaches listeners to the bound views.
        ButterKnife.bind(this);
        context = this;
        initView();
    }

    private void initView() {
        // Read before setActionBar because the title depends on it.
        isEditAddress = getIntent().getBooleanExtra("isEdit", false);
        appSp = new SharedPreferencesUtility(context);
        appLocationService = new AppLocationService(context);
        setActionBar();
        searchLocationTxt.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        savedPlaces.setOnClickListener(this);
        geocoder = new Geocoder(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so all marker and camera work waits until
        // then.
        mapFragment.getMapAsync(this);
    }

    private void setActionBar() {
        initToolbar(toolbar);
        if (isEditAddress) {
            setTitle("Edit Address");
        } else
            setTitle("Select Location");
        enableBack(true);
        enableBackPressed();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng location;
        // In edit mode the coordinates come as string extras and are parsed. Only Save stays
        // visible, so this screen can just save the edited place.
        if (isEditAddress) {
            addressID = getIntent().getStringExtra("addressId");
            addressLabel = getIntent().getStringExtra("label");
            double latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
            double longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
            location = new LatLng(latitude, longitude);
            addBtn.setText("Save");
            savedPlaces.setVisibility(View.GONE);
            selectBtn.setVisibility(View.GONE);
        } else {
            location = getLocation();
        }
        mapMarker = new MarkerOptions();
        mapMarker.position(location);
        mapMarker.draggable(true);
        mMap.addMarker(mapMarker);
        // The camera centres on the marker at zoom level 13; every redraw below uses the same
        // zoom.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13.0f));
        getAddress(location);
        // Scrolling is turned off while the marker is dragged so the map does not pan under the
        // finger. It is turned back on at drag end, and the new position is geocoded.
        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker markerOnstart) {
                mMap.getUiSettings().setScrollGesturesEnabled(false);
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(Marker markerOnEnd) {
                mMap.getUiSettings().setScrollGesturesEnabled(true);
                LatLng markerLatLng = markerOnEnd.getPosition();
                try {
                    getAddress(markerLatLng);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The autocomplete overlay opens as soon as the map is ready, in edit mode too.
        placeAutoComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_location:
                placeAutoComplete();
                break;
            case R.id.select:
                Intent intent = new Intent();
                // Without an address the screen still finishes but sets no result, so the caller
                // gets the default RESULT_CANCELED.
                if (address != null) {
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.add_btn:
                // Add does nothing until some location has been geocoded.
                if (address != null)
                    addressAlert();
                break;
            case R.id.saved_places:
                startActivityForResult(new Intent(context, SavedPlacesActivity.class), SELECT_PLACE_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId());
                try {
                    // Clearing first removes the old marker, so only one marker is ever shown.
                    mMap.clear();
                    mapMarker = new MarkerOptions();
                    mapMarker.position(place.getLatLng());
                    mapMarker.draggable(true);
                    mMap.addMarker(mapMarker);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 13.0f));
                    getAddress(place.getLatLng());
                } catch (Exception e) {
                    Utility.showToast("Please select valid address", this);
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On an autocomplete error or cancel the soft keyboard is toggled, and on error
                // the status message is also logged.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i(TAG, status.getStatusMessage());
            } else if (resultCode == RESULT_CANCELED) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } else if (requestCode == SELECT_PLACE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // SavedPlacesActivity answers with the tapped place as an Address, as Select does.
                Address savedPlace = data.getParcelableExtra("address");
                LatLng location = new LatLng(savedPlace.getLatitude(), savedPlace.getLongitude());
                // Same redraw-and-geocode steps as the autocomplete path, starting from the saved
                // place's coordinates.
                try {
                    mMap.clear();
                    mapMarker = new MarkerOptions();
                    mapMarker.position(location);
                    mapMarker.draggable(true);
                    mMap.addMarker(mapMarker);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13.0f));
                    getAddress(location);
                } catch (Exception e) {
                    Utility.showToast("Please select valid address", this);
                }
            }
        }
    }

    private void placeAutoComplete() {
        // LAT_LNG must be requested because onActivityResult reads getLatLng from the returned
        // place.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS);
        // The overlay's suggestions are limited to the country code "in".
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields).setCountry("in").
                build(this);
        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }

    private LatLng getLocation() {
        LatLng location = null;
        Location myLocation = appLocationService.getLocation(LocationManager.GPS_PROVIDER, context, false);
        if (myLocation != null) {
            location = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        } else
            location = new LatLng(28.613900, 77.209000);
        return location;
    }

    /**
     * Asks the Geocoder for at most one result. The first result becomes address and its first
     * line fills the search text. An empty list or an exception shows a toast and leaves address
     * unchanged.
     */
    private void getAddress(LatLng location) {
        try {
            List<Address> list = geocoder.getFromLocation(location.latitude, location.longitude, 1);
            if (list != null && list.size() > 0) {
                address = list.get(0);
                String locality = address.getAddressLine(0);
                if (!locality.isEmpty())
                    AppLogger.e("locality", ":" + locality);
                searchLocationTxt.setText(address.getAddressLine(0));
            } else
                Utility.showToast("Please select valid address", this);
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showToast("Please select valid address", this);
        }
    }

    private void addressAlert() {
        // Not cancelable, so only the Yes and No buttons close the dialog.
        final CustomDialog alertCustomDialog = new CustomDialog(context, R.layout.add_address_dialog);
        alertCustomDialog.setCancelable(false);
        TextView headTxt, noBtn, yesBtn;
        final EditText bodyTxt;
        headTxt = alertCustomDialog.findViewById(R.id.tv_alert_head);
        bodyTxt = alertCustomDialog.findViewById(R.id.tv_alert_body);
        yesBtn = alertCustomDialog.findViewById(R.id.tv_yes_btn);
        noBtn = alertCustomDialog.findViewById(R.id.tv_no_btn);
        // In edit mode the existing label is shown but locked, so an edit can change only the
        // location.
        if (isEditAddress) {
            headTxt.setText("Edit Address!");
            bodyTxt.setText(addressLabel);
            bodyTxt.setEnabled(false);
        } else
            headTxt.setText("Add Address!");
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertCustomDialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label keeps the dialog open with a toast; any other label dismisses it,
                // whether or not the network is available.
                if (bodyTxt.getText().toString().isEmpty()) {
                    Utility.showToast("Please enter label name", context);
                } else {
                    if (Utility.isNetworkAvailable(context)) {
                        // Credentials come from shared preferences and end up as query parameters
                        // in saveAddress.
                        String email = appSp.getString(SharedPreferenceKeys.EMAIL, "");
                        String key = appSp.getString(SharedPreferenceKeys.KEY, "");
                        saveAddress(email, key, bodyTxt.getText().toString());
                    } else
                        Utility.showToast(Constants.NET_ERROR, context);
                    alertCustomDialog.dismiss();
                }
            }
        });
        alertCustomDialog.show();
    }

    /**
     * Sends the current address's latitude and longitude as strings, the guest ID, the first
     * address line, the label, the mode and addressID. The progress dialog shown here is hidden in
     * both listeners.
     */
    private void saveAddress(String email, String key, String label) {
        showProgressDialog();
        final org.json.JSONObject jsonObject = AddAddressJsonRequest.createInput("" + address.getLatitude(), "" + address.getLongitude(),
                appSp.getString(SharedPreferenceKeys.GuestID, ""),
                address.getAddressLine(0), label,
                isEditAddress, addressID);
        AppLogger.e("address", jsonObject + "");
        Response.Listener<org.json.JSONObject> successListener = new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                AppLogger.e("SaveAddress", "BSResponse: " + response);
                try {
                    // On success the server message is shown. In edit mode the screen also returns
                    // RESULT_OK and closes; in add mode it stays open for further picks.
                    if (response.getBoolean("bStatus")) {
                        Utility.showToast(response.getString("sMessage"), MapsActivity.this);
                        if (isEditAddress) {
                            setResult(RESULT_OK);
                            finish();
                        }

                    } else
                        Utility.showToast(response.getString("sMessage"), MapsActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the progress dialog is hidden even when the
                // response lacks a key.
                hideProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Utility.showToast("The address could not be saved. Please try again.", MapsActivity.this);
                String json = null;

                NetworkResponse response = error.networkResponse;
                // Only a ServerError that has a body is decoded, using the charset from the
                // headers or UTF-8 by default, and parsed as JSON for logging. Other errors just
                // show the toast.
                if (error instanceof ServerError && response != null) {
                    try {
                        json = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        org.json.JSONObject obj = new org.json.JSONObject(json);
                        // Throws JSONException when the body has no "message" key, which the
                        // second catch handles.
                        obj.getString("message");
                        AppLogger.e("Error: ", obj + "");
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }

            }
        };
        String mURL;
        // The endpoint depends on the mode. The email and stored key from preferences are appended,
        // percent-encoded, as query parameters.
        if (isEditAddress)
            mURL = Data.WEB_HOST + Data.UPDATE_ADDRESS + "user=" + Uri.encode(email) + "&token=" + Uri.encode(key);
        else
            mURL = Data.WEB_HOST + Data.SAVE_ADDRESS + "user=" + Uri.encode(email) + "&token=" + Uri.encode(key);
        AddAddressJsonRequest jsonRequestObjectRequest = new AddAddressJsonRequest(jsonObject, mURL, successListener, errorListener);

        // Volley delivers both listeners on the main thread, so they can update the views and
        // finish the activity directly.
        VolleyNetworkRequest.getInstance(MapsActivity.this).addToRequestQueue(jsonRequestObjectRequest);
    }

}
