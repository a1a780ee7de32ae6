package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * Posted when a location service stops tracking, or refuses to run because tracking is off.
 */
public class LocationStoppedEvent implements Event
{
}
