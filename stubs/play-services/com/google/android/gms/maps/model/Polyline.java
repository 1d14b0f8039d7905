// Stand-in for Google Play services maps (not served here): a polyline kept by the stand-in GoogleMap (points, colour, width); drawn nowhere.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> shownOn;
    private List<LatLng> points;
    private int color;
    private final float width;

    /** Made by GoogleMap.addPolyline; shownOn is the map's list, which remove() leaves. */
    public Polyline(PolylineOptions options, List<Polyline> shownOn) {
        this.shownOn = shownOn;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    /** Returns a copy: changing the list changes the line only through setPoints. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
