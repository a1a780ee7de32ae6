/*
 * Turns SensorsData, which LocationEventDispatcher posts from sendSensorsEvent, into the
 * location-category sensors_event. The location-sensor and motion-sensor maps are flattened into
 * one property map.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SensorsEvent extends LocationEvent
{

    private SensorsData data;

    private SensorsEvent(Builder builder)
    {
        super(builder);
        this.data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {
        Map<String, Serializable> params = new HashMap<>();

        // Location entries go in first, so motion entries win on any shared key.
        params.putAll(LocationSensorsParams.toParams(data.getLocationSensors()));
        params.putAll(MotionSensorsParams.toParams(data.getMotionSensors()));

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "sensors_event";
    }

    public static class Builder extends BaseEvent.Builder
    {

        private SensorsData data;

        public Builder setData(SensorsData data)
        {
            this.data = data;
            return this;
        }

        public SensorsEvent build()
        {
            return new SensorsEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
