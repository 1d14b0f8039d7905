// Stand-in for the Places SDK (not served here): a typed place with its name, and the address and LatLng a Geocoder gave for it, if any.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private final String name;
    private final String address;
    private final LatLng latLng;

    /** Made by Autocomplete.getPlaceFromIntent; address and latLng are null when nothing was found. */
    public Place(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    /** The stand-in knows no place ids. */
    public String getId() {
        return null;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG, ADDRESS_COMPONENTS
    }
}
