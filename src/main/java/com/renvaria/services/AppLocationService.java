package com.renvaria.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Gives the device's last known position from one location provider. It asks the provider for
 * updates so that a fix comes in, and stops asking once one has arrived.
 */
public class AppLocationService implements LocationListener {

    private static final long MIN_TIME_FOR_UPDATE = 1000 * 60 * 2;
    private static final float MIN_DISTANCE_FOR_UPDATE = 10;

    private final LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns null when the provider is off, has no fix yet, or location access has not been
     * granted; the caller then uses its own default position. The only caller passes false for
     * the flag and nothing says what true would change, so it is not read.
     */
    public Location getLocation(String provider, Context context, boolean showSettings) {
        try {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE,
                        MIN_DISTANCE_FOR_UPDATE, this);
                return locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException e) {
            // The app never asks for location access at run time, so it may be missing.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
    }

    // Abstract before API 30, so they are written out for older devices.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
