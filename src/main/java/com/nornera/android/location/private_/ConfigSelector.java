package com.nornera.android.location.private_;

import java.util.Map;

/**
 * Picks the detection and prediction configs from one chain run. The per-mode results are walked
 * from the highest mode type down; the first one that differs from the base config wins. A mode
 * that puts the base config unchanged (IntegerStateMode does on every event) leaves the choice to
 * the modes below it. Without any change the base config is kept.
 */
public class ConfigSelector
{

    public DetectionMode selectDetectionConfig( ConfigurationModes state )
    {
        return select( state.getDetectionConfigs(), state.getDetectionConfig() );
    }

    public PredictionMode selectPredictionConfig( ConfigurationModes state )
    {
        return select( state.getPredictionConfigs(), state.getPredictionConfig() );
    }

    private static <T> T select( Map<Integer, T> configs, T base )
    {
        for ( T config : configs.values() )
        {
            if ( config != null && !config.equals( base ) )
            {
                return config;
            }
        }
        return base;
    }

}
