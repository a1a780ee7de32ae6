/*
 * Stores the latest value from StateEvents in VisitsRepository as the standby bucket. On every
 * apply call it records an entry under its type in both state maps. Detection is always the base,
 * unchanged. Prediction is also the base unless the SDK is active and a bucket other than 10 is
 * stored; in that case the minimum and maximum intervals are both pinned to the settings' state
 * interval.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

public class IntegerStateMode implements ConfigurationMode
{

    private VisitsRepository storage;
    private int modeType;
    private ModeSettings settings;

    private IntegerStateMode( IntegerStateMode.Builder builder )
    {
        this.storage = builder.storage;
        this.modeType = builder.modeType;
        this.settings = builder.settings;
    }

    @Override
    public void apply( Event event, ConfigurationModes state )
    {
        if ( event instanceof StateEvent )
        {
            Integer newState = ( (StateEvent) event ).getState();
            storage.setStandbyBucket( newState );
        }
        // Both puts happen for any event, not only StateEvents, so this type always has entries in
        // both maps.
        DetectionMode newDetection = state.getDetectionConfig();
        PredictionMode newPrediction = resolvePrediction( state,  storage.getStandbyBucket() );

        state.putDetectionConfig( modeType, newDetection );
        state.putPredictionConfig( modeType, newPrediction );
    }

    private PredictionMode resolvePrediction( ConfigurationModes state, Integer futureUse )
    {
        PredictionMode newPrediction = state.getPredictionConfig();

        // Example: with the SDK active and a stored bucket of 20, min = max = the state interval.
        // A null bucket, a bucket of 10 or an inactive SDK returns the base untouched.
        if ( SdkState.getInstance().isActive() &&
                futureUse != null &&
                futureUse.intValue() != 10 )
        {
            newPrediction = state.getPredictionConfig()
                    .toBuilder()
                    .setMinInterval( Long.valueOf( settings.getStateInterval() ) )
                    .setMaxInterval( Long.valueOf( settings.getStateInterval() ) )
                    .build();
        }

        return newPrediction;
    }

    public static class Builder
    {
        private VisitsRepository storage;
        private int modeType;
        private ModeSettings settings;

        public Builder()
        {

        }

        public IntegerStateMode.Builder withStorage( VisitsRepository storage )
        {
            this.storage = storage;
            return this;
        }

        public IntegerStateMode.Builder withSettings( ModeSettings settings )
        {
            this.settings = settings;
            return this;
        }

        public IntegerStateMode.Builder withModeType( int modeType )
        {
            this.modeType = modeType;
            return this;
        }

        public IntegerStateMode build()
        {
            return new IntegerStateMode( this );
        }

    }

}
