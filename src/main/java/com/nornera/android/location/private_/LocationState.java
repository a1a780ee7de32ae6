package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * The current activity state and the one before it (null when there was none).
 */
public class LocationState
{
    private final ActivityState previous;
    private final ActivityState current;

    private LocationState(LocationStateBuilder builder)
    {
        this.previous = builder.previous;
        this.current = builder.current;
    }

    public ActivityState getPrevious()
    {
        return previous;
    }

    public ActivityState getCurrent()
    {
        return current;
    }

    public static class LocationStateBuilder
    {
        private ActivityState previous;
        private ActivityState current;

        public LocationStateBuilder setPrevious(ActivityState previous)
        {
            this.previous = previous;
            return this;
        }

        public LocationStateBuilder setCurrent(ActivityState current)
        {
            this.current = current;
            return this;
        }

        public LocationState build()
        {
            return new LocationState(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocationState that = (LocationState) o;
        return Objects.equals(previous, that.previous) && Objects.equals(current, that.current);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(previous, current);
    }

    @Override
    public String toString()
    {
        return "LocationState{previous=" + previous + ", current=" + current + '}';
    }
}
