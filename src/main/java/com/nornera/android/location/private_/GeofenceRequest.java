/*
 * A SourceRequest with no fields of its own; create only hands the reply subscription to the
 * SourceRequest constructor.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Subscription;

/**
 * Asks for the geofence states.
 */
public class GeofenceRequest extends SourceRequest
{
    private GeofenceRequest(Subscription reply)
    {
        super(reply);
    }

    public static GeofenceRequest create(Subscription reply)
    {
        return new GeofenceRequest(reply);
    }
}
