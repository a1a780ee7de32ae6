/*
 * Pairs a geofence request id with an integer transition type as a value object, equal to another
 * state when both the transition and the id match.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * One geofence as last reported: its request id and transition type.
 */
public class GeofenceState
{
    private final String id;
    private final int transition;

    public GeofenceState(String id, int transition)
    {
        this.id = id;
        this.transition = transition;
    }

    public String getId()
    {
        return id;
    }

    public int getTransition()
    {
        return transition;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GeofenceState that = (GeofenceState) o;
        // Objects.equals lets two states with null ids still be equal when their transitions
        // match.
        return transition == that.transition && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(id, transition);
    }
}
