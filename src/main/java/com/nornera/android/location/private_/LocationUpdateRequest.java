package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Subscription;

/**
 * Asks for a location fix; a retry comes after a request whose context needs a new one.
 */
public class LocationUpdateRequest extends SourceRequest
{
    private final boolean retry;

    private LocationUpdateRequest(Subscription reply, boolean retry)
    {
        super(reply);
        this.retry = retry;
    }

    public static LocationUpdateRequest create(Subscription reply)
    {
        return new LocationUpdateRequest(reply, false);
    }

    public static LocationUpdateRequest createRetry(Subscription reply)
    {
        return new LocationUpdateRequest(reply, true);
    }

    public boolean isRetry()
    {
        return retry;
    }
}
