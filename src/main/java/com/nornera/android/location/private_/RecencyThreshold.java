package com.nornera.android.location.private_;

import java.util.concurrent.TimeUnit;

/**
 * How old a scan or location may be and still count as recent.
 */
public class RecencyThreshold
{

    static final long DEFAULT_MAX_AGE_MILLIS = TimeUnit.SECONDS.toMillis( 30 );

    private final long maxAgeMillis;

    public RecencyThreshold()
    {
        this( DEFAULT_MAX_AGE_MILLIS );
    }

    public RecencyThreshold( long maxAgeMillis )
    {
        this.maxAgeMillis = maxAgeMillis;
    }

    public long getMaxAgeMillis()
    {
        return maxAgeMillis;
    }
}
