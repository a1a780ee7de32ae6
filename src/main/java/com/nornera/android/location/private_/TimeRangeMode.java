/*
 * Picks one of three prediction profiles from the prediction rate stored in VisitsRepository,
 * which battery events update. Every apply call, whatever the event, records a prediction config
 * under this mode's type. That config is built from the base with new minimum and maximum
 * intervals and new primary and secondary zone sets. Because the rate is stored, a value from an
 * earlier battery event keeps selecting the same profile for later events.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TimeRangeMode implements ConfigurationMode
{

    /**
     * In milliseconds: 600,000, 10,800,000, 1,800,000 and 1,200,000.
     */
    static final long INTERVAL_10_MIN = TimeUnit.MINUTES.toMillis( 10 );
    static final long INTERVAL_3_HOURS = TimeUnit.HOURS.toMillis( 3 );
    static final long INTERVAL_30_MIN = TimeUnit.MINUTES.toMillis( 30 );
    static final long INTERVAL_20_MIN = TimeUnit.MINUTES.toMillis( 20 );

    /**
     * The same static sets are handed to each built config.
     */
    static final Set<Zone> DEFAULT_ZONES = new HashSet<Zone>( Arrays.asList(
            new Zone( 0, 0 ),
            new Zone( 1, 0 ),
            new Zone( 0, 1 ),
            new Zone( 1, 1 ) ) );

    static final Set<Zone> EXTENDED_ZONES = new HashSet<Zone>( Arrays.asList(
            new Zone( 0, 0 ),
            new Zone( 1, 0 ),
            new Zone( 0, 1 ),
            new Zone( 1, 1 ),
            new Zone( 3, 0 ) ) );

    static final Set<Zone> ALT_ZONES = new HashSet<Zone>( Arrays.asList(
            new Zone( 3, 0 ),
            new Zone( 3, 1 ),
            new Zone( 0, 1 ),
            new Zone( 1, 1 ) ) );

    private VisitsRepository storage;
    private int modeType;

    private TimeRangeMode( TimeRangeMode.Builder builder )
    {
        this.storage = builder.storage;
        this.modeType = builder.modeType;
    }

    @Override
    public void apply( Event event, ConfigurationModes state )
    {
        if ( event instanceof BatteryEvent )
        {
            handleBattery( (BatteryEvent) event );
        }
        // Read after any battery update above, so the current event's value is the one used.
        int batteryState = storage.getPredictionRate();

        PredictionMode newPrediction;
        // Example: rate -1 gives 10 minutes to 3 hours with the default and extended zones. Rate 1
        // gives 10 to 20 minutes with the alternate zones for both sets. Rate 0, 2 or any other
        // value falls to the default branch, 10 to 30 minutes.
        switch ( batteryState )
        {
        case -1:
            newPrediction = buildStandardConfig( state.getPredictionConfig() );
            break;
        case 1:
            newPrediction = buildLowPowerConfig( state.getPredictionConfig() );
            break;
        default:
            newPrediction = buildHighAccuracyConfig( state.getPredictionConfig() );
            break;
        }
        state.putPredictionConfig( modeType, newPrediction );
    }

    private void handleBattery( BatteryEvent event )
    {
        int batteryLevel = event.getBatteryState();
        // The event's value is stored unchanged, so only -1 and 1 pick the special profiles.
        storage.setPredictionRate( batteryLevel );
    }

    private PredictionMode buildStandardConfig( PredictionMode newMode )
    {
        // The standard and high-accuracy profiles differ only in the maximum interval.
        return new PredictionMode.Builder( newMode )
                .setMinInterval( Long.valueOf( INTERVAL_10_MIN ) )
                .setMaxInterval( Long.valueOf( INTERVAL_3_HOURS ) )
                .setPrimaryZones( DEFAULT_ZONES )
                .setSecondaryZones( EXTENDED_ZONES )
                .build();
    }

    private PredictionMode buildHighAccuracyConfig( PredictionMode newMode )
    {
        return new PredictionMode.Builder( newMode )
                .setMinInterval( Long.valueOf( INTERVAL_10_MIN ) )
                .setMaxInterval( Long.valueOf( INTERVAL_30_MIN ) )
                .setPrimaryZones( DEFAULT_ZONES )
                .setSecondaryZones( EXTENDED_ZONES )
                .build();
    }

    private PredictionMode buildLowPowerConfig( PredictionMode newMode )
    {
        // The same zone set is used as both primary and secondary.
        return new PredictionMode.Builder( newMode )
                .setMinInterval( Long.valueOf( INTERVAL_10_MIN ) )
                .setMaxInterval( Long.valueOf( INTERVAL_20_MIN ) )
                .setPrimaryZones( ALT_ZONES )
                .setSecondaryZones( ALT_ZONES )
                .build();
    }

    public static class Builder
    {
        private VisitsRepository storage;
        private int modeType;

        public Builder()
        {
        }

        public TimeRangeMode.Builder withStorage( VisitsRepository storage )
        {
            this.storage = storage;
            return this;
        }

        public TimeRangeMode.Builder withModeType( int modeType )
        {
            this.modeType = modeType;
            return this;
        }

        public TimeRangeMode build()
        {
            return new TimeRangeMode( this );
        }

    }

}
