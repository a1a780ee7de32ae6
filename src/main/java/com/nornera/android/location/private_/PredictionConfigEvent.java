/*
 * ConfigEvent carrying one PredictionMode, stored as given; toString wraps the mode's own text,
 * giving PredictionConfigEvent{PredictionMode{...}}.
 */
package com.nornera.android.location.private_;

public class PredictionConfigEvent
        extends ConfigEvent
{

    private final PredictionMode predictionConfig;

    public PredictionConfigEvent( PredictionMode predictionConfig )
    {
        this.predictionConfig = predictionConfig;
    }

    public PredictionMode getPredictionConfig()
    {
        return predictionConfig;
    }

    @Override
    public String toString()
    {
        return "PredictionConfigEvent{" + predictionConfig + '}';
    }
}
