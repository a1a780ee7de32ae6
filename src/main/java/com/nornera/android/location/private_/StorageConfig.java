package com.nornera.android.location.private_;

/**
 * The location layer's storage settings.
 */
public class StorageConfig
{
    private final LocationConfig locationConfig;

    public StorageConfig(LocationConfig locationConfig)
    {
        this.locationConfig = locationConfig;
    }

    public LocationConfig getLocationConfig()
    {
        return locationConfig;
    }
}
