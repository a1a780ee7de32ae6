/*
 * Turns a set of sensor names into params under "motion_sensors"; sorting gives the same list
 * whatever the set's iteration order, so {"gyroscope", "accelerometer"} becomes ["accelerometer",
 * "gyroscope"].
 */
package com.nornera.android.location.private_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Params of the device's motion sensors, as a sorted list.
 */
public class MotionSensorsParams
{

    public static Map<String, Serializable> toParams(Set<String> motionSensors)
    {
        ArrayList<String> sensors = new ArrayList<>(motionSensors);
        Collections.sort(sensors);

        Map<String, Serializable> params = new HashMap<>();
        params.put("motion_sensors", sensors);
        return params;
    }
}
