package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * The device state that bears on location collection: battery level and charging, power save mode
 * and whether location is on. A value that could not be read is null.
 */
public class HealthData implements Event
{

    private final Integer batteryLevel;
    private final Boolean charging;
    private final Boolean powerSaveMode;
    private final Boolean locationEnabled;

    public HealthData(Integer batteryLevel, Boolean charging, Boolean powerSaveMode, Boolean locationEnabled)
    {
        this.batteryLevel = batteryLevel;
        this.charging = charging;
        this.powerSaveMode = powerSaveMode;
        this.locationEnabled = locationEnabled;
    }

    public Integer getBatteryLevel()
    {
        return batteryLevel;
    }

    public Boolean getCharging()
    {
        return charging;
    }

    public Boolean getPowerSaveMode()
    {
        return powerSaveMode;
    }

    public Boolean getLocationEnabled()
    {
        return locationEnabled;
    }
}
