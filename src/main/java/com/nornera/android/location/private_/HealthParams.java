/*
 * Turns a HealthData reading into a parameter map keyed battery_level, charging, power_save_mode
 * and location_enabled.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Params of the device health; unread values are left out.
 */
public class HealthParams
{

    private final HealthData data;

    public HealthParams(HealthData data)
    {
        this.data = data;
    }

    public Map<String, Serializable> toParams()
    {
        // A fresh HashMap is built on each call; when all four readings are null the map comes
        // back empty.
        Map<String, Serializable> params = new HashMap<>();
        MapUtils.putIfNotNull(params, "battery_level", data.getBatteryLevel());
        MapUtils.putIfNotNull(params, "charging", data.getCharging());
        MapUtils.putIfNotNull(params, "power_save_mode", data.getPowerSaveMode());
        MapUtils.putIfNotNull(params, "location_enabled", data.getLocationEnabled());
        return params;
    }
}
