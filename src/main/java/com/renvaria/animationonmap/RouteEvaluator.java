/*
 * Interpolates a map position linearly between two points, for the route animation.
 */
package com.renvaria.animationonmap;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

public class RouteEvaluator implements TypeEvaluator<LatLng> {
    @Override
    public LatLng evaluate(float percentage, LatLng start, LatLng end) {
        // Latitude and longitude are blended separately: at 0.5 between (10, 20) and (12, 24) the
        // result is (11, 22).
        double finalLat = start.latitude + (percentage * (end.latitude - start.latitude));
        double finalLng = start.longitude + (percentage * (end.longitude - start.longitude));
        return new LatLng(finalLat, finalLng);
    }


}
