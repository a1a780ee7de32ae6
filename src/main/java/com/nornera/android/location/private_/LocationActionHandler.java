package com.nornera.android.location.private_;

import android.os.Bundle;

/**
 * Handles the actions that reach location's services and receiver: the tracking job's tick
 * refreshes the tracking components, the reports job sends the reports that are due, and Google
 * Play services' activity recognition and geofence results go to their scanners. Other actions are
 * ignored.
 */
public class LocationActionHandler
{
    private final LocationComponents components;

    public LocationActionHandler(LocationComponents components)
    {
        this.components = components;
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
        else if ((SourceScanner.ACTION_PREFIX + ActivityRecognitionScanner.ACTION).equals(action))
        {
            components.getActivityScanner().handle(action, extras);
        }
        else if ((SourceScanner.ACTION_PREFIX + GeofenceScanner.ACTION).equals(action))
        {
            components.getGeofenceScanner().handle(action, extras);
        }
    }
}
