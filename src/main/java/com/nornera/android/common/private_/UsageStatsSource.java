package com.nornera.android.common.private_;

import java.util.List;

/**
 * A source registering events about app usage
 */
public interface UsageStatsSource
{
    /**
     * Gets the app's standby bucket, which represents how often the app is used by the user, affecting work scheduling
     * @return The app's standby bucket on devices running Android P or above
     */
    Integer getStandbyBucket();

    /**
     * Retrieves events registered between {@code startTime} and {@code endTime}
     * @return A list of events, or null on devices below Android P
     */
    List<UsageEvent> queryEvents(long startTime, long endTime);
}
