/*
 * Keeps the current detection and prediction configs for location, persists them in
 * VisitsRepository and publishes them on the event bus. Once started and enabled, it subscribes
 * six dispatchers. Config requests are answered to the requester only. Scan, place, speed, battery
 * and state events run through a ConfigModeChain that starts from the base configs each time. A
 * result replaces the current config only when the shouldUpdate check allows it; it is then saved
 * with an origin number (1 for configuration and reset, 2 to 6 for the event kinds) and a
 * timestamp, and published. Being enabled requires granted consent and mode settings that are
 * absent or switched on.
 */
package com.nornera.android.location.private_;

import android.content.Context;
import android.os.SystemClock;

import com.nornera.android.common.private_.ConsentManager;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.util.TimeUtils;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Configures the SDK to make location predictions
 */
public class LocationPredictor
        extends EventComponent
{

    private static final String TAG = LogFactory.getTag( LocationPredictor.class );

    /**
     * Dispatchers are built once in the constructor and reused across each stop and start.
     */
    EventDispatcher<ConfigRequestEvent> detectionDispatcher;

    EventDispatcher<ScanResultsEvent> geofenceDispatcher;

    EventDispatcher<Places> transitionDispatcher;

    EventDispatcher<SpeedEvent> activityDispatcher;

    EventDispatcher<BatteryEvent> batteryDispatcher;

    EventDispatcher<StateEvent> stateDispatcher;

    /**
     * Saved configs older than four hours (14,400,000 ms) are replaced by loadConfigs.
     */
    static final long CACHE_EXPIRY_MILLIS = TimeUnit.HOURS.toMillis( 4 );

    private VisitsRepository configStorage;

    private ConfigModeChain modeChain;

    private StorageConfig config;

    private ConsentManager deviceState;

    /**
     * Current configs, sent in replies and events. The constructor sets them to the bases before
     * any stored values are loaded.
     */
    DetectionMode detectionConfig;

    PredictionMode predictionConfig;

    /**
     * Raised by publishConfigs and cleared by stop. refresh and onConfigUpdated register listeners
     * only while it is false.
     */
    boolean registered;

    private LocationPredictor( Builder builder )
    {
        super( builder.listenerSource );

        Core.init( builder.context );

        this.config = builder.config;
        this.deviceState = builder.deviceState;
        this.configStorage = builder.storage;

        this.modeChain = new ConfigModeChain.Builder()
                .withStorage( configStorage )
                .withConfig( config )
                .withContext( builder.context )
                .build();

        // Fields start at the base configs; start later replaces them with stored values when
        // those are still fresh.
        resetDetectionConfig();
        resetPredictionConfig();
        // Requests are answered with whatever config is current; the chain is not run for them.
        this.detectionDispatcher = new EventDispatcher<ConfigRequestEvent>( new EventHandler( this )
        {
            @Override
            public void onEvent( Event event )
            {
                handleRequest( (ConfigRequestEvent) event );
            }

            public void handleRequest( ConfigRequestEvent event )
            {
                // Config type 0 asks for the detection configuration, any other for the prediction one
                if ( event.getConfigType() == 0 )
                {
                    sendDetectionConfig( event.getReplyDispatcher() );
                }
                else
                {
                    sendPredictionConfig( event.getReplyDispatcher() );
                }
            }
        } );
        // Scan results run the chain with origin 2. The dispatchers below use 3 for places, 4 for
        // speed, 5 for battery and 6 for state.
        this.geofenceDispatcher = new EventDispatcher<ScanResultsEvent>( new EventHandler( this )
        {
            @Override
            public void onEvent( Event event )
            {
                handleScanResults( (ScanResultsEvent) event );
            }

            public void handleScanResults( ScanResultsEvent event )
            {
                if( event != null )
                {
                    applyMode( event, 2 );
                }
            }
        } );
        this.transitionDispatcher = new EventDispatcher<Places>( new EventHandler( this )
        {
            @Override
            public void onEvent( Event event )
            {
                handleTransition( (Places) event );
            }

            public void handleTransition( Places event )
            {
                if( event != null )
                {
                    applyMode( event, 3 );
                }
            }
        } );
        this.activityDispatcher = new EventDispatcher<SpeedEvent>( new EventHandler( this )
        {
            @Override
            public void onEvent( Event event )
            {
                handleSpeed( (SpeedEvent) event );
            }

            public void handleSpeed( SpeedEvent event )
            {
                if( event != null )
                {
                    applyMode( event, 4 );
                }
            }
        } );
        this.batteryDispatcher = new EventDispatcher<BatteryEvent>( new EventHandler( this )
        {
            @Override
            public void onEvent( Event event )
            {
                handleBattery( (BatteryEvent) event );
            }

            public void handleBattery( BatteryEvent event )
            {
                if( event != null )
                {
                    applyMode( event, 5 );
                }
            }
        } );
        // Unlike the others, this handler passes the event on without a cast or a null check.
        this.stateDispatcher = new EventDispatcher<StateEvent>( new EventHandler( this )
        {
            @Override
            public void onEvent( Event event )
            {
                applyMode( event, 6 );
            }
        } );
    }

    @Override
    public void start()
    {
        super.start();
        // Stored configs are loaded even when the component is disabled, so a later enabled
        // refresh publishes the persisted values.
        loadConfigs();
        if( isEnabled() )
        {
            registerListeners();
        }
    }

    @Override
    public void refresh()
    {
        if( isEnabled() )
        {
            // The first enabled refresh registers listeners; every enabled refresh republishes
            // both configs.
            if( !registered )
            {
                registerListeners();
            }
            publishConfigs();
        }
    }

    @Override
    public void onConfigUpdated()
    {
        // A disabled instance ignores config updates entirely: nothing is saved or published.
        if( isEnabled() )
        {
            if( !registered )
            {
                registerListeners();
                publishConfigs();
            }
            // Config changes go through the same checks with origin 1. They replace a current
            // config only if that config was itself saved with origin 1. Example: after a speed
            // event saved prediction with origin 4, a new StorageConfig prediction is ignored
            // while origin 4 stays stored.
            if ( config.getPredictionConfig() != null && config.getDetectionConfig() != null )
            {
                DetectionMode newDetection = config.getDetectionConfig();
                PredictionMode newPrediction = config.getPredictionConfig();
                if ( shouldUpdateDetection( newDetection, 1 ) )
                {
                    detectionConfig = newDetection;
                    saveDetectionConfig( detectionConfig, 1, SystemClock.elapsedRealtime() );
                    publish( new DetectionConfigEvent( detectionConfig ) );
                }
                if ( shouldUpdatePrediction( newPrediction, 1 ) )
                {
                    predictionConfig = newPrediction;
                    savePredictionConfig( predictionConfig, 1, SystemClock.elapsedRealtime() );
                    publish( new PredictionConfigEvent( predictionConfig ) );
                }
            }
        }
    }

    @Override
    public void stop()
    {
        // Unsubscribes the same six dispatchers that registerListeners added, then clears the flag
        // before release.
        eventBus.unsubscribe( ConfigRequestEvent.class, detectionDispatcher );
        eventBus.unsubscribe( ScanResultsEvent.class, geofenceDispatcher );
        eventBus.unsubscribe( Places.class, transitionDispatcher );
        eventBus.unsubscribe( SpeedEvent.class, activityDispatcher );
        eventBus.unsubscribe( BatteryEvent.class, batteryDispatcher );
        eventBus.unsubscribe( StateEvent.class, stateDispatcher );
        registered = false;

        release();
    }

    private void registerListeners()
    {
        // Subscribes only; registered is raised separately, in publishConfigs.
        eventBus.subscribe( ConfigRequestEvent.class, detectionDispatcher );
        eventBus.subscribe( ScanResultsEvent.class, geofenceDispatcher );
        eventBus.subscribe( Places.class, transitionDispatcher );
        eventBus.subscribe( SpeedEvent.class, activityDispatcher );
        eventBus.subscribe( BatteryEvent.class, batteryDispatcher );
        eventBus.subscribe( StateEvent.class, stateDispatcher );
    }

    private void publishConfigs()
    {
        publish( new PredictionConfigEvent( predictionConfig ) );
        publish( new DetectionConfigEvent( detectionConfig ) );
        // Publishing the current configs is what marks the listeners as registered.
        registered = true;
    }

    private void loadConfigs()
    {
        detectionConfig = configStorage.getDetectionMode();
        predictionConfig = configStorage.getPredictionMode();

        long detectionTimestamp = configStorage.getLastChangeDetection();
        long predictionTimestamp = configStorage.getLastChangePrediction();
        long now = SystemClock.elapsedRealtime();

        // Each config is reset to its base and resaved with origin 1 and the current time when it
        // is missing, or when TimeUtils reports its timestamp expired past four hours or invalid
        // for now. Detection and prediction are judged separately.
        boolean isExpired = TimeUtils.isExpired( detectionTimestamp, now, CACHE_EXPIRY_MILLIS );
        boolean isDetectionChanged = isExpired || TimeUtils.isInvalid( detectionTimestamp, now );

        isExpired = TimeUtils.isExpired( predictionTimestamp, now, CACHE_EXPIRY_MILLIS );
        boolean isPredictionChanged = isExpired || TimeUtils.isInvalid( predictionTimestamp, now );

        if ( detectionConfig == null || isDetectionChanged )
        {
            resetDetectionConfig();
            saveDetectionConfig( detectionConfig, 1, now );
        }
        if ( predictionConfig == null || isPredictionChanged )
        {
            resetPredictionConfig();
            savePredictionConfig( predictionConfig, 1, now );
        }
    }

    private void sendPredictionConfig( EventDispatcher<ConfigEvent> predictionDispatcher )
    {
        // Delivered only to the requester's reply dispatcher rather than to every subscriber.
        publish( new PredictionConfigEvent( predictionConfig ), Collections.singleton( predictionDispatcher ) );
    }

    private void sendDetectionConfig( EventDispatcher<ConfigEvent> detectionDispatcher )
    {
        publish( new DetectionConfigEvent( detectionConfig ), Collections.singleton( detectionDispatcher ) );
    }

    /**
     * The chain always starts from the base configs (StorageConfig's, else the defaults), so a mode's
     * changes last only while its state holds. Detection and prediction are decided
     * independently. Each accepted value is saved with this event's mode number and time, and only
     * then published.
     */
    private void applyMode( Event event, int mode )
    {
        // Bases are recomputed from the config on each event, so StorageConfig changes take effect
        // on the next event.
        modeChain.update( event, baseDetectionConfig(), basePredictionConfig() );
        DetectionMode newDetection = modeChain.getDetectionConfig();
        PredictionMode newPrediction = modeChain.getPredictionConfig();

        // Example: when a speed event's chain result equals the current detection config, nothing
        // is saved or published for detection.
        if ( shouldUpdateDetection( newDetection, mode ) )
        {
            detectionConfig = newDetection;
            saveDetectionConfig( detectionConfig, mode, SystemClock.elapsedRealtime() );
            publish( new DetectionConfigEvent( detectionConfig ) );
        }
        if ( shouldUpdatePrediction( newPrediction, mode ) )
        {
            predictionConfig = newPrediction;
            savePredictionConfig( predictionConfig, mode, SystemClock.elapsedRealtime() );
            publish( new PredictionConfigEvent( predictionConfig ) );
        }
    }

    /**
     * The origin saved here is the value later shouldUpdate calls read back.
     */
    private void saveDetectionConfig( DetectionMode detectionConfig, int mode, long timestamp )
    {
        configStorage.setDetectionMode( detectionConfig );
        configStorage.setDetectionOrigin( mode );
        configStorage.setLastChangeDetection( timestamp );
    }

    private void savePredictionConfig( PredictionMode predictionConfig, int mode, long timestamp )
    {
        configStorage.setPredictionMode( predictionConfig );
        configStorage.setPredictionOrigin( mode );
        configStorage.setLastChangePrediction( timestamp );
    }

    /**
     * A null config is never taken, and with no current config any non-null one is. Otherwise the
     * config must differ from the current one. Example: with a saved origin of 3, mode 1 keeps the
     * current config even if the new one differs, while mode 5 replaces it.
     */
    private boolean shouldUpdateDetection( DetectionMode config, int mode )
    {
        int savedMode = configStorage.getDetectionOrigin();
        // A mode 1 update only replaces a configuration that was itself saved by mode 1
        boolean isForce = ( mode != 1 || savedMode == 1 );
        return config != null && ( detectionConfig == null || ( isForce && !detectionConfig.equals( config ) ) );
    }

    /**
     * Same rule as for detection, checked against the stored prediction origin.
     */
    private boolean shouldUpdatePrediction( PredictionMode config, int mode )
    {
        int savedMode = configStorage.getPredictionOrigin();
        // A mode 1 update only replaces a configuration that was itself saved by mode 1
        boolean isForce = ( mode != 1 || savedMode == 1 );
        return config != null && ( predictionConfig == null || ( isForce && !predictionConfig.equals( config ) ) );
    }

    private void resetDetectionConfig()
    {
        // Sets the field only; callers decide whether to save.
        detectionConfig = baseDetectionConfig();
    }

    private void resetPredictionConfig()
    {
        predictionConfig = basePredictionConfig();
    }

    private DetectionMode baseDetectionConfig()
    {
        // Falls back to a freshly built default when the StorageConfig has none.
        return ( config.getDetectionConfig() != null ) ? config.getDetectionConfig() : new DetectionMode.Builder().build();
    }

    private PredictionMode basePredictionConfig()
    {
        return ( config.getPredictionConfig() != null ) ? config.getPredictionConfig() : new PredictionMode.Builder().build();
    }

    private boolean isEnabled()
    {
        // Null mode settings count as enabled; consent must be granted either way.
        ModeSettings providerConfig = config.getModeSettings();
        return ( providerConfig == null || providerConfig.isEnabled() )
                && deviceState.isGranted();
    }

    @Override
    public void onUpdate()
    {

    }

    public static class Builder
    {
        private StorageConfig config;

        private ConsentManager deviceState;

        private VisitsRepository storage;

        private Context context;

        private EventBus listenerSource;

        /**
         * Context and bus are taken up front; the config, consent manager and storage are set
         * through the with methods before build.
         */
        public Builder( Context context, EventBus listenerSource )
        {
            this.context = context;
            this.listenerSource = listenerSource;
        }

        public Builder withConfig( StorageConfig config )
        {
            this.config = config;
            return this;
        }

        public Builder withDeviceState( ConsentManager deviceState )
        {
            this.deviceState = deviceState;
            return this;
        }

        public Builder withStorage( VisitsRepository storage )
        {
            this.storage = storage;
            return this;
        }

        public LocationPredictor build()
        {
            return new LocationPredictor( this );
        }
    }

}
