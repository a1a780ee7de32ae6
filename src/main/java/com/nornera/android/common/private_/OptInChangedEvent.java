package com.nornera.android.common.private_;

/**
 * Posted when the user's opt-in to notifications changes.
 */
public class OptInChangedEvent implements Event
{
    private final boolean optedIn;

    public OptInChangedEvent(boolean optedIn)
    {
        this.optedIn = optedIn;
    }
}
