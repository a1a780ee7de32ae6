/*
 * Turns a DailyStandbyBucketsData into a params map. The current bucket goes under standby_bucket
 * when known, and when an event list exists a standby_bucket_changes list is added with one map
 * per bucket change.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.UsageEvent;
import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Params of the daily standby buckets: the current bucket and each bucket change with its time.
 */
public class DailyStandbyBucketsParams
{

    private final DailyStandbyBucketsData data;

    public DailyStandbyBucketsParams(DailyStandbyBucketsData data)
    {
        this.data = data;
    }

    public Map<String, Serializable> toParams()
    {
        Map<String, Serializable> params = new HashMap<>();
        MapUtils.putIfNotNull(params, "standby_bucket", data.getCurrentBucket());

        // A null event list leaves the changes key out, while an empty list, or one with no bucket
        // changes, gives an empty list.
        if (data.getEvents() != null)
        {
            ArrayList<HashMap<String, Serializable>> changes = new ArrayList<>();
            for (UsageEvent event : data.getEvents())
            {
                // The constant on the left also skips events whose type is null; other usage event
                // types are dropped.
                if (UsageEvent.EventType.STANDBY_BUCKET_CHANGED.equals(event.getEventType()))
                {
                    HashMap<String, Serializable> change = new HashMap<>();
                    MapUtils.putIfNotNull(change, "standby_bucket", event.getStandbyBucket());
                    // The timestamp is always put, while a null bucket is left out of that
                    // change's map.
                    change.put("timestamp", event.getTimestamp());
                    changes.add(change);
                }
            }
            params.put("standby_bucket_changes", changes);
        }
        return params;
    }
}
