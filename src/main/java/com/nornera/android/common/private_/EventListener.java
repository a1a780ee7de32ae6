package com.nornera.android.common.private_;

/**
 * Describes a class that wants to be alerted when a specific Event occurs.
 */
public interface EventListener<T extends Event>
{
    /**
     * Called on the stream chosen by the subscription key.
     */
    void onEvent(T event);
}
