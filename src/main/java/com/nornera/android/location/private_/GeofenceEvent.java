/*
 * Carries the geofence states that GeofenceScanner.handle builds and the clock time it read, which
 * GeofenceEventCallback splits back into its two arguments.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.Collection;

/**
 * The geofence states reported by the geofence source and when.
 */
public class GeofenceEvent implements Event
{
    private final Collection<GeofenceState> geofences;
    private final long timestamp;

    public GeofenceEvent(Collection<GeofenceState> geofences, long timestamp)
    {
        this.geofences = geofences;
        this.timestamp = timestamp;
    }

    public Collection<GeofenceState> getGeofences()
    {
        return geofences;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
