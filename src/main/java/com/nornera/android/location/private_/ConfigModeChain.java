/*
 * Builds a fixed list of configuration modes and runs each event through them against a shared
 * ConfigurationModes. Each update resets that state to the given base configs, then lets every
 * mode, in list order, read the event and record its overrides. The two getters then ask a
 * ConfigSelector to pick the detection and prediction configs from that state. All modes share one
 * VisitsRepository, so flags a mode stores outlive the update that set them.
 */
package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.common.private_.Event;
import com.nornera.android.core.Core;

import java.util.ArrayList;
import java.util.List;

public class ConfigModeChain
{

    List<ConfigurationMode> modes;

    private StorageConfig config;

    private ConfigurationModes state;

    ConfigSelector selector;

    private ConfigModeChain( ConfigModeChain.Builder builder )
    {
        Core.init( builder.context );

        this.config = builder.config;
        this.modes = new ArrayList<ConfigurationMode>();
        initModes( builder.storage );

        // The initial state uses the StorageConfig's configs; update replaces them with the
        // caller's bases on each call.
        this.state = new ConfigurationModes( config.getDetectionConfig(), config.getPredictionConfig() );
        this.selector = new ConfigSelector();
    }

    public void update( Event event, DetectionMode baseDetectionConfig, PredictionMode basePredictionConfig )
    {
        // Resetting first means overrides left by the previous event never leak into this result.
        state.reset( baseDetectionConfig, basePredictionConfig );

        for ( ConfigurationMode mode : modes )
        {
            mode.apply( event, state );
        }
    }

    /**
     * Reflects the state left by the most recent update call.
     */
    public DetectionMode getDetectionConfig()
    {
        return selector.selectDetectionConfig( state );
    }

    public PredictionMode getPredictionConfig()
    {
        return selector.selectPredictionConfig( state );
    }

    /**
     * Modes are added with types 5 down to 0, one distinct key each, so no mode overwrites
     * another's entry in the state maps. All of them get the same ModeSettings, and a fresh
     * default instance is used when the config has none. TimeRangeMode takes no settings.
     */
    private void initModes( VisitsRepository storage )
    {
        ModeSettings providerConfig;
        if ( config.getModeSettings() != null )
        {
            providerConfig = config.getModeSettings();
        }
        else
        {
            providerConfig = new ModeSettings();
        }

        modes.add( new IntegerStateMode.Builder()
            .withStorage( storage )
            .withSettings( providerConfig )
            .withModeType( 5 )
            .build() );

        modes.add( new HomeWorkMode.Builder()
            .withStorage( storage )
            .withSettings( providerConfig )
            .withModeType( 4 )
            .build() );

        modes.add( new ShoppingMallMode.Builder()
            .withStorage( storage )
            .withSettings( providerConfig )
            .withModeType( 3 )
            .build() );

        modes.add( new GroceryStoreMode.Builder()
            .withStorage( storage )
            .withSettings( providerConfig )
            .withModeType( 2 )
            .build() );

        modes.add( new ArrivalMode.Builder()
            .withStorage( storage )
            .withSettings( providerConfig )
            .withModeType( 1 )
            .build() );

        modes.add( new TimeRangeMode.Builder()
            .withStorage( storage )
            .withModeType( 0 )
            .build() );
    }

    public static class Builder
    {

        private Context context;
        private StorageConfig config;
        private VisitsRepository storage;

        public Builder()
        {
        }

        public ConfigModeChain.Builder withContext( Context context )
        {
            this.context = context;
            return this;
        }

        public ConfigModeChain.Builder withConfig( StorageConfig config )
        {
            this.config = config;
            return this;
        }

        public ConfigModeChain.Builder withStorage( VisitsRepository storage )
        {
            this.storage = storage;
            return this;
        }

        public ConfigModeChain build()
        {
            return new ConfigModeChain( this );
        }

    }

}
