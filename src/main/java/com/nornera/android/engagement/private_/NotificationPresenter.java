package com.nornera.android.engagement.private_;

/**
 * Presents engagement notifications and handles clicks on them.
 */
public interface NotificationPresenter
{
    void dismissAll();

    void showNotification(NotificationPayload notification, int icon, int notificationId, String registrationPolicy);

    boolean handleClick(NotificationPayload notification);
}
