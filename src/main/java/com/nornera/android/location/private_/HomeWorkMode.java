/*
 * Recognises home and work places and, while the device is at one, widens the prediction config.
 * Wi-Fi scans compare the connected network's key with the home and work keys held in
 * VisitsRepository. Place transitions tagged home or work set the flag and teach storage the last
 * valid key seen in a scan. The flag lives in storage, so it holds until the next scan or
 * transition rewrites it. While it is set, prediction gets accuracy and maximum interval from the
 * settings, a distance of 4000, and the fixed times merged with the base's times.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class HomeWorkMode implements ConfigurationMode
{

    static final Set<TimeOfDay> MEAL_TIMES = createMealTimes();

    private VisitsRepository storage;
    private int modeType;
    private ModeSettings settings;

    /**
     * Last valid connected key from a scan. It is kept in this object only and is not cleared when
     * a later scan finds no valid key.
     */
    WifiKey matchedZone;

    private HomeWorkMode( HomeWorkMode.Builder builder )
    {
        this.settings = ( builder.settings != null ? builder.settings : new ModeSettings() );
        this.storage = builder.storage;
        this.modeType = builder.modeType;
    }

    @Override
    public void apply( Event event, ConfigurationModes state )
    {
        if ( event instanceof ScanResultsEvent )
        {
            updateHomeWorkState( ( (ScanResultsEvent) event ).getScanResults() );
        }
        else if ( event instanceof Places )
        {
            handleTransition( ( (Places) event ) );
        }
        if ( storage.isHomeWork()  )
        {
            PredictionMode newPrediction = buildConfig( state.getPredictionConfig() );
            state.putPredictionConfig( modeType, newPrediction );
        }
    }

    private void updateHomeWorkState( Collection<ScanResult> scanResults )
    {
        boolean newState = false;
        WifiKey wifiKey = WifiUtils.getConnectedKey( scanResults );
        // With no connected key, or an invalid one, the flag goes false and matchedZone keeps its
        // previous value.
        if ( wifiKey != null && wifiKey.isValid() )
        {
            matchedZone = wifiKey;
            WifiKey homeWifi = storage.getHomeWifi();
            WifiKey workWifi = storage.getWorkWifi();
            newState = wifiKey.equals( homeWifi ) || wifiKey.equals( workWifi );
        }
        storage.setHomeWork( newState );
    }

    private void handleTransition( Places transition )
    {
        // A departure always clears the flag; matching the tags may also update the stored Wi-Fi
        // keys as a side effect.
        boolean isInside = !"departure".equals( transition.getAction() ) &&
                matchesHomeWork( transition.getTags() );
        storage.setHomeWork( isInside );
    }

    private boolean matchesHomeWork( Set<TagReliabilityModel> matchedTags )
    {
        // Null tags mean no match, and no Wi-Fi key is learned.
        if ( matchedTags == null )
        {
            return false;
        }
        Set<String> tags = new HashSet<String>();
        for ( TagReliabilityModel tag : matchedTags )
        {
            tags.add( tag.getTag() );
        }

        // Home is checked first, so a place tagged both home and work records only the home key.
        // Matching ignores case via Locale.US, so "Home" and "HOME" both count. The stored key is
        // replaced only when a key is known and differs from it.
        if ( containsHome( tags ) )
        {
            WifiKey home = storage.getHomeWifi();
            if ( matchedZone != null && !matchedZone.equals( home ) )
            {
                storage.setHomeWifi( matchedZone );
            }
            return true;
        }
        if ( containsWork( tags ) )
        {
            WifiKey work = storage.getWorkWifi();
            if ( matchedZone != null && !matchedZone.equals( work ) )
            {
                storage.setWorkWifi( matchedZone );
            }
            return true;
        }
        return false;
    }

    private static Set<TimeOfDay> createMealTimes()
    {
        Set<TimeOfDay> out = new HashSet<TimeOfDay>();
        out.add( new TimeOfDay( 11, 30 ) );
        out.add( new TimeOfDay( 14, 0 ) );
        return out;
    }

    private boolean containsHome( Set<String> tags )
    {
        return ( tags != null ) && toLowerCase( tags ).contains( "home" );
    }

    private boolean containsWork( Set<String> tags )
    {
        return ( tags != null ) && toLowerCase( tags ).contains( "work" );
    }

    private Set<String> toLowerCase( Set<String> set )
    {
        Set<String> out = new HashSet<String>();
        for ( String s : set )
        {
            if ( s != null )
            {
                out.add( s.toLowerCase( Locale.US ) );
            }
        }
        return out;
    }

    private PredictionMode buildConfig( PredictionMode newMode )
    {
        // The fixed times are copied into a new set before merging, so addAll never changes the
        // shared static set.
        Set<TimeOfDay> times = new HashSet<TimeOfDay>( MEAL_TIMES );
        times.addAll( newMode.getTimes() );

        return new PredictionMode.Builder( newMode )
                .setAccuracy( Integer.valueOf( settings.getHomeWorkAccuracy() ) )
                .setDistance( Integer.valueOf( 4000 ) )
                .setMaxInterval( Long.valueOf( settings.getHomeWorkMaxInterval() ) )
                .setTimes( times )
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

        public HomeWorkMode.Builder withSettings( ModeSettings settings )
        {
            this.settings = settings;
            return this;
        }

        public HomeWorkMode.Builder withModeType( int modeType )
        {
            this.modeType = modeType;
            return this;
        }

        public HomeWorkMode.Builder withStorage( VisitsRepository storage )
        {
            this.storage = storage;
            return this;
        }

        public HomeWorkMode build()
        {
            return new HomeWorkMode( this );
        }

    }

}
