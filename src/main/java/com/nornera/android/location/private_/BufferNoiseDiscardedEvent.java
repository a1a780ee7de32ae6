/*
 * Reports, as a location-category buffer_noise_discarded_event, the previous buffer size held in
 * BufferNoiseData. The Builder stores the data, build() creates the event, and toParams() emits
 * that single property.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BufferNoiseDiscardedEvent extends LocationEvent
{
    private BufferNoiseData data;

    private BufferNoiseDiscardedEvent(Builder builder)
    {
        super(builder);
        data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {
        Map<String, Serializable> params = new HashMap<>();
        // data is read without a null check, so setData must have been given a non-null value
        // before properties are built. The getter's value is stored as returned under
        // previous_buffer_size.
        params.put("previous_buffer_size", data.getPreviousBufferSize());

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "buffer_noise_discarded_event";
    }

    public static class Builder extends BaseEvent.Builder
    {
        private BufferNoiseData data;

        public Builder setData(BufferNoiseData data)
        {
            this.data = data;
            return this;
        }

        public BufferNoiseDiscardedEvent build()
        {
            return new BufferNoiseDiscardedEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
