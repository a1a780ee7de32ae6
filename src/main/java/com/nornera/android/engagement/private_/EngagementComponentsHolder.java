/*
 * Gives static access to the engagement services stored in ComponentRegistry under one fixed key.
 * setComponents stores an EngagementComponents there, and each getter looks it up, casts it and
 * asks it for one service. When that call throws NullPointerException, for example because nothing
 * was registered, the getter instead returns a StubFactory stub whose message says the SDK must be
 * initiated. Callers therefore get an object rather than an exception, and setComponents must run
 * first for them to get real services.
 */
package com.nornera.android.engagement.private_;

import com.nornera.android.common.private_.Lifecycle;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.ComponentRegistry;
import com.nornera.android.core.util.StubFactory;

public class EngagementComponentsHolder
{
    private static final String logTag = LogFactory.getTag(EngagementComponentsHolder.class);

    public static void setComponents(EngagementComponents components)
    {
        // This key must match the one read in getComponents, or every getter falls back to a stub.
        ComponentRegistry.register("0AKH55ISKD:358S0FANAZ", components);
    }

    public static EventTracker getEventTracker()
    {
        try
        {
            // The whole chained call sits in the try, so a NullPointerException thrown inside the
            // service getter also yields a stub. A service getter that simply returns null is
            // passed through unchanged.
            return getComponents().getEventTracker();
        }
        catch (NullPointerException e)
        {
            return requireComponent(EventTracker.class);
        }
    }

    public static RegistryStore getDeviceRegistry()
    {
        try
        {
            return getComponents().getDeviceRegistry();
        }
        catch (NullPointerException e)
        {
            return requireComponent(RegistryStore.class);
        }
    }

    public static PushController getPushController()
    {
        try
        {
            return getComponents().getPushController();
        }
        catch (NullPointerException e)
        {
            return requireComponent(PushController.class);
        }
    }

    public static NotificationPresenter getNotificationPresenter()
    {
        try
        {
            return getComponents().getNotificationPresenter();
        }
        catch (NullPointerException e)
        {
            return requireComponent(NotificationPresenter.class);
        }
    }

    public static DeviceRegistry getResourcesLoader()
    {
        try
        {
            return getComponents().getResourcesLoader();
        }
        catch (NullPointerException e)
        {
            return requireComponent(DeviceRegistry.class);
        }
    }

    public static Lifecycle getEventStream()
    {
        try
        {
            return getComponents().getEventStream();
        }
        catch (NullPointerException e)
        {
            return requireComponent(Lifecycle.class);
        }
    }

    public static ErrorNotifier getErrorNotifier()
    {
        try
        {
            return getComponents().getErrorNotifier();
        }
        catch (NullPointerException e)
        {
            return requireComponent(ErrorNotifier.class);
        }
    }

    private static EngagementComponents getComponents()
    {
        // If something other than an EngagementComponents is stored under the key, this cast
        // throws ClassCastException, which the getters do not catch.
        return (EngagementComponents) ComponentRegistry.get("0AKH55ISKD:358S0FANAZ");
    }

    private static <T> T requireComponent(Class<T> componentType)
    {
        // The stub is created for the requested type and tagged with this class's log tag; how it
        // behaves when called is defined by StubFactory.
        return StubFactory.createStub(componentType, logTag, "The SDK must be initiated before calling this method.");
    }
}
