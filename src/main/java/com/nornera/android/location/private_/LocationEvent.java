package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.Map;

/**
 * Base for this package's events. Fixes their category to "location", which is the source name
 * their records are sent under.
 */
public abstract class LocationEvent extends BaseEvent
{

    public static final String CATEGORY = "location";

    protected LocationEvent(BaseEvent.Builder builder)
    {
        super(builder);
    }

    protected abstract Map<String, Serializable> toParams();

    protected abstract String getEventName();

    protected String getCategory()
    {
        return CATEGORY;
    }

    @Override
    protected Map<String, Serializable> buildProperties()
    {
        return toParams();
    }

    @Override
    protected String getEventType()
    {
        return getEventName();
    }

    @Override
    protected String getSourceName()
    {
        return getCategory();
    }

}
