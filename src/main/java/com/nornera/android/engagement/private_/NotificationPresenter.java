/*
 * Notification display contract implemented by NotificationPresenterWithResources; handleClick
 * reports whether a notification URI action was launched.
 */
package com.nornera.android.engagement.private_;

public interface NotificationPresenter
{
    void dismissAll();

    void showNotification(NotificationPayload notification, int icon, int notificationId, String registrationPolicy);

    void present(NotificationPayload notification, int icon, int soundResourceId, String actionActivity);

    boolean handleClick(NotificationPayload notification, String actionActivity);
}
