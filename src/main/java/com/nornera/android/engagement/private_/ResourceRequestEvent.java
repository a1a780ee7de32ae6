/*
 * Analytics event named "resource_request_event" with one property, the load duration taken from
 * its ResourceRequest. ResourceRequestEventBuilder extends BaseEvent.Builder and holds the request
 * until build. The private constructor passes the builder to EngagementEvent's constructor first
 * and then copies the request.
 */
package com.nornera.android.engagement.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResourceRequestEvent extends EngagementEvent
{
    private ResourceRequest resourceRequest;

    public static class ResourceRequestEventBuilder extends BaseEvent.Builder
    {
        private ResourceRequest resourceRequest;

        @Override
        public Object self()
        {
            // self returns this builder through getBuilder, typed as Object to match the
            // BaseEvent.Builder override.
            return getBuilder();
        }

        public ResourceRequestEventBuilder setResourceRequest(ResourceRequest resourceRequest)
        {
            this.resourceRequest = resourceRequest;
            return this;
        }

        /**
         * setResourceRequest must be called before build, since getEventProperties reads the
         * request's load duration directly.
         */
        public ResourceRequestEvent build()
        {
            return new ResourceRequestEvent(this);
        }

        public ResourceRequestEventBuilder getBuilder()
        {
            return this;
        }
    }

    private ResourceRequestEvent(ResourceRequestEventBuilder builder)
    {
        super(builder);
        resourceRequest = builder.resourceRequest;
    }

    @Override
    public Map<String, Serializable> getEventProperties()
    {
        // A new map is built per call, holding only the "load_duration" key.
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        map.put("load_duration", resourceRequest.getLoadDuration());
        return map;
    }

    @Override
    protected String getEventName()
    {
        return "resource_request_event";
    }
}
