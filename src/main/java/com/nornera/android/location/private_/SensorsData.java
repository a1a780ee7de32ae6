/*
 * Event holding two sets of names: location providers and motion sensor types. Both sets are
 * stored as passed, not copied, so changes made to them after posting show through the getters.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.Set;

/**
 * The device's location providers and motion sensors, posted on the bus by
 * LocationEventDispatcher.
 */
public class SensorsData implements Event
{

    private final Set<String> locationSensors;
    private final Set<String> motionSensors;

    public SensorsData(Set<String> locationSensors, Set<String> motionSensors)
    {
        this.locationSensors = locationSensors;
        this.motionSensors = motionSensors;
    }

    public Set<String> getLocationSensors()
    {
        return locationSensors;
    }

    public Set<String> getMotionSensors()
    {
        return motionSensors;
    }
}
