/*
 * Maps the hooks of BaseEvent onto the engagement events. Properties and type come from each
 * subclass, and the source is fixed to the engage SDK name.
 */
package com.nornera.android.engagement.private_;

import com.nornera.android.common.private_.BaseEvent;
import com.nornera.android.engagement.core.EngageSdkDescriptor;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the engagement analytics events, sent under the engage SDK's config.
 */
public abstract class EngagementEvent extends BaseEvent
{
    protected EngagementEvent(BaseEvent.Builder builder)
    {
        super(builder);
    }

    public abstract Map<String, Serializable> getEventProperties();

    protected abstract String getEventName();

    @Override
    protected Map<String, Serializable> buildProperties()
    {
        // The subclass's map becomes the event's properties exactly as it is returned.
        return getEventProperties();
    }

    @Override
    protected String getEventType()
    {
        return getEventName();
    }

    @Override
    protected String getSourceName()
    {
        // The same constant that EventTrackerImpl uses when it registers the engage events config.
        return EngageSdkDescriptor.NAME;
    }
}
