/*
 * Immutable pairing of a listener with the key that picks its worker stream and the module
 * reported when the listener throws. Equality is identity, since equals is not overridden, so sets
 * of subscriptions dedupe only the same instance.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.SdkModule;

public class Subscription<EventType extends Event>
{
    private final SdkModule executionType;
    private final String key;
    private final EventListener<EventType> listener;

    public Subscription(SdkModule executionType, String key, EventListener<EventType> listener)
    {
        this.executionType = executionType;
        this.key = key;
        this.listener = listener;
    }

    public SdkModule getExecutionType()
    {
        return executionType;
    }

    public String getKey()
    {
        return key;
    }

    public EventListener<EventType> getListener()
    {
        return listener;
    }
}
