/*
 * Turns ConnectionData into a location-category connection_event. No params helper is involved:
 * toParams() copies the map that ConnectionData builds for itself into a new HashMap, and
 * LocationEvent uses that map as the event's properties.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConnectionEvent extends LocationEvent
{
    private ConnectionData data;

    private ConnectionEvent(Builder builder)
    {
        super(builder);
        data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {
        Map<String, Serializable> params = new HashMap<>();
        // data is dereferenced directly, so it must be set on the Builder before properties are
        // built.
        params.putAll(data.toParams());

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "connection_event";
    }

    public static class Builder extends BaseEvent.Builder
    {
        private ConnectionData data;

        public Builder setData(ConnectionData data)
        {
            this.data = data;
            return this;
        }

        public ConnectionEvent build()
        {
            return new ConnectionEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
