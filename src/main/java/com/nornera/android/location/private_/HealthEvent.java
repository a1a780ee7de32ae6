/*
 * Emits HealthData as a location-category health_event. build() hands the Builder to the private
 * constructor. toParams() renders the data through HealthParams into a fresh HashMap that becomes
 * the event's properties.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HealthEvent extends LocationEvent
{
    private HealthData data;

    private HealthEvent(Builder builder)
    {
        super(builder);
        data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {

        // All key naming is done by HealthParams; nothing is added or filtered here.
        HealthParams healthParams = new HealthParams(data);

        Map<String, Serializable> params = new HashMap<>();
        params.putAll(healthParams.toParams());

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "health_event";
    }

    public static class Builder extends BaseEvent.Builder
    {
        private HealthData data;

        public Builder setData(HealthData data)
        {
            this.data = data;
            return this;
        }

        public HealthEvent build()
        {
            return new HealthEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
