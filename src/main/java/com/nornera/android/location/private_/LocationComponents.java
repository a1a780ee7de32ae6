package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.ExceptionLogger;
import com.nornera.android.common.private_.InstalledAppsCollector;
import com.nornera.android.common.private_.RemoteConfigCache;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.common.private_.UserRequestProvider;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.location.authentication.AuthenticationRegistrar;
import com.nornera.android.location.authentication.DefaultAuthenticationRegistrar;

import java.util.Arrays;
import java.util.List;

/**
 * Creates every location component once, from the shared SDK services in SdkComponentAccessor, and
 * starts them: the events (LocationEventManager), the location section of the remote config
 * (StorageConfig, kept current by LocationConfigProvider), the visits store, the tracking
 * components (LocationPredictor) that LocationTracker starts and stops, the reports of
 * LocationEventDispatcher, and what the app and the services call through LocationEventRouter.
 */
public class LocationComponents
{
    private final Context context;
    private final EventBus eventBus;
    private final UserRequestProvider userRequestProvider;
    private final ExceptionLogger logger;
    private final StorageConfig config;
    private final VisitsStore store;
    private final LocationEventManager eventManager;
    private final LocationConfigProvider configProvider;
    private final List<EventComponent> trackingComponents;
    private final LocationProvider locationProvider;
    private final SensorStateManager sensorStateManager;
    private final LocationScheduler scheduler;
    private final LocationUserEvents userEvents;
    private final LocationEnabledState enabledState;
    private final AuthenticationRegistrar authentication;
    private final LocationActionHandler events;

    public LocationComponents(Context context)
    {
        this.context = context;
        eventBus = SdkComponentAccessor.getEventBus();
        userRequestProvider = SdkComponentAccessor.getAppSettings();
        logger = SdkComponentAccessor.getLogger();
        final TimeProvider timeProvider = SdkComponentAccessor.getStorage();
        config = new StorageConfig(new RemoteConfigCache().load());
        // The store reads its cipher settings once; before the first remote config they are unset.
        StorageConfig storeConfig = config.getLocationConfig() != null
                ? config : new StorageConfig(new LocationConfig(null, null, null, null));
        store = new VisitsStore.VisitsStoreBuilder()
                .setContext(context)
                .setLogger(logger)
                .setConfig(storeConfig)
                .setTimeProvider(timeProvider)
                .build();
        eventManager = new LocationEventManager(eventBus, userRequestProvider, timeProvider,
                SdkComponentAccessor.getSdkSettings().getLocationConfig());
        LocationPredictor predictor = new LocationPredictor.Builder(context, eventBus)
                .withConfig(config)
                .withStorage(store)
                .withDeviceState(SdkComponentAccessor.getConsentConfig())
                .build();
        trackingComponents = Arrays.<EventComponent>asList(predictor);
        configProvider = new LocationConfigProvider(eventBus, config,
                trackingComponents.toArray(new EventComponent[0]));
        locationProvider = new LocationProvider(context, new InstalledAppsCollector(context, logger), timeProvider);
        sensorStateManager = new SensorStateManager(context);
        scheduler = new LocationScheduler(context, SdkComponentAccessor.getCoreSettings());
        LocalizationManager localizationManager = new LocalizationManager(store);
        userEvents = new LocationUserEvents(eventBus, localizationManager);
        enabledState = new LocationEnabledState(context, scheduler);
        authentication = new DefaultAuthenticationRegistrar.Builder()
                .setEventStream(eventBus)
                .setUserParamsProvider(userRequestProvider)
                .setIrregularDeviceChecker(SdkComponentAccessor.getNetworkStatus())
                .setLocalizationManager(localizationManager)
                .setLocationManagerHelper(new LocationManagerHelper(context))
                .build();
        events = new LocationActionHandler(context, this, timeProvider);
    }

    /**
     * Starts the events and the config updates, sends the reports that are due, then applies the
     * stored tracking choice, which starts or stops tracking.
     */
    public void resume()
    {
        eventManager.resume();
        configProvider.resume();
        sendReports();
        enabledState.setEnabled(SdkOptionsManager.getInstance(context).isVisitsEnabled());
    }

    /**
     * The permissions, sensors and user profile reports, each posted only when due (as
     * LocationEventDispatcher says), under the current user apps settings.
     */
    void sendReports()
    {
        UserAppsConfig userApps = config.getUserAppsConfig();
        LocationEventDispatcher dispatcher = new LocationEventDispatcher.Builder()
                .setStream(eventBus)
                .setUserParams(userRequestProvider)
                .setSensorStateManager(sensorStateManager)
                .setUserAppsConfig(userApps != null ? userApps
                        : new UserAppsConfig(false, UserAppsConfig.DEFAULT_INTERVAL, true, false))
                .setLocationProvider(locationProvider)
                .build();
        dispatcher.checkRuntimePermissions();
        dispatcher.sendSensorsEvent();
        dispatcher.sendUserProfile();
    }

    void startTracking()
    {
        for (final EventComponent component : trackingComponents)
        {
            component.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    component.start();
                }
            });
        }
    }

    void stopTracking()
    {
        for (final EventComponent component : trackingComponents)
        {
            component.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    component.stop();
                }
            });
        }
    }

    /**
     * The tracking job's tick: each tracking component refreshes (the predictor publishes its
     * current detection and prediction modes).
     */
    void refreshTracking()
    {
        for (final EventComponent component : trackingComponents)
        {
            component.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    component.refresh();
                }
            });
        }
    }

    EventBus getEventBus()
    {
        return eventBus;
    }

    LocationUserEvents getUserEvents()
    {
        return userEvents;
    }

    LocationEnabledState getEnabledState()
    {
        return enabledState;
    }

    AuthenticationRegistrar getAuthentication()
    {
        return authentication;
    }

    LocationActionHandler getEvents()
    {
        return events;
    }
}
