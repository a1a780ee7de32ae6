package com.nornera.android.engagement.private_;

import com.nornera.android.engagement.request.PushProvider;

/**
 * The push state of this device: provider and token, whether push is enabled, and the
 * notification source and opt-in seen when notifications were shown.
 */
public interface DeviceRegistry
{
    void setPushProvider(PushProvider pushProvider);

    void clearPushProvider();

    boolean hasPushProvider();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    String getNotificationSource();

    void setNotificationSource(String source);

    boolean hasOptIn();

    boolean isOptedIn();

    void setOptedIn(boolean optedIn);
}
