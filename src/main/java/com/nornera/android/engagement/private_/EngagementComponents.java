/*
 * Declares the seven engagement services that EngagementComponentsImpl supplies and
 * EngagementComponentsHolder exposes; getDeviceRegistry returns a RegistryStore and
 * getResourcesLoader a DeviceRegistry.
 */
package com.nornera.android.engagement.private_;

import com.nornera.android.common.private_.Lifecycle;
import com.nornera.android.core.private_.Component;

public interface EngagementComponents extends Component
{
    EventTracker getEventTracker();
    RegistryStore getDeviceRegistry();
    PushController getPushController();
    NotificationPresenter getNotificationPresenter();
    DeviceRegistry getResourcesLoader();
    Lifecycle getEventStream();
    ErrorNotifier getErrorNotifier();
}
