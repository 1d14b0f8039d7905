// Stand-in for Google Play services maps (not served here): a marker kept by the stand-in GoogleMap; drawn nowhere.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
