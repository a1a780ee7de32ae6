package com.nornera.android.engagement.private_;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.private_.NotificationChannelConfig;
import com.nornera.android.core.private_.NotificationHelper;
import com.nornera.android.core.profile.Device;
import com.nornera.android.core.util.IntentUtils;
import com.nornera.android.engagement.R;

/**
 * Responsible for displaying the notification on the system tray and handling clicks on the
 * notification.
 */
public class NotificationPresenterImpl
{
    private final IntentFactory intentFactory;

    public NotificationPresenterImpl(Context context, IntentFactory intentFactory)
    {
        // Stores the context globally; every later call in this class reads it through
        // Core.getContext() rather than from a field.
        Core.init(context);
        this.intentFactory = intentFactory;
    }

    /**
     * Presents the notification on the system tray without image resources.
     *
     * @param notification the notification to be presented
     */

    protected void showNotification(NotificationPayload notification, int icon, int notificationId, String notificationSource,
                                    int soundResourceId, String actionActivity)
    {
        showNotification(notification,null,icon,notificationId,notificationSource,soundResourceId,actionActivity);
    }

    /**
     * Presents the notification on the system tray.
     *
     * @param notification the notification to be presented
     * @param images Large and Big Image resources
     */

    protected void showNotification(NotificationPayload notification, NotificationImages images, int icon, int notificationId, String notificationSource,
                                    int soundResourceId, String actionActivity)
    {
        PendingIntent pendingIntent = intentFactory.createContentIntent(notification, actionActivity);

        // The id "in_loco_engage" matches the default channel id checked in
        // NotificationPresenterWithResources.readOptInSetting. Changing one without the other
        // makes the opt-in check look at a different channel from the one built here.
        NotificationChannelConfig builder = new NotificationChannelConfig.NotificationChannelConfigBuilder()
                .setName(R.string.ilm_notification_channel_name)
                .setId("in_loco_engage")
                .setDescription(R.string.ilm_notification_channel_description)
                .setEnabled(true)
                .setImportance(NotificationManager.IMPORTANCE_DEFAULT).build();
        String channelId = NotificationHelper.getChannelId(Core.getContext(), notificationSource, builder);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(Core.getContext(), channelId);
        // Auto-cancel removes the notification from the tray when the user taps it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(notification.getContent().getTitle());
        notificationBuilder.setContentText(notification.getContent().getText());
        notificationBuilder.setSmallIcon(icon);

        // Without a loaded large icon, the application icon is used. If that fails, the
        // notification is still shown without a large icon.
        if (images != null && images.getLargeIcon() != null)
        {
            notificationBuilder.setLargeIcon(images.getLargeIcon());
        }
        else
        {
            try
            {
                DevLogger.i("Notification icon not present. Trying to use the application icon.");
                notificationBuilder.setLargeIcon(BitmapConverter.toBitmap(Core.getContext().getPackageManager().getApplicationIcon
                        (Core.getContext().getPackageName())));
            }
            catch (Throwable t)
            {
                DevLogger.i("Failed to obtain the application icon. Presenting text only " +
                        "notification.");
            }
        }

        // With a big picture, the title and text become its expanded title and summary; otherwise
        // the text is shown expanded as big text.
        if (images != null && images.getBigPicture() != null)
        {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(notificationBuilder);
            bigPictureStyle.bigPicture(images.getBigPicture());
            bigPictureStyle.setSummaryText(notification.getContent().getText());
            bigPictureStyle.setBigContentTitle(notification.getContent().getTitle());
        }
        else
        {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(notificationBuilder);
            bigTextStyle.bigText(notification.getContent().getText());
        }

        Notification notificationObject = notificationBuilder.build();

        // The given sound resource, else the default sound, and vibration are added to the built
        // notification, on top of whatever the builder set.
        if (soundResourceId != 0)
        {
            notificationObject.sound = Uri.parse("android.resource://" + Core.getContext().getPackageName() + "/" + soundResourceId);
        }
        else
        {
            notificationObject.defaults |= Notification.DEFAULT_SOUND;
        }
        notificationObject.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationManager notificationManager = (NotificationManager) Core.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        int id = notificationId;

        // Id 0 is replaced by a fixed id, so every notification shown with id 0 replaces the
        // previous one under the same tag.
        if (id == 0)
        {
            id = 88332244;
        }

        // Without a NotificationManager, nothing is shown and no error is raised.
        if (notificationManager != null)
        {
            // The system keys notifications by tag and id, so these ids do not collide with
            // untagged notifications the app posts under the same id.
            notificationManager.notify("com.nornera.android.engagement.NotificationTag", id, notificationObject);
        }
    }

    /**
     * Handles a click directed to the notification.
     *
     * @param notification notification linked to the click action.
     * @return true if the click was handled and a response has been triggered. False otherwise.
     */
    protected boolean handleClick(NotificationPayload notification, String actionActivity)
    {
        DevLogger.i("Performing click action");

        // URIs are tried in order; the first one some activity can handle is started, and true is
        // returned.
        for (String action : notification.getActions().getUris())
        {
            if (Device.canHandleIntentForUri(Core.getContext(), action))
            {
                Intent intent = IntentUtils.createUriIntent(Core.getContext(), action);
                Core.getContext().startActivity(intent);
                return true;
            }
            DevLogger.i("No response found to handle the uri: " + action);
        }

        if (!notification.getActions().getUris().isEmpty())
        {
            DevLogger.i("No response to handle any of the actions: " + (notification.getActions() + "." +
                    " " + "Launching application main Activity"));
        }
        else
        {
            DevLogger.i("Launching application main Activity");
        }

        // With no handleable URI, including an empty list, the given action activity (else the
        // launch activity) is started and false is returned even though something was opened.
        Intent appIntent = actionActivity != null
                ? IntentUtils.createActivityIntent(Core.getContext(), actionActivity)
                : IntentUtils.createLaunchIntent(Core.getContext());
        Core.getContext().startActivity(appIntent);

        return false;
    }
}
