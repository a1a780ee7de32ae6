package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Subscription;

/**
 * Asks for a location fix (a retry comes after a request whose context needs a new one; both ask
 * for a fresh fix).
 */
public class LocationUpdateRequest extends SourceRequest
{
    private LocationUpdateRequest(Subscription reply)
    {
        super(reply);
    }

    public static LocationUpdateRequest create(Subscription reply)
    {
        return new LocationUpdateRequest(reply);
    }

    public static LocationUpdateRequest createRetry(Subscription reply)
    {
        return new LocationUpdateRequest(reply);
    }
}
