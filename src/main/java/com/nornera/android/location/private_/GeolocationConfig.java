package com.nornera.android.location.private_;

/**
 * The context assembly settings of the location config.
 */
public class GeolocationConfig
{

    private final RecencyThreshold recencyThreshold;

    public GeolocationConfig( RecencyThreshold recencyThreshold )
    {
        this.recencyThreshold = recencyThreshold;
    }

    public RecencyThreshold getRecencyThreshold()
    {
        return recencyThreshold;
    }
}
