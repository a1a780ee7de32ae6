package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * The device's environment as its connection tells it (Connectivity's code: 0 unknown, 1 indoor
 * over Wi-Fi, 2 outdoor over a mobile network) and when.
 */
public class ConnectivityEvent implements Event
{
    private final int state;
    private final long timestamp;

    public ConnectivityEvent(int state, long timestamp)
    {
        this.state = state;
        this.timestamp = timestamp;
    }

    public int getState()
    {
        return state;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
