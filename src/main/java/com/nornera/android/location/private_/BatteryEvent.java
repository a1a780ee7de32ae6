/*
 * An immutable event carrying one int battery state. The constructor stores any int as given,
 * without checking it against the three values.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * The battery state TimeRangeMode reads: -1, 0 or 1.
 */
public class BatteryEvent
        implements Event
{

    private final int batteryState;

    public BatteryEvent( int batteryState )
    {
        this.batteryState = batteryState;
    }

    public int getBatteryState()
    {
        return batteryState;
    }
}
