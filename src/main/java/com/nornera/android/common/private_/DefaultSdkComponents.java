/*
 * Wires the SDK's shared services together in one constructor pass and then only hands them out
 * through getters. The constructor loads any cached remote config and creates the shared bus,
 * clock, data store, permission checker and request scheduler. It builds config and consent from
 * those, then the loggers and the periodic request handlers for error upload, remote config,
 * analytics, critical events and device data, and finally the registration and device data parts.
 * Flags read from the config provider during the pass, such as the job scheduler and request
 * signing flags, are applied once here. Each getter returns the instance built in the constructor.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.private_.CoreComponents;
import com.nornera.android.core.private_.DataStore;
import com.nornera.android.core.private_.DataStoreImpl;
import com.nornera.android.core.private_.DefaultRequestPolicy;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.private_.RequestPolicy;
import com.nornera.android.core.private_.SystemTimeProvider;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.util.PublisherUtil;

/**
 * Builds every component once, in the constructor, and keeps each in a final field. Construction
 * order matters because each builder receives only objects created above it. Most parts share the
 * same eventBus, timeProvider, dataStore, permissionQuery and requestScheduler instances.
 */
public class DefaultSdkComponents implements SdkComponents
{

    // Core Components
    private final CoreComponents coreStore;

    // Common Components
    private final ExceptionLogger logger;

    /**
     * A single bus instance is handed to almost every builder below; its error logger is attached
     * only near the end, once the logger exists.
     */
    private final EventBus eventBus;

    private final EventSender eventSender;

    /**
     * Declared as Lifecycle but built as an EventManager over the bus and a DefaultRequestBuilder.
     */
    private final Lifecycle eventManager;

    private final UserIdStore userIdStore;

    /**
     * Seeded from the cached remote config; later builders read their config sections from it
     * while the constructor runs.
     */
    private final ConfigProvider configProvider;

    private final RemoteConfigManager remoteConfigManager;

    private final UserRequestProvider userRequestProvider;

    /**
     * Built from the app options, the stored consent and the config opt-outs; the analytics
     * manager also receives it as its network monitor.
     */
    private final ConsentManager consentManager;

    private final PrivacyEventListener privacyEventListener;

    /**
     * Created with the time provider; request signing is switched on or off near the end of the
     * constructor from the log config.
     */
    private final DataStore dataStore;

    private final TimeProvider timeProvider;

    private final RequestPolicy requestPolicy;

    /**
     * A UserDataStore over the same properties instance that the registration scheduler receives.
     */
    private final EventStreamController eventStreamController;

    private final SessionManager sessionManager;

    /**
     * Built by ConfigServiceImpl with the logger and request policy; the remote config fetcher
     * also uses it as its scheduler.
     */
    private final GeocodingService geocodingService;

    private final UsageStatsSource usageStatsSource;

    /**
     * A RootDetector built from the log config as read during construction.
     */
    private final LocationTimeSource locationTimeSource;

    private final PermissionQuery permissionQuery;

    /**
     * Also given to the registration scheduler as its clock, which reads all properties from it on
     * each registration attempt.
     */
    private final Properties properties;

    private final RegistrationScheduler registrationScheduler;

    /**
     * Shared by the five periodic request handlers built here: error upload, remote config,
     * analytics, critical events and device data.
     */
    private final RequestScheduler requestScheduler;

    /**
     * A DeviceDataScheduler, which sends device data into eventSender through a DeviceDataSender.
     */
    private final DeviceDataLifecycle deviceDataLifecycle;

    /**
     * options supplies the app id, the consent requirement and the screen tracking flag;
     * coreComponents supplies the publisher util and the job scheduler and is kept for
     * getCoreStore.
     */
    public DefaultSdkComponents(Context context, InLocoOptions options, CoreComponents coreComponents)
    {
        // Kept only to be returned; SdkComponentAccessor reaches the job scheduler and the core
        // device through it.
        coreStore = coreComponents;

        // Cached remote config
        RemoteConfigCache configCache = new RemoteConfigCache();
        // May be null when nothing is cached; the config provider is seeded with it as is, and the
        // fetcher interval below falls back to 0 in that case.
        RemoteConfig cachedConfig = configCache.load();
        // Used only as the data provider of the user request provider.
        PublisherUtil publisherUtil = coreComponents.getPublisherUtil();
        // This job scheduler is configured from the log config below and reused by the request
        // scheduler and by registration recovery.
        JobScheduler jobScheduler = coreComponents.getJobScheduler();
        // Only the config provider builder receives this store.
        MemorySettingsStore wifiStore = new MemorySettingsStore();

        // Common
        eventBus = new EventBusImpl(context);
        // One clock instance is shared by the data store, config, privacy tracking, loggers,
        // sessions, registration and every periodic handler.
        timeProvider = new SystemTimeProvider(context);
        usageStatsSource = new UsageStatsSourceImpl(context);
        // dataStore takes the time provider, so timeProvider has to be created first.
        dataStore = new DataStoreImpl(timeProvider);
        // Built over the bus; every periodic handler and the permission collector use this same
        // checker.
        permissionQuery = new PermissionChecker(context, eventBus);
        // Wraps the core job scheduler; each periodic request handler schedules through it.
        requestScheduler = new JobRequestScheduler(context, jobScheduler);
        // Settings are seeded from the cached remote config. The flags read from configProvider
        // further down are taken while this constructor runs.
        configProvider = new DefaultConfigProvider.Builder().setRemoteConfig(cachedConfig)
                .setSettingsStore(new MemorySettingsStore())
                .setEventBus(eventBus)
                .setDataStore(dataStore)
                .setTimeProvider(timeProvider)
                .setSettingsStore(wifiStore)
                .setJobScheduler(jobScheduler).build();

        // The log config decides whether the core job scheduler is enabled and whether
        // allow-while-idle is used; both are applied before any periodic handler is built.
        CoreConfig coreConfig = configProvider.getLogConfig();
        jobScheduler.setJobSchedulerEnabled(coreConfig.isJobSchedulerEnabled());
        jobScheduler.setAllowWhileIdleEnabled(coreConfig.isAllowWhileIdleEnabled());

        // The connectivity check flag is read once and passed into the policy when it is
        // constructed.
        requestPolicy = new DefaultRequestPolicy(configProvider.getLogConfig().isConnectivityCheckEnabled(), context);
        // Consent and the SDK opt-out come from the options manager singleton, which the consent
        // manager also receives as its storage.
        SdkOptionsManager optionsManager = SdkOptionsManager.getInstance(context);
        UserConsent consent = optionsManager.getConsent();

        // Combines the app's consent requirement, the stored consent, and the remote and local
        // opt-outs. It must exist before userRequestProvider, logger and eventSender, which all take it.
        consentManager = new ConsentManagerImpl.ConsentManagerBuilder()
                .withConsentRequired(options.isPrivacyConsentRequired())
                .withState(consent)
                .withRemoteOptOut(configProvider.getNetworkConfig().getRemoteOptOut())
                .withSdkOptOut(optionsManager.isSdkOptOut())
                .withOptionalTypes(configProvider.getNetworkConfig().getOptionalTypes())
                .withEventBus(eventBus)
                .withStorage(optionsManager)
                .build();

        // Tracks privacy events through the consent manager and the bus; timeProvider is passed as
        // its storage.
        privacyEventListener = new PrivacyEventTracker.PrivacyEventTrackerBuilder()
                .withConsentManager(consentManager)
                .withStorage(timeProvider)
                .withEventBus(eventBus)
                .build();

        // Source of request parameters. geocodingService, eventSender, eventManager, userIdStore,
        // registrationScheduler and the device data sender all use it later.
        userRequestProvider = new DefaultUserRequestProvider.Builder()
                .setContext(context)
                .setAppId(options.getAppId())
                .setTimeProvider(timeProvider)
                .setDataProvider(publisherUtil)
                .setConsentManager(consentManager)
                .setPermissionValidator(permissionQuery)
                .build();

        // Remote Error Notifier
        StorageConfig errorNotifierManagerConfig = LogDatabaseConfigs.errorNotifierConfig();
        // This one events config from getLocationConfig feeds the request settings of the error
        // upload, analytics and critical events handlers.
        EventsConfig eventsConfig = configProvider.getLocationConfig();

        // The storage is keyed by the same manager id that the handler below receives as its id.
        PeriodicRequestStorage errorNotifierStorage = new PeriodicRequestStorage(context, errorNotifierManagerConfig.getManagerId());

        // Error upload handler: runs under the error upload module, names RemoteExceptionLogger as
        // its class and takes request settings built from eventsConfig.
        PeriodicRequestHandler errorNotifierHandler = new PeriodicRequestHandler.Builder()
                .setContext(context)
                .setEventStream(eventBus)
                .setId(errorNotifierManagerConfig.getManagerId())
                .setClassName(RemoteExceptionLogger.class.getName())
                .setModule(CommonModules.ERROR_UPLOAD_MODULE)
                .setScheduler(requestScheduler)
                .setTimeProvider(timeProvider)
                .setSettings(NetworkRequests.errorNotifierRequest(eventsConfig))
                .setRequestRegistry(errorNotifierStorage)
                .setPermissionsHelper(permissionQuery)
                .build();

        // The logger needs the consent manager, request policy and error upload handler, so it is
        // built only after them; errorNotifierConfig is fetched a second time here.
        logger = new RemoteExceptionLogger.Builder()
                .setContext(context)
                .setAppId(options.getAppId())
                .setStorageConfig(LogDatabaseConfigs.errorNotifierConfig())
                .setEngagementConfig(configProvider.getEngagementConfig())
                .setTimeProvider(timeProvider)
                .setConsentManager(consentManager)
                .setEventBus(eventBus)
                .setRequestPolicy(requestPolicy)
                .setRequestHandler(errorNotifierHandler)
                .build();

        // geocodingService depends on the logger, so it cannot be built earlier. The remote config
        // request then uses it as its scheduler.
        geocodingService = new ConfigServiceImpl.Builder()
                .setConfigProvider(userRequestProvider)
                .setConnectivity(dataStore)
                .setLogger(logger)
                .setRequestPolicy(requestPolicy)
                .setEventHandler(eventBus)
                .build();

        // Remote Config
        RemoteConfigFetcher request = new RemoteConfigFetcher.RemoteConfigRequestBuilder()
                .setContext(context)
                .setScheduler(geocodingService)
                .setLogger(logger)
                .setInterval(cachedConfig != null ? cachedConfig.getTimestamp() : 0L)
                .build();

        // The fetcher above uses geocodingService as scheduler, with an interval taken from the
        // cached config timestamp, or 0 with no cache; the periodic settings here come from the
        // device config section.
        PeriodicRequestSettings remoteConfigSettings = RemoteConfigRequestFactory.create(configProvider.getDeviceConfig());

        // Keyed by RemoteConfigRequestFactory.TAG, the same id the handler below uses.
        PeriodicRequestStorage remoteConfigManagerStorage = new PeriodicRequestStorage(context, RemoteConfigRequestFactory.TAG);

        // Runs under the remote config module with RemoteConfigManagerImpl as its class name.
        PeriodicRequestHandler remoteConfigSettingsHandler = new PeriodicRequestHandler
                .Builder()
                .setContext(context)
                .setEventStream(eventBus)
                .setId(RemoteConfigRequestFactory.TAG)
                .setClassName(RemoteConfigManagerImpl.class.getName())
                .setModule(CommonModules.REMOTE_CONFIG_MODULE)
                .setScheduler(requestScheduler)
                .setTimeProvider(timeProvider)
                .setSettings(remoteConfigSettings)
                .setRequestRegistry(remoteConfigManagerStorage)
                .setPermissionsHelper(permissionQuery)
                .build();

        // Joins the fetcher, the handler and the cache, with the bus as executor; the cache is the
        // same object that produced cachedConfig.
        remoteConfigManager = new RemoteConfigManagerImpl.RemoteConfigManagerBuilder()
                .setExecutor(eventBus)
                .setRequest(request)
                .setCache(configCache)
                .setSettings(remoteConfigSettingsHandler)
                .build();

        //Devices dependencies
        properties = new PropertiesImpl(eventBus, new PropertiesRegistryStore());
        // eventStreamController shares this properties instance, which is also handed to the registration
        // scheduler as its clock.
        eventStreamController = new UserDataStore(eventBus, properties);

        // Monitor and session storage are created here and handed only to the session manager.
        AppActionMonitor monitor = new AppActionMonitor();
        UserSessionStorage sessionStorage = new UserSessionStorage(context);

        // Screen tracking follows the app options; session settings come from configProvider.
        sessionManager = new UserSessionManager.Builder()
                .setContext(context)
                .setAppActionMonitor(monitor)
                .setTimeProvider(timeProvider)
                .setConfigManager(configProvider)
                .setSessionStorage(sessionStorage)
                .setTrackingEnabled(options.isScreenTrackingEnabled())
                .setEventStream(eventBus)
                .build();

        // The bus was created before the logger existed, so its error logger is attached here,
        // wrapping the remote exception logger.
        eventBus.setErrorLogger(new ErrorLogger(logger));
        // Request signing on the data store follows the log config as read at this point.
        dataStore.setRequestSigningEnabled(configProvider.getLogConfig().isRequestSigningEnabled());

        // Analytics Storage
        StorageConfig analyticsConfig = LogDatabaseConfigs.analyticsConfig();
        // Analytics storage and handler share the analytics manager id; the settings come from
        // eventsConfig.
        PeriodicRequestStorage analyticsStorage = new PeriodicRequestStorage(context, analyticsConfig.getManagerId());
        // The analytics and critical events handlers both name AnalyticsManager and the events
        // module; only id, storage and settings differ.
        PeriodicRequestHandler analyticsHandler = new PeriodicRequestHandler.Builder()
                .setContext(context)
                .setEventStream(eventBus)
                .setId(analyticsConfig.getManagerId())
                .setClassName(AnalyticsManager.class.getName())
                .setModule(CommonModules.EVENTS_MODULE)
                .setScheduler(requestScheduler)
                .setTimeProvider(timeProvider)
                .setSettings(NetworkRequests.analyticsRequest(eventsConfig))
                .setRequestRegistry(analyticsStorage)
                .setPermissionsHelper(permissionQuery)
                .build();

        // Critical Events Storage
        StorageConfig criticalEventsConfig = LogDatabaseConfigs.criticalEventsConfig();
        // Critical events use their own manager id and storage, so their stored requests are kept
        // apart from regular analytics.
        PeriodicRequestStorage criticalEventsStorage = new PeriodicRequestStorage(context, criticalEventsConfig.getManagerId());
        PeriodicRequestHandler criticalEventsHandler = new PeriodicRequestHandler.Builder()
                .setContext(context)
                .setEventStream(eventBus)
                .setId(criticalEventsConfig.getManagerId())
                .setClassName(AnalyticsManager.class.getName())
                .setModule(CommonModules.EVENTS_MODULE)
                .setScheduler(requestScheduler)
                .setTimeProvider(timeProvider)
                .setSettings(NetworkRequests.criticalEventsRequest(eventsConfig))
                .setRequestRegistry(criticalEventsStorage)
                .setPermissionsHelper(permissionQuery)
                .build();

        // The analytics manager takes the regular handler as scheduler and the critical events
        // handler as realtime scheduler; requestPolicy is passed as its session info.
        eventSender = new AnalyticsManager.AnalyticsManagerBuilder()
                .setContext(context)
                .setLogger(logger)
                .setEventBus(eventBus)
                .setClock(timeProvider)
                .setStorage(dataStore)
                .setNetworkMonitor(consentManager)
                .setDeviceInfoProvider(userRequestProvider)
                .setSessionInfo(requestPolicy)
                .setConfig(configProvider)
                .setScheduler(analyticsHandler)
                .setRealtimeScheduler(criticalEventsHandler)
                .build();

        // The request builder pairs the user request provider with the shared clock.
        eventManager = new EventManager(eventBus, new DefaultRequestBuilder(userRequestProvider, timeProvider));

        // User Id
        userIdStore = new UserIdStoreImpl.Builder()
                .setEventBus(eventBus)
                .setRequestProvider(userRequestProvider)
                .setTimeProvider(timeProvider).build();

        locationTimeSource = new RootDetector(configProvider.getLogConfig());

        // Registration
        registrationScheduler = new RegistrationSchedulerImpl
                .RegistrationSchedulerBuilder()
                .setEventSender(eventSender)
                .setLogger(logger)
                .setEventBus(eventBus)
                .setRegistrationStorage(new RegistrationStorageImpl())
                .setClock(properties)
                .setStorage(timeProvider)
                .setAppSettings(userRequestProvider)
                .setRecovery(new RegistrationRecovery(context, jobScheduler))
                .build();

        // Device Data
        DeviceDataFactory factory = new DeviceDataFactory.Builder()
                .setHardwareCollector(new HardwareInfoCollector(context))
                .setOsCollector(new SystemInfoCollector(context))
                .setAdvertisingCollector(new AdvertisingInfoCollector(context, logger))
                .setBatteryCollector(new BatteryInfoCollector(context))
                .setLocaleCollector(new LocaleInfoCollector())
                .setAppCollector(new InstalledAppsCollector(context, logger))
                .setCarrierCollector(new CarrierInfoCollector(context))
                .setNetworkCollector(new NetworkInfoCollector(context))
                .setDisplayCollector(new DisplayInfoCollector(context))
                .setStorageCollector(new StorageInfoCollector(context))
                .setBluetoothCollector(new BluetoothInfoCollector(context))
                .setSensorCollector(new SensorInfoCollector(context))
                .setMemoryCollector(new MemoryInfoCollector(context))
                .setPermissionCollector(new PermissionInfoCollector(context, permissionQuery))
                .build();

        // The factory above is assembled from fourteen collectors, two of which receive the logger
        // and one permissionQuery; the device data settings come from the privacy config.
        PeriodicRequestSettings deviceDataSettings = DeviceDataRequestFactory
                .createRequest(configProvider.getPrivacyConfig());

        // Keyed by DeviceDataRequestFactory.DEFAULT_NAME, which matches the handler id below.
        PeriodicRequestStorage deviceDataStorage = new PeriodicRequestStorage(context,
                DeviceDataRequestFactory.DEFAULT_NAME);

        // Runs under the SDK module with DeviceDataScheduler as its class name.
        PeriodicRequestHandler deviceDataHandler = new PeriodicRequestHandler
                .Builder()
                .setContext(context)
                .setEventStream(eventBus)
                .setId(DeviceDataRequestFactory.DEFAULT_NAME)
                .setClassName(DeviceDataScheduler.class.getName())
                .setModule(CommonModules.SDK_MODULE)
                .setScheduler(requestScheduler)
                .setTimeProvider(timeProvider)
                .setSettings(deviceDataSettings)
                .setRequestRegistry(deviceDataStorage)
                .setPermissionsHelper(permissionQuery)
                .build();

        // Device Data Tracking
        DeviceDataSender sender = new DeviceDataSender.Builder()
                .setSink(eventSender)
                .setRequestPolicy(userRequestProvider)
                .setRequestSource(timeProvider)
                .build();

        // The sender above routes data into eventSender, with userRequestProvider as request
        // policy and timeProvider as request source; the scheduler combines it with the factory,
        // the handler as data source and the bus as scheduler.
        deviceDataLifecycle = new DeviceDataScheduler.Builder()
                .setScheduler(eventBus)
                .setConfigHolder(configProvider)
                .setSender(sender)
                .setDataSource(deviceDataHandler)
                .setRequestFactory(factory)
                .setContext(context)
                .build();

    }

    // Core Components
    @Override
    public CoreComponents getCoreStore()
    {
        // Returns the core components object passed to the constructor, not a copy.
        return coreStore;
    }

    /**
     * Every getter returns the field set in the constructor, so repeated calls share one instance
     * and its state.
     */
    @Override
    public ExceptionLogger getLogger()
    {
        return logger;
    }

    // Common
    @Override
    public EventBus getEventBus()
    {
        return eventBus;
    }

    @Override
    public EventSender getEventSender()
    {
        return eventSender;
    }

    @Override
    public Lifecycle getEventManager()
    {
        return eventManager;
    }

    @Override
    public UserIdStore getUserIdStore()
    {
        return userIdStore;
    }

    @Override
    public ConfigProvider getConfigProvider()
    {
        return configProvider;
    }

    @Override
    public RemoteConfigManager getRemoteConfigManager()
    {
        return remoteConfigManager;
    }

    @Override
    public UserRequestProvider getUserRequestProvider()
    {
        return userRequestProvider;
    }

    @Override
    public ConsentManager getConsentManager()
    {
        return consentManager;
    }

    @Override
    public PrivacyEventListener getPrivacyEventListener()
    {
        return privacyEventListener;
    }

    @Override
    public DataStore getDataStore()
    {
        return dataStore;
    }

    @Override
    public TimeProvider getTimeProvider()
    {
        return timeProvider;
    }

    @Override
    public RequestPolicy getRequestPolicy()
    {
        return requestPolicy;
    }

    @Override
    public EventStreamController getEventStreamController()
    {
        return eventStreamController;
    }

    @Override
    public SessionManager getSessionManager()
    {
        return sessionManager;
    }

    @Override
    public GeocodingService getGeocodingService()
    {
        return geocodingService;
    }

    @Override
    public UsageStatsSource getUsageStatsSource()
    {
        return usageStatsSource;
    }

    @Override
    public LocationTimeSource getLocationTimeSource()
    {
        return locationTimeSource;
    }

    @Override
    public PermissionQuery getPermissionQuery()
    {
        return permissionQuery;
    }

    @Override
    public Properties getProperties()
    {
        return properties;
    }

    /**
     * The constructor never calls start, so no listeners are subscribed until a caller starts the
     * scheduler.
     */
    @Override
    public RegistrationScheduler getRegistrationScheduler()
    {
        return registrationScheduler;
    }

    @Override
    public RequestScheduler getRequestScheduler()
    {
        return requestScheduler;
    }

    @Override
    public DeviceDataLifecycle getDeviceDataLifecycle()
    {
        return deviceDataLifecycle;
    }
}
