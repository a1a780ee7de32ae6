package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * The app's standby bucket (UsageStatsManager.STANDBY_BUCKET_*; 10 is active), or null when
 * unknown.
 */
public class StateEvent
        implements Event
{

    private final Integer state;

    public StateEvent( Integer state )
    {
        this.state = state;
    }

    public Integer getState()
    {
        return state;
    }
}
