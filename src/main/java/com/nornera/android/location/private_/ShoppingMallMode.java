/*
 * Detects whether the device is in a shopping mall and, while it is, narrows the prediction
 * intervals to 10 and 30 minutes. Scans set the flag when any result matches the configured mall
 * networks. Place transitions set it when the action is not a departure and a category is
 * shopping_mall. The flag lives in VisitsRepository, so it holds across other event kinds until a
 * later scan or transition rewrites it.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ShoppingMallMode implements ConfigurationMode
{

    private static final List<String> SHOPPING_TYPES = Collections.singletonList(
        "shopping_mall" );

    /**
     * In milliseconds: 600,000 and 1,800,000.
     */
    static final long MIN_INTERVAL = TimeUnit.MINUTES.toMillis( 10 );
    static final long MAX_INTERVAL = TimeUnit.MINUTES.toMillis( 30 );

    private VisitsRepository storage;
    private int modeType;
    private ModeSettings settings;

    private ShoppingMallMode( ShoppingMallMode.Builder builder )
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
            updateVisits( ( (ScanResultsEvent) event ).getScanResults() );
        }
        else if ( event instanceof Places )
        {
            handleTransition( ( (Places) event ) );
        }

        // Checked for every event, so a flag set by an earlier scan keeps adding the override on
        // speed or battery events.
        if ( storage.isShoppingMall() )
        {
            PredictionMode newPrediction = buildConfig( state.getPredictionConfig() );
            state.putPredictionConfig( modeType, newPrediction );
        }
    }

    private void updateVisits( Collection<ScanResult> scanResults )
    {
        // Every scan overwrites the flag, so a scan with no matching network clears a flag set by
        // an earlier arrival.
        boolean isInside = ScanResultMatcher.matchesAny( scanResults, settings.getShoppingMallNetworks() );
        storage.setShoppingMall( isInside );
    }

    private void handleTransition( Places transition )
    {
        // A departure always clears the flag; any other action depends on the categories alone.
        boolean isInside = !"departure".equals( transition.getAction() )
            && matchesShopping( transition.getCategories() );
        storage.setShoppingMall( isInside );
    }

    private boolean matchesShopping( Set<IdReliabilityModel> types )
    {
        return PlaceTypeMatcher.matchesAny( types, SHOPPING_TYPES );
    }

    private PredictionMode buildConfig( PredictionMode newMode )
    {
        // Only the two intervals change; all other fields come from the base config.
        return new PredictionMode.Builder( newMode )
                .setMinInterval( Long.valueOf( MIN_INTERVAL ) )
                .setMaxInterval( Long.valueOf( MAX_INTERVAL ) )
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

        public ShoppingMallMode.Builder withSettings( ModeSettings settings )
        {
            this.settings = settings;
            return this;
        }

        public ShoppingMallMode.Builder withStorage( VisitsRepository storage )
        {
            this.storage = storage;
            return this;
        }

        public ShoppingMallMode.Builder withModeType( int modeType )
        {
            this.modeType = modeType;
            return this;
        }

        public ShoppingMallMode build()
        {
            return new ShoppingMallMode( this );
        }

    }

}
