/*
 * Holds the state passed along the mode chain: one base detection config and one base prediction
 * config, plus maps from mode type to each mode's override. Modes read the bases and put their
 * results under their own type. reset swaps in new bases and empties both maps, so each pass
 * starts fresh. The getters hand out the live maps, so changes made through them show up here.
 */
package com.nornera.android.location.private_;

import java.util.Map;
import java.util.TreeMap;

public class ConfigurationModes
{
    private DetectionMode detectionConfig;

    private PredictionMode predictionConfig;

    private Map<Integer, DetectionMode> detectionConfigs;

    private Map<Integer, PredictionMode> predictionConfigs;


    public ConfigurationModes( DetectionMode detectionConfig, PredictionMode predictionConfig )
    {
        this.detectionConfig = detectionConfig;
        this.predictionConfig = predictionConfig;
        // Both maps are TreeMaps ordered by the given comparator, so iteration follows mode type
        // order rather than insertion order.
        this.detectionConfigs = new TreeMap<Integer, DetectionMode>( new IntegerDescendingComparator() );
        this.predictionConfigs = new TreeMap<Integer, PredictionMode>( new IntegerDescendingComparator() );
    }

    public Map<Integer, DetectionMode> getDetectionConfigs()
    {
        return detectionConfigs;
    }

    public DetectionMode getDetectionConfig()
    {
        return detectionConfig;
    }

    public PredictionMode getPredictionConfig()
    {
        return predictionConfig;
    }

    public Map<Integer, PredictionMode> getPredictionConfigs()
    {
        return predictionConfigs;
    }

    public void putDetectionConfig( int modeType, DetectionMode detectionConfig )
    {
        // A second put under the same type replaces the earlier entry.
        detectionConfigs.put( modeType, detectionConfig );
    }

    public void putPredictionConfig( int modeType, PredictionMode predictionConfig )
    {
        predictionConfigs.put( modeType, predictionConfig );
    }

    /**
     * Only the bases are replaced; the map objects are kept and emptied, so references obtained
     * from the getters still point at them.
     */
    public void reset( DetectionMode detectionConfig, PredictionMode predictionConfig )
    {
        this.predictionConfig = predictionConfig;
        this.detectionConfig = detectionConfig;
        detectionConfigs.clear();
        predictionConfigs.clear();
    }

    /**
     * Two states are equal only when both bases and both override maps all match. hashCode
     * combines the same four fields in the same order.
     */
    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        {
            return true;
        }
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        ConfigurationModes that = (ConfigurationModes) o;

        if ( !detectionConfig.equals( that.detectionConfig ) )
        {
            return false;
        }
        if ( !predictionConfig.equals( that.predictionConfig ) )
        {
            return false;
        }
        if ( detectionConfigs != null ? !detectionConfigs.equals( that.detectionConfigs ) : that.detectionConfigs != null )
        {
            return false;
        }
        return predictionConfigs != null ? predictionConfigs.equals( that.predictionConfigs ) : that.predictionConfigs == null;

    }

    @Override
    public int hashCode()
    {
        int result = detectionConfig.hashCode();
        result = 31 * result + predictionConfig.hashCode();
        result = 31 * result + ( detectionConfigs != null ? detectionConfigs.hashCode() : 0 );
        result = 31 * result + ( predictionConfigs != null ? predictionConfigs.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        return "ConfigurationModes{" +
                "baseDetectionConfig=" + detectionConfig +
                ", basePredictionConfig=" + predictionConfig +
                ", detectionConfigs=" + detectionConfigs +
                ", predictionConfigs=" + predictionConfigs +
                '}';
    }
}
