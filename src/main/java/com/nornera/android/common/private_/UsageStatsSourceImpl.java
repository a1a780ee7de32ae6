/*
 * Reads the app's own standby bucket and usage events from the platform UsageStatsManager and
 * converts them into UsageEvent values. Both queries return null unless Validator reports Android
 * 28 or above. The manager itself is fetched from Android 22 on.
 */
package com.nornera.android.common.private_;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.nornera.android.core.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class UsageStatsSourceImpl implements UsageStatsSource
{
    private UsageStatsManager usageStatsManager;

    public UsageStatsSourceImpl(final Context context)
    {
        com.nornera.android.core.Core.init(context);
        if (Validator.isAboveOrEqualsAndroid22())
        {
            // Uses the application context; on older versions the field stays null, and the
            // Android 28 checks in both queries keep it from being used.
            usageStatsManager = (UsageStatsManager) context.getApplicationContext().getSystemService("usagestats");
        }
    }

    @Override
    public Integer getStandbyBucket()
    {
        if (Validator.isAboveOrEqualsAndroid28())
        {
            return usageStatsManager.getAppStandbyBucket();
        }
        return null;
    }

    @Override
    public List<UsageEvent> queryEvents(final long startTime, final long endTime)
    {
        // Returns an empty list, not null, when the window holds no events.
        if (Validator.isAboveOrEqualsAndroid28())
        {
            UsageEvents usageEvents = usageStatsManager.queryEventsForSelf(startTime, endTime);
            List<UsageEvent> results = new ArrayList<>();
            while (usageEvents.hasNextEvent())
            {
                // getNextEvent fills the object passed to it, so a fresh one is created for each
                // event.
                UsageEvents.Event event = new UsageEvents.Event();
                usageEvents.getNextEvent(event);
                results.add(new UsageEvent.Builder().setEventType(toEventTypeName(event.getEventType()))
                        .setStandbyBucket(event.getAppStandbyBucket())
                        .setTimestamp(event.getTimeStamp())
                        .build());
            }
            return results;
        }
        return null;
    }

    /**
     * Maps only STANDBY_BUCKET_CHANGED to its name; every other platform code gives UNKNOWN.
     */
    static String toEventTypeName(int eventType)
    {
        if (eventType == UsageEvents.Event.STANDBY_BUCKET_CHANGED)
        {
            return UsageEvent.EventType.STANDBY_BUCKET_CHANGED;
        }
        return UsageEvent.EventType.UNKNOWN;
    }
}
