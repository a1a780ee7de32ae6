package com.nornera.android.location.private_;

/**
 * Gets the location fixes (LocationUpdateEvent) or their source's Failure.
 */
public abstract class LocationEventCallback
        extends SourceCallback<LocationUpdateEvent>
{
    public LocationEventCallback(EventComponent component)
    {
        super(component);
    }
}
