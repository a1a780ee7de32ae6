package com.nornera.android.location.private_;

import java.util.Collection;

/**
 * Gets the geofence states and their time, or the geofence source's Failure.
 */
public abstract class GeofenceEventCallback
        extends SourceCallback<GeofenceEvent>
{
    public GeofenceEventCallback(EventComponent component)
    {
        super(component);
    }

    public abstract void onResult(Collection<GeofenceState> geofences, long timestamp);

    @Override
    public void onResult(GeofenceEvent event)
    {
        onResult(event.getGeofences(), event.getTimestamp());
    }
}
