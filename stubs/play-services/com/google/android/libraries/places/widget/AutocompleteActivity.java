// Stand-in for the Places SDK (not served here): a plain screen (text box and button) that answers RESULT_OK with the typed place, looked up through Geocoder.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = RESULT_FIRST_USER;
    private EditText placeText;
    private Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocoder = new Geocoder(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        placeText = new EditText(this);
        placeText.setId(android.R.id.edit);
        placeText.setHint("Type a place");
        placeText.setSingleLine(true);
        Button searchBtn = new Button(this);
        searchBtn.setId(android.R.id.button1);
        searchBtn.setText("Search");
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(placeText.getText().toString().trim());
            }
        });
        layout.addView(placeText);
        layout.addView(searchBtn);
        setContentView(layout);
    }

    /**
     * The typed text is taken as the place, with no list of suggestions as on the Places SDK
     * screen; in both branches a failed lookup still answers RESULT_OK with the name alone, where
     * the SDK answers RESULT_ERROR.
     */
    private void search(final String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            answer(name, addresses);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            answer(name, null);
                        }
                    });
                }
            });
        } else {
            try {
                answer(name, geocoder.getFromLocationName(name, 1));
            } catch (IOException e) {
                answer(name, null);
            }
        }
    }

    /** The first address found gives the address line and LatLng; with none the place has only its name. */
    private void answer(String name, List<Address> addresses) {
        Intent data = new Intent();
        data.putExtra(Autocomplete.EXTRA_NAME, name);
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            data.putExtra(Autocomplete.EXTRA_ADDRESS, address.getAddressLine(0));
            if (address.hasLatitude() && address.hasLongitude()) {
                data.putExtra(Autocomplete.EXTRA_LATITUDE, address.getLatitude());
                data.putExtra(Autocomplete.EXTRA_LONGITUDE, address.getLongitude());
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
