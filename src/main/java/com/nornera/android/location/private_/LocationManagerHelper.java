package com.nornera.android.location.private_;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the system LocationManager. Without the location permission or the provider, there is
 * no location.
 */
public class LocationManagerHelper
{
    private final Context context;

    public LocationManagerHelper(Context context)
    {
        this.context = context;
    }

    public Location getLastKnownLocation(String provider)
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try
        {
            return locationManager != null ? locationManager.getLastKnownLocation(provider) : null;
        }
        catch (SecurityException | IllegalArgumentException e)
        {
            return null;
        }
    }
}
