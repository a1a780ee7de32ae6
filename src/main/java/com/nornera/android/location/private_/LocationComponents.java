package com.nornera.android.location.private_;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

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
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationServices;

import java.util.Arrays;
import java.util.List;

/**
 * Creates every location component once, from the shared SDK services in SdkComponentAccessor, and
 * starts them: the events (LocationEventManager), the location section of the remote config
 * (StorageConfig, kept current by LocationConfigProvider), the visits store, the tracking
 * components (LocationPredictor, ContextMonitor and the scanners answering its requests, the
 * VisitDetector asking it for contexts) that
 * LocationTracker starts and stops, the reports of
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
    private final TimeProvider timeProvider;
    private final LocationConfigProvider configProvider;
    private final List<EventComponent> trackingComponents;
    private final List<SourceScanner> scanners;
    private final ActivityRecognitionScanner activityScanner;
    private final GeofenceScanner geofenceScanner;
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
        userRequestProvider = SdkComponentAccessor.getUserRequestProvider();
        logger = SdkComponentAccessor.getLogger();
        timeProvider = SdkComponentAccessor.getTimeProvider();
        config = new StorageConfig(new RemoteConfigCache().load());
        // The store reads its cipher settings once; before the first remote config they are unset.
        StorageConfig storeConfig = config.getLocationConfig() != null
                ? config : new StorageConfig(new LocationConfig(null, null, null, null));
        store = new VisitsStore.VisitsStoreBuilder()
                .setContext(context)
                .setLogger(logger)
                .setCrashReporter(eventBus)
                .setConfig(storeConfig)
                .setTimeProvider(timeProvider)
                .build();
        LocationPredictor predictor = new LocationPredictor.Builder(context, eventBus)
                .withConfig(config)
                .withStorage(store)
                .withDeviceState(SdkComponentAccessor.getConsentManager())
                .build();
        ContextMonitor contextMonitor = new ContextMonitor.Builder(context, eventBus)
                .setClock(timeProvider)
                .setSettings(SdkComponentAccessor.getConsentManager())
                .setProvider(config.getGeolocationConfig())
                .build();
        VisitDetector detector = new VisitDetector.Builder(context, eventBus)
                .withStorage(store)
                .withClock(timeProvider)
                .withGeocoder(SdkComponentAccessor.getGeocodingService())
                .withDataStore(SdkComponentAccessor.getDataStore())
                .withRequestPolicy(SdkComponentAccessor.getRequestPolicy())
                .build();
        trackingComponents = Arrays.<EventComponent>asList(predictor, contextMonitor, detector);
        activityScanner = new ActivityRecognitionScanner(context, eventBus, timeProvider,
                ActivityRecognition.getClient(context));
        geofenceScanner = new GeofenceScanner(context, eventBus, timeProvider,
                LocationServices.getGeofencingClient(context));
        scanners = Arrays.asList(new WifiScanner(context, eventBus, timeProvider),
                new LocationScanner(context, eventBus, timeProvider), new CellScanner(context, eventBus, timeProvider),
                new ConnectivityScanner(context, eventBus, timeProvider), geofenceScanner, activityScanner);
        configProvider = new LocationConfigProvider(eventBus, config,
                trackingComponents.toArray(new EventComponent[0]));
        locationProvider = new LocationProvider(context, new InstalledAppsCollector(context, logger), timeProvider);
        sensorStateManager = new SensorStateManager(context);
        scheduler = new LocationScheduler(context, SdkComponentAccessor.getJobScheduler());
        LocalizationManager localizationManager = new LocalizationManager(detector);
        userEvents = new LocationUserEvents(eventBus, localizationManager);
        enabledState = new LocationEnabledState(context, scheduler);
        authentication = new DefaultAuthenticationRegistrar.Builder()
                .setEventStream(eventBus)
                .setUserParamsProvider(userRequestProvider)
                .setIrregularDeviceChecker(SdkComponentAccessor.getLocationTimeSource())
                .setLocalizationManager(localizationManager)
                .setLocationManagerHelper(new LocationManagerHelper(context))
                .build();
        events = new LocationActionHandler(this);
    }

    /**
     * Starts the events (under the events config common holds now, then each new one) and the
     * config updates, sends the reports that are due, then applies the
     * stored tracking choice, which starts or stops tracking.
     */
    public void resume()
    {
        new LocationEventManager(eventBus, userRequestProvider, timeProvider,
                SdkComponentAccessor.getConfigProvider().getLocationConfig()).resume();
        configProvider.resume();
        // A remote config served before the provider subscribed (a first start) is taken up too.
        config.update(new RemoteConfigCache().load());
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
        for (SourceScanner scanner : scanners)
        {
            scanner.start();
        }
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
        for (SourceScanner scanner : scanners)
        {
            scanner.stop();
        }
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
     * The tracking job's tick: the standby bucket is posted, and each tracking component refreshes
     * (the predictor publishes its current detection and prediction modes, the detector asks for a
     * context).
     */
    void refreshTracking()
    {
        // The app's standby bucket reaches LocationPredictor's integer-state mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            eventBus.post(new StateEvent(context.getSystemService(UsageStatsManager.class).getAppStandbyBucket()));
        }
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

    ActivityRecognitionScanner getActivityScanner()
    {
        return activityScanner;
    }

    GeofenceScanner getGeofenceScanner()
    {
        return geofenceScanner;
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
