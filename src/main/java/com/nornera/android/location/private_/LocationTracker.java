package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.core.Core;
import com.nornera.android.location.core.LocationConstants;

/**
 * Runs the tracking components (LocationComponents) while a location service runs: start starts
 * them once, only while tracking is enabled; stop stops them.
 */
public enum LocationTracker
{
    INSTANCE;

    private boolean running;

    public synchronized void start(Context context)
    {
        Core.init(context);
        if (!running && LocationConstants.LOCATION_COMPONENT.isEnabled())
        {
            LocationEventRouter.getComponents().startTracking();
            running = true;
        }
    }

    public synchronized void stop(Context context)
    {
        Core.init(context);
        if (running)
        {
            LocationEventRouter.getComponents().stopTracking();
            running = false;
        }
    }
}
