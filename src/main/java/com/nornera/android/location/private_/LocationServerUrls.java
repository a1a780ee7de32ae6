package com.nornera.android.location.private_;

import com.nornera.android.core.private_.Endpoint;

/**
 * Endpoints of the location layer, resolved against the core base URL setting.
 */
public class LocationServerUrls
{
    /**
     * Takes one visit (its AnalyticsEvent JSON) and answers with the places found at it, as
     * PlaceResults' {"results": [...]}.
     */
    public static Endpoint getVisitsEndpoint()
    {
        return new Endpoint("/visits");
    }
}
