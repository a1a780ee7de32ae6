/*
 * Builds and wires the whole engagement object graph once, in the constructor, and then hands out
 * the results through the EngagementComponents getters. Shared services come from
 * SdkComponentAccessor, the job scheduler comes from the given CoreComponents, and every other
 * object is created here. Construction follows dependencies: resourcesCache, registryStore,
 * deviceRegistry and the recovery scheduler exist before pushController is built. pushController
 * and resourcesCache, the latter through NotificationResources, then feed notificationPresenter,
 * while pushRegistrar exists only to build errorNotifier. Each getter returns the single instance
 * made in the constructor.
 */
package com.nornera.android.engagement.private_;

import android.content.Context;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.private_.ExceptionLogger;
import com.nornera.android.common.private_.Lifecycle;
import com.nornera.android.common.private_.ConsentManager;
import com.nornera.android.common.private_.UserRequestProvider;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.Properties;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.EventStreamController;
import com.nornera.android.common.private_.PermissionQuery;
import com.nornera.android.core.private_.AppState;
import com.nornera.android.core.private_.CoreComponents;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.private_.DataStore;
import com.nornera.android.core.private_.ResourceProcessor;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.engagement.InLocoEngagementReceiver;

public final class EngagementComponentsImpl implements EngagementComponents
{
    private final EventTracker eventTracker;
    private final RegistryStore registryStore;
    private final ErrorNotifier errorNotifier;
    private final PushController pushController;
    private final PushStore pushStore;
    private final ResourcesCache resourcesCache;
    private final NotificationPresenter notificationPresenter;
    private final DeviceRegistry deviceRegistry;
    private final CoreComponents coreComponents;
    private final Lifecycle lifecycle;

    public EngagementComponentsImpl(Context context, InLocoOptions options, CoreComponents coreComponents)
    {
        this.coreComponents = coreComponents;
        final ExceptionLogger exceptionLogger = SdkComponentAccessor.getLogger();
        final UserRequestProvider userRequestProvider = SdkComponentAccessor.getUserRequestProvider();
        final ConsentManager consentManager = SdkComponentAccessor.getConsentManager();
        final DataStore dataStore = SdkComponentAccessor.getDataStore();
        final TimeProvider timeProvider = SdkComponentAccessor.getTimeProvider();
        final EventStreamController eventStreamController = SdkComponentAccessor.getEventStreamController();
        final EventBus eventBus = SdkComponentAccessor.getEventBus();
        final PermissionQuery permissionQuery = SdkComponentAccessor.getPermissionQuery();
        final Properties properties = SdkComponentAccessor.getProperties();
        // Of everything taken from CoreComponents, only the job scheduler is used, and it goes
        // only to PushRecoveryScheduler.
        final JobScheduler jobScheduler = coreComponents.getJobScheduler();
        // pushStore is handed only to pushController.
        pushStore = new PushStoreImpl();
        ResourceProcessor processor = new ResourceProcessor();
        // AppState and the ResourceProcessor are used only by resourcesCache.
        AppState appState = new AppState(context);
        // The factory targets InLocoEngagementReceiver. NotificationPresenterImpl asks it for the
        // content intent that each shown notification fires when tapped.
        IntentFactory intentFactory = new IntentFactory(InLocoEngagementReceiver.class);
        // The raw presenter is not exposed directly; it is wrapped by notificationPresenter below,
        // which adds image loading and registration updates.
        NotificationPresenterImpl notificationPresenterImpl = new NotificationPresenterImpl(context, intentFactory);
        // The recovery scheduler is handed to pushController, which decides when to schedule or
        // cancel the four-hour job.
        PushRecoveryScheduler pushRecoveryScheduler = new PushRecoveryScheduler(context, jobScheduler);
        registryStore = new RegistryStoreImpl(context);
        // This one deviceRegistry instance goes to pushController, notificationPresenter and
        // pushRegistrar, and getResourcesLoader returns it. Opt-in state and notification source
        // written through one of them are therefore seen by all the others.
        deviceRegistry = new DeviceRegistryImpl(context, properties, eventStreamController);
        // The tracker is configured with the location config from the shared config provider and
        // reports to an EventTrackerListener created just for it.
        eventTracker = new EventTrackerImpl.EventTrackerBuilder()
                .setEventBus(eventBus)
                .setEventsConfig(SdkComponentAccessor.getConfigProvider().getLocationConfig())
                .setListener(new EventTrackerListener())
                .build();
        resourcesCache = new ResourcesCacheImpl.ResourcesCacheBuilder()
                .setContext(context)
                .setAppState(appState)
                .setProcessor(processor)
                .setDataStore(dataStore)
                .setExceptionLogger(exceptionLogger)
                .build();
        // Every collaborator is passed as an already-built instance, so this must follow the
        // assignments of resourcesCache, registryStore, deviceRegistry and pushRecoveryScheduler.
        pushController = new PushControllerImpl.PushControllerBuilder()
                .setContext(context)
                .setResourcesCache(resourcesCache)
                .setPushStore(pushStore)
                .setExceptionLogger(exceptionLogger)
                .setRegistryStore(registryStore)
                .setDeviceRegistry(deviceRegistry)
                .setRecoveryScheduler(pushRecoveryScheduler)
                .setUserRequestProvider(userRequestProvider)
                .setConsentManager(consentManager)
                .setTimeProvider(timeProvider)
                .setEventStreamController(eventStreamController)
                .setEventBus(eventBus)
                .build();
        // NotificationResources shares the same resourcesCache instance that pushController
        // received.
        NotificationResources notificationResources = new NotificationResources(resourcesCache);
        // build rejects nulls in all six arguments, so this must come after pushController and
        // deviceRegistry are assigned.
        notificationPresenter = new NotificationPresenterWithResources.NotificationPresenterWithResourcesBuilder()
                .setPresenter(notificationPresenterImpl)
                .setResources(notificationResources)
                .setPushController(pushController)
                .setExceptionLogger(exceptionLogger)
                .setDeviceRegistry(deviceRegistry)
                .setEventBus(eventBus)
                .build();
        // The lifecycle built here is what getEventStream returns.
        lifecycle = new LifecycleImpl(eventBus, new LifecycleState(userRequestProvider, timeProvider));
        // pushRegistrar is a local and is only passed into the error notifier.
        PushRegistrar pushRegistrar = new PushRegistrar.PushRegistrarBuilder()
                .setContext(context)
                .setDeviceRegistry(deviceRegistry)
                .setEventStreamController(eventStreamController)
                .setConsentManager(consentManager)
                .setPermissionQuery(permissionQuery)
                .build();
        // The error notifier pairs the registrar with a PushErrorHandler.
        errorNotifier = new ErrorNotifierFactory.ErrorNotifierFactoryBuilder()
                .setContext(context)
                .setPushRegistrar(pushRegistrar)
                .setErrorHandler(new PushErrorHandler())
                .build();
    }

    @Override
    public EventTracker getEventTracker()
    {
        return eventTracker;
    }

    @Override
    public RegistryStore getDeviceRegistry()
    {
        // Returns registryStore, the RegistryStoreImpl, not the deviceRegistry field.
        return registryStore;
    }

    @Override
    public PushController getPushController()
    {
        return pushController;
    }

    @Override
    public NotificationPresenter getNotificationPresenter()
    {
        return notificationPresenter;
    }

    @Override
    public DeviceRegistry getResourcesLoader()
    {
        // Returns the deviceRegistry field, the DeviceRegistryImpl shared with the presenter and
        // push controller.
        return deviceRegistry;
    }

    @Override
    public Lifecycle getEventStream()
    {
        return lifecycle;
    }

    @Override
    public ErrorNotifier getErrorNotifier()
    {
        return errorNotifier;
    }
}
