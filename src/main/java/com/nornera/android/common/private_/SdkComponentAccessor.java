/*
 * Gives static code access to the SdkComponents registered in ComponentRegistry under one fixed
 * key. Each getter looks the container up on every call and asks it for one part. When the lookup
 * yields null, the resulting NullPointerException is caught and a StubFactory stub of the
 * requested interface is returned instead, built with this class's tag and an initialisation
 * message. Core parts are reached the same way through the container's core store.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.ComponentRegistry;
import com.nornera.android.core.private_.CoreComponents;
import com.nornera.android.core.private_.CoreDevice;
import com.nornera.android.core.private_.DataStore;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.private_.RequestPolicy;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.util.StubFactory;

/**
 * SdkComponentAccessor - static access to the components of the registered SdkComponents
 */

public class SdkComponentAccessor
{

    private static final String logTag = LogFactory.getTag(SdkComponentAccessor.class);

    /**
     * Fixed registry key shared by register, every lookup and reset.
     */
    private static final String componentsKey = "O3ZAK57D3:0ORMMJ58Z";

    /**
     * Until a container is registered, getters take the stub path whenever the registry lookup
     * yields null.
     */
    public static void register(SdkComponents component)
    {
        ComponentRegistry.register(componentsKey, component);
    }

    // Common Components
    public static ExceptionLogger getLogger()
    {
        // The container is looked up again on each call, so a later register or reset takes effect
        // at the next call.
        try
        {
            return getComponents().getLogger();
        }
        catch (NullPointerException e)
        {
            // Only a NullPointerException leads to the stub; any other exception from the lookup
            // or the cast propagates.
            return requireComponent(ExceptionLogger.class);
        }
    }

    public static EventBus getEventBus()
    {
        try
        {
            // With DefaultSdkComponents registered, this is the one bus shared by nearly every
            // part.
            return getComponents().getEventBus();
        }
        catch (NullPointerException e)
        {
            return requireComponent(EventBus.class);
        }
    }

    public static EventSender getEventSender()
    {
        try
        {
            return getComponents().getEventSender();
        }
        catch (NullPointerException e)
        {
            return requireComponent(EventSender.class);
        }
    }

    public static Lifecycle getEventManager()
    {
        try
        {
            return getComponents().getEventManager();
        }
        catch (NullPointerException e)
        {
            return requireComponent(Lifecycle.class);
        }
    }

    public static UserIdStore getUserIdStore()
    {
        try
        {
            return getComponents().getUserIdStore();
        }
        catch (NullPointerException e)
        {
            return requireComponent(UserIdStore.class);
        }
    }

    public static ConfigProvider getConfigProvider()
    {
        try
        {
            // A missing container yields a stub ConfigProvider here rather than null.
            return getComponents().getConfigProvider();
        }
        catch (NullPointerException e)
        {
            return requireComponent(ConfigProvider.class);
        }
    }

    public static RemoteConfigManager getRemoteConfigManager()
    {
        try
        {
            return getComponents().getRemoteConfigManager();
        }
        catch (NullPointerException e)
        {
            return requireComponent(RemoteConfigManager.class);
        }
    }

    public static UserRequestProvider getUserRequestProvider()
    {
        try
        {
            return getComponents().getUserRequestProvider();
        }
        catch (NullPointerException e)
        {
            return requireComponent(UserRequestProvider.class);
        }
    }

    public static ConsentManager getConsentManager()
    {
        try
        {
            return getComponents().getConsentManager();
        }
        catch (NullPointerException e)
        {
            return requireComponent(ConsentManager.class);
        }
    }

    public static PrivacyEventListener getPrivacyEventListener()
    {
        try
        {
            return getComponents().getPrivacyEventListener();
        }
        catch (NullPointerException e)
        {
            return requireComponent(PrivacyEventListener.class);
        }
    }

    public static DataStore getDataStore()
    {
        try
        {
            return getComponents().getDataStore();
        }
        catch (NullPointerException e)
        {
            return requireComponent(DataStore.class);
        }
    }

    public static GeocodingService getGeocodingService()
    {
        try
        {
            return getComponents().getGeocodingService();
        }
        catch (NullPointerException e)
        {
            return requireComponent(GeocodingService.class);
        }
    }

    public static TimeProvider getTimeProvider()
    {
        try
        {
            return getComponents().getTimeProvider();
        }
        catch (NullPointerException e)
        {
            return requireComponent(TimeProvider.class);
        }
    }

    public static RequestPolicy getRequestPolicy()
    {
        try
        {
            return getComponents().getRequestPolicy();
        }
        catch (NullPointerException e)
        {
            return requireComponent(RequestPolicy.class);
        }
    }

    public static EventStreamController getEventStreamController()
    {
        try
        {
            return getComponents().getEventStreamController();
        }
        catch (NullPointerException e)
        {
            return requireComponent(EventStreamController.class);
        }
    }

    public static SessionManager getSessionManager()
    {
        try
        {
            return getComponents().getSessionManager();
        }
        catch (NullPointerException e)
        {
            return requireComponent(SessionManager.class);
        }
    }

    public static PermissionQuery getPermissionQuery()
    {
        try
        {
            return getComponents().getPermissionQuery();
        }
        catch (NullPointerException e)
        {
            return requireComponent(PermissionQuery.class);
        }
    }

    public static UsageStatsSource getUsageStatsSource()
    {
        try
        {
            return getComponents().getUsageStatsSource();
        }
        catch (NullPointerException e)
        {
            return requireComponent(UsageStatsSource.class);
        }
    }

    public static LocationTimeSource getLocationTimeSource()
    {
        try
        {
            return getComponents().getLocationTimeSource();
        }
        catch (NullPointerException e)
        {
            return requireComponent(LocationTimeSource.class);
        }
    }

    public static Properties getProperties()
    {
        try
        {
            return getComponents().getProperties();
        }
        catch (NullPointerException e)
        {
            return requireComponent(Properties.class);
        }
    }

    public static RegistrationScheduler getRegistrationScheduler()
    {
        try
        {
            return getComponents().getRegistrationScheduler();
        }
        catch (NullPointerException e)
        {
            return requireComponent(RegistrationScheduler.class);
        }
    }

    public static RequestScheduler getRequestScheduler()
    {
        try
        {
            return getComponents().getRequestScheduler();
        }
        catch (NullPointerException e)
        {
            return requireComponent(RequestScheduler.class);
        }
    }

    public static DeviceDataLifecycle getDeviceDataLifecycle()
    {
        try
        {
            return getComponents().getDeviceDataLifecycle();
        }
        catch (NullPointerException e)
        {
            return requireComponent(DeviceDataLifecycle.class);
        }
    }

    // Core Components

    public static JobScheduler getJobScheduler()
    {
        // Chains through getCoreComponents, so a missing container and a null core store both end
        // in a stub JobScheduler.
        try
        {
            return getCoreComponents().getJobScheduler();
        }
        catch (NullPointerException e)
        {
            return requireComponent(JobScheduler.class);
        }
    }

    public static CoreDevice getCoreDevice()
    {
        try
        {
            // Same chain as the job scheduler; a CoreDevice stub is returned when either step
            // yields null.
            return getCoreComponents().getCoreDevice();
        }
        catch (NullPointerException e)
        {
            return requireComponent(CoreDevice.class);
        }
    }

    // Helpers
    private static SdkComponents getComponents()
    {
        // Unchecked cast; an entry of another type under this key would throw a
        // ClassCastException, which the getters do not catch.
        return (SdkComponents) ComponentRegistry.get(componentsKey);
    }

    /**
     * Declares the NullPointerException that the getters catch when no container is registered.
     */
    private static CoreComponents getCoreComponents() throws NullPointerException
    {
        return getComponents().getCoreStore();
    }

    private static <T> T requireComponent(Class<T> cls)
    {
        // The stub is made from the class, this tag and the message; what calls on it do is
        // decided by StubFactory.
        String errorMessage = "The SDK must be initiated before calling this method.";

        return StubFactory.createStub(cls, logTag, errorMessage);
    }

    public static void reset()
    {
        // Removes the entry stored under the shared key; register must run again before getters
        // can reach real parts.
        ComponentRegistry.remove(componentsKey);
    }


}
