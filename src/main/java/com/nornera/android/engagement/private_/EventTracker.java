/*
 * Receives engagement events to be recorded.
 */
package com.nornera.android.engagement.private_;

public interface EventTracker
{
    void track(EngagementEvent event);
}
