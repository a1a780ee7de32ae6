/*
 * Decides whether the device is inside a grocery or department store and, while it is, switches
 * detection on with a 0.05 threshold. Scan results set the flag when any result matches the
 * configured store networks. Place transitions set it when the action is not a departure and a
 * category matches one of the store types. The flag is stored in VisitsRepository, so it holds
 * across other events until a later scan or transition rewrites it.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class GroceryStoreMode implements ConfigurationMode
{

    private static final List<String> STORE_TYPES = Arrays.asList(
        "grocery_or_supermarket",
        "department_store" );

    private VisitsRepository storage;
    private int modeType;
    private ModeSettings settings;

    private GroceryStoreMode( GroceryStoreMode.Builder builder )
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
            updatePlacesState( ( (ScanResultsEvent) event ).getScanResults() );
        }
        else if ( event instanceof Places )
        {
            handleTransition( ( (Places) event ) );
        }

        // Checked on every event, not only on the kinds handled above.
        if ( storage.isGroceryStore() )
        {
            DetectionMode newDetection = relaxAccuracy( state.getDetectionConfig() );
            state.putDetectionConfig( modeType, newDetection );
        }
    }

    private void updatePlacesState( Collection<ScanResult> scanResults )
    {
        // Each scan event overwrites the flag, so a scan with no matching network clears a flag
        // set by an earlier place arrival.
        boolean isInside = ScanResultMatcher.matchesAny( scanResults, settings.getGroceryStoreNetworks() );
        storage.setGroceryStore( isInside );
    }

    private void handleTransition( Places transition )
    {
        // A departure always clears the flag; any other action, arrival included, depends only on
        // the categories.
        boolean isInside = !"departure".equals( transition.getAction() )
            && matchesStoreTypes( transition.getCategories() );
        storage.setGroceryStore( isInside );
    }

    private boolean matchesStoreTypes( Set<IdReliabilityModel> types )
    {
        return PlaceTypeMatcher.matchesAny( types, STORE_TYPES );
    }

    private DetectionMode relaxAccuracy( DetectionMode detectionConfig )
    {
        // Copies the base detection config and changes only the enabled flag and the threshold.
        return new DetectionMode.Builder( detectionConfig )
                .setEnabled( Boolean.valueOf( true ) )
                .setThreshold( Float.valueOf( 0.05f ) )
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

        public GroceryStoreMode.Builder withSettings( ModeSettings settings )
        {
            this.settings = settings;
            return this;
        }

        public GroceryStoreMode.Builder withStorage( VisitsRepository storage )
        {
            this.storage = storage;
            return this;
        }

        public GroceryStoreMode.Builder withModeType( int modeType )
        {
            this.modeType = modeType;
            return this;
        }

        public GroceryStoreMode build()
        {
            return new GroceryStoreMode( this );
        }

    }

}
