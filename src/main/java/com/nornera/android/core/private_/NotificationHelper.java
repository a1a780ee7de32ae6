package com.nornera.android.core.private_;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification channels (Android 8+). A source names a channel the app made itself; when there is
 * none, the SDK's default channel is used and made from its config.
 */
public class NotificationHelper {

    /**
     * The source when the app has a channel of that id, otherwise the id of the default channel,
     * which is created (or its name and description updated) from the config.
     */
    public static String getChannelId(Context context, String source, NotificationChannelConfig config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return source != null ? source : config.getId();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (source != null && manager.getNotificationChannel(source) != null) {
            return source;
        }
        NotificationChannel channel = new NotificationChannel(config.getId(), context.getString(config.getName()),
                config.isEnabled() ? config.getImportance() : NotificationManager.IMPORTANCE_NONE);
        channel.setDescription(context.getString(config.getDescription()));
        manager.createNotificationChannel(channel);
        return config.getId();
    }

    /**
     * False when the app's notifications are off or the channel is blocked. The channel is the
     * given one if it exists, else the default one; a channel not made yet counts as enabled.
     */
    public static boolean isNotificationChannelEnabled(Context context, String channelId, String defaultChannelId) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = channelId != null ? manager.getNotificationChannel(channelId) : null;
        if (channel == null) {
            channel = manager.getNotificationChannel(defaultChannelId);
        }
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
