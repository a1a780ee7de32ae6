package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * Posted when a location service (LocationService, LocationJobService) starts tracking.
 */
public class LocationStartedEvent implements Event
{
}
