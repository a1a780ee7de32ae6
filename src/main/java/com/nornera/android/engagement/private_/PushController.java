package com.nornera.android.engagement.private_;

/**
 * Push lifecycle callbacks. NotificationPresenterWithResources reports displays after posting and
 * reports opens before running the click action.
 */
public interface PushController
{

    void resetRegistration();

    void onNotificationReceived(NotificationPayload notification);

    void clearAll();

    /**
     * Informs that the notification has been displayed to the user.
     */
    void onNotificationDisplayed(NotificationPayload notificationPayload);

    /**
     * Informs that the notification has been opened by the user.
     */
    void onNotificationOpened(NotificationPayload notificationPayload);

}
