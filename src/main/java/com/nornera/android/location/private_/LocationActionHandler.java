package com.nornera.android.location.private_;

import android.content.Context;
import android.os.Bundle;

import com.nornera.android.core.private_.TimeProvider;

/**
 * Handles the actions that reach location's services and receiver: the tracking job's tick
 * refreshes the tracking components, the reports job sends the reports that are due. Other
 * actions are ignored.
 */
public class LocationActionHandler
{
    private final Context context;
    private final LocationComponents components;
    private final TimeProvider timeProvider;

    public LocationActionHandler(Context context, LocationComponents components, TimeProvider timeProvider)
    {
        this.context = context;
        this.components = components;
        this.timeProvider = timeProvider;
    }

    public void dispatch(String action, Bundle extras)
    {
        if (LocationScheduler.TRACKING_ACTION.equals(action))
        {
            components.refreshTracking();
        }
        else if (LocationScheduler.REPORTS_ACTION.equals(action))
        {
            components.sendReports();
        }
    }
}
