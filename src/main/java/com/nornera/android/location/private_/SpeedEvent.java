package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * The device's speed, in metres per second.
 */
public class SpeedEvent
        implements Event
{

    private final float speed;

    public SpeedEvent( float speed )
    {
        this.speed = speed;
    }

    public float getSpeed()
    {
        return speed;
    }
}
