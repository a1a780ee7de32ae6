package com.nornera.android.location.private_;

import android.location.Location;

public class GeoUtils
{
    /**
     * Distance in metres between two points, on the WGS84 ellipsoid.
     */
    public static float distance(double latitude1, double longitude1, double latitude2,
                                 double longitude2)
    {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }
}
