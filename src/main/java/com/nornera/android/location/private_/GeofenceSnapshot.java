/*
 * Holds geofence states together with the time they were reported. The incoming collection is
 * copied into the snapshot's own list, so later changes to the caller's collection do not reach
 * it. Equality and hashing combine both parts.
 */
package com.nornera.android.location.private_;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The geofences reported at one time. The states are copied into a list.
 */
public class GeofenceSnapshot
{
    private final Collection<GeofenceState> geofences;
    private final long timestamp;

    public GeofenceSnapshot(Collection<GeofenceState> geofences, long timestamp)
    {
        // Passing a null collection throws NullPointerException from the ArrayList copy.
        this.geofences = new ArrayList<>(geofences);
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

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GeofenceSnapshot that = (GeofenceSnapshot) o;
        // Both sides are ArrayLists, so the comparison depends on order: the same states in
        // another order make unequal snapshots.
        return timestamp == that.timestamp && geofences.equals(that.geofences);
    }

    @Override
    public int hashCode()
    {
        return 31 * geofences.hashCode() + (int) (timestamp ^ (timestamp >>> 32));
    }
}
