package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.location.core.LocationConstants;

/**
 * Location tracking on or off (InLocoVisits.setEnabled, and the stored choice at start): flips
 * LOCATION_COMPONENT, then starts or stops the service and the scheduled jobs, and the tracker.
 */
public class LocationEnabledState
{
    private final Context context;
    private final LocationScheduler scheduler;

    public LocationEnabledState(Context context, LocationScheduler scheduler)
    {
        this.context = context;
        this.scheduler = scheduler;
    }

    public void setEnabled(boolean enabled)
    {
        if (enabled)
        {
            LocationConstants.LOCATION_COMPONENT.enable();
            scheduler.start();
        }
        else
        {
            LocationConstants.LOCATION_COMPONENT.disable();
            scheduler.stop();
            LocationTracker.INSTANCE.stop(context);
        }
    }
}
