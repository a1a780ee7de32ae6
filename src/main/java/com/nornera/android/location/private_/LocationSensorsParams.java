package com.nornera.android.location.private_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Params of the device's location providers, as a sorted list.
 */
public class LocationSensorsParams
{

    public static Map<String, Serializable> toParams(Set<String> locationSensors)
    {
        ArrayList<String> sensors = new ArrayList<>(locationSensors);
        Collections.sort(sensors);

        Map<String, Serializable> params = new HashMap<>();
        params.put("location_sensors", sensors);
        return params;
    }
}
