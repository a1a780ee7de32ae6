/*
 * Wraps AuthenticationData as a location-category event of type authentication_request_event. The
 * Builder holds the data next to the base event fields, and build() passes the builder to the
 * private constructor. When LocationEvent asks for the event's properties, toParams() renders the
 * data through AuthenticationParams.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AuthenticationRequestEvent extends LocationEvent
{

    private AuthenticationData data;

    private AuthenticationRequestEvent(Builder builder)
    {
        super(builder);
        data = builder.data;
    }

    @Override
    protected Map<String, Serializable> toParams()
    {
        AuthenticationParams authenticationParams = new AuthenticationParams(data);

        // The HashMap copy constructor returns a new map, not the one AuthenticationParams built.
        return new HashMap<String, Serializable>(authenticationParams.toParams());
    }

    @Override
    protected String getEventName()
    {
        return "authentication_request_event";
    }

    public static class Builder extends BaseEvent.Builder
    {

        private AuthenticationData data;

        public Builder setData(AuthenticationData data)
        {
            this.data = data;
            return this;
        }

        public AuthenticationRequestEvent build()
        {
            return new AuthenticationRequestEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
