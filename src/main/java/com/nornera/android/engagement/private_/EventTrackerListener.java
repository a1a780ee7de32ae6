package com.nornera.android.engagement.private_;

import com.nornera.android.core.log.DevLogger;

/**
 * Told of each engagement event handed to the analytics pipeline.
 */
public class EventTrackerListener
{
    public void onTracked(EngagementEvent event)
    {
        DevLogger.i("Engagement event tracked: " + event.getEventName());
    }
}
