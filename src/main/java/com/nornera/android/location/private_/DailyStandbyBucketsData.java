package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.UsageEvent;

import java.util.List;

/**
 * The app's standby bucket now and the bucket changes of the day (UsageStatsSource); both are null
 * below Android P.
 */
public class DailyStandbyBucketsData implements Event
{

    private final Integer currentBucket;
    private final List<UsageEvent> events;

    public DailyStandbyBucketsData(Integer currentBucket, List<UsageEvent> events)
    {
        this.currentBucket = currentBucket;
        this.events = events;
    }

    public Integer getCurrentBucket()
    {
        return currentBucket;
    }

    public List<UsageEvent> getEvents()
    {
        return events;
    }
}
