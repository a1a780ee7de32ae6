package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * A location fix from the location source (the bus event ContextMonitor takes as its location).
 */
public class LocationUpdateEvent implements Event
{
    private final GeoPoint location;

    public LocationUpdateEvent(GeoPoint location)
    {
        this.location = location;
    }

    public GeoPoint getLocation()
    {
        return location;
    }
}
