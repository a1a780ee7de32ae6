/*
 * Wraps DailyStandbyBucketsData as the location-category daily_standby_buckets event. The Builder
 * carries the data into the private constructor. toParams() maps the data with
 * DailyStandbyBucketsParams and returns a copy, which LocationEvent supplies as the event's
 * properties.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DailyStandbyBucketsEvent extends LocationEvent
{

    private DailyStandbyBucketsData data;

    private DailyStandbyBucketsEvent(Builder builder)
    {
        super(builder);
        data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {

        // The field mapping lives in DailyStandbyBucketsParams; this method only copies that map's
        // entries into a new HashMap.
        DailyStandbyBucketsParams dailyStandbyBucketsParams = new DailyStandbyBucketsParams(data);

        Map<String, Serializable> params = new HashMap<>();
        params.putAll(dailyStandbyBucketsParams.toParams());

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "daily_standby_buckets";
    }

    public static class Builder extends BaseEvent.Builder
    {
        private DailyStandbyBucketsData data;

        public Builder setData(DailyStandbyBucketsData data)
        {
            this.data = data;
            return this;
        }

        public DailyStandbyBucketsEvent build()
        {
            return new DailyStandbyBucketsEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
