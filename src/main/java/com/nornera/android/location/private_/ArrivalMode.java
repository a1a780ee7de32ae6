/*
 * Tracks whether the device is travelling and, while it is, switches prediction off. Speed events
 * set a travelling flag kept in VisitsRepository, and arrival transitions clear it. The flag lives
 * in storage, so it persists across later events of other kinds. On every apply call, whatever the
 * event, a set flag adds a prediction config under this mode's type, copied from the base with
 * enabled set to false.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

public class ArrivalMode implements ConfigurationMode
{

    private VisitsRepository storage;
    private int modeType;
    private ModeSettings settings;

    private ArrivalMode( ArrivalMode.Builder builder )
    {
        this.settings = ( builder.settings != null ? builder.settings : new ModeSettings() );
        this.storage = builder.storage;
        this.modeType = builder.modeType;
    }

    @Override
    public void apply( Event event, ConfigurationModes state )
    {
        if ( event instanceof SpeedEvent )
        {
            handleSpeed( (SpeedEvent) event );
        }
        else if ( event instanceof Places )
        {
            handleTransition( (Places) event );
        }

        if ( storage.isTravelling() )
        {
            PredictionMode newPrediction = buildConfig(state.getPredictionConfig() );
            state.putPredictionConfig( modeType, newPrediction );
        }
    }

    private void handleSpeed( SpeedEvent event )
    {
        // The threshold is inclusive: with a threshold of 5, a speed of exactly 5 counts as
        // travelling and 4.9 does not. Each speed event overwrites the flag.
        boolean isSpeeding = event.getSpeed() >= settings.getSpeedThreshold();
        storage.setTravelling( isSpeeding );
    }

    private void handleTransition( Places transition )
    {
        // Only the action "arrival" clears the flag; any other action leaves it as it was.
        if ( "arrival".equals( transition.getAction() ) )
        {
            storage.setTravelling( false );
        }
    }

    private PredictionMode buildConfig( PredictionMode newMode )
    {
        return new PredictionMode.Builder( newMode )
                .setEnabled( Boolean.valueOf( false ) )
                .build();
    }

    public static class Builder
    {
        private ModeSettings settings;
        private VisitsRepository storage;
        private int modeType;

        public Builder()
        {
        }

        public ArrivalMode.Builder withSettings( ModeSettings settings )
        {
            this.settings = settings;
            return this;
        }

        public ArrivalMode.Builder withStorage( VisitsRepository storage )
        {
            this.storage = storage;
            return this;
        }

        public ArrivalMode.Builder withModeType( int modeType )
        {
            this.modeType = modeType;
            return this;
        }

        public ArrivalMode build()
        {
            return new ArrivalMode( this );
        }

    }

}
