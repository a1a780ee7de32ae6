package com.nornera.android.common.private_;

import java.util.Map;

/**
 * Posted by InLocoEvents.trackEvent; CustomEventLog turns it into a record.
 */
public class CustomEvent implements Event
{
    private final String eventName;

    private final Map<String, String> customProperties;

    public CustomEvent(String eventName, Map<String, String> customProperties)
    {
        this.eventName = eventName;
        this.customProperties = customProperties;
    }

    public String getEventName()
    {
        return eventName;
    }

    public Map<String, String> getCustomProperties()
    {
        return customProperties;
    }
}
