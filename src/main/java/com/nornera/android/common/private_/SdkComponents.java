/*
 * Container interface for every shared SDK part, one getter each. DefaultSdkComponents implements
 * it, and SdkComponentAccessor registers such a container and reads parts back from it through
 * these getters.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.Component;
import com.nornera.android.core.private_.CoreComponents;
import com.nornera.android.core.private_.DataStore;
import com.nornera.android.core.private_.RequestPolicy;
import com.nornera.android.core.private_.TimeProvider;

public interface SdkComponents extends Component
{
    // Core Components
    CoreComponents getCoreStore();

    /**
     * In DefaultSdkComponents this is a RemoteExceptionLogger.
     */
    ExceptionLogger getLogger();

    // Common
    EventBus getEventBus();

    EventSender getEventSender();

    /**
     * Named getEventManager but typed as Lifecycle.
     */
    Lifecycle getEventManager();

    UserIdStore getUserIdStore();

    ConfigProvider getConfigProvider();

    RemoteConfigManager getRemoteConfigManager();

    UserRequestProvider getUserRequestProvider();

    ConsentManager getConsentManager();

    PrivacyEventListener getPrivacyEventListener();

    DataStore getDataStore();

    TimeProvider getTimeProvider();

    RequestPolicy getRequestPolicy();

    EventStreamController getEventStreamController();

    SessionManager getSessionManager();

    GeocodingService getGeocodingService();

    UsageStatsSource getUsageStatsSource();

    LocationTimeSource getLocationTimeSource();

    PermissionQuery getPermissionQuery();

    Properties getProperties();

    /**
     * The default container returns it without starting it.
     */
    RegistrationScheduler getRegistrationScheduler();

    RequestScheduler getRequestScheduler();

    DeviceDataLifecycle getDeviceDataLifecycle();

}
