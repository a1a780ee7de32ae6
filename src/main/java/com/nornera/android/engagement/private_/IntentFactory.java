/*
 * Wraps a notification click into a broadcast PendingIntent aimed at the given receiver class. The
 * payload is serialized with PushPayloadParser so that ReceiverHandler can parse it back from the
 * extras.
 */
package com.nornera.android.engagement.private_;

import android.app.PendingIntent;
import android.content.Intent;

import com.nornera.android.core.Core;

import org.json.JSONException;

/**
 * Builds the intent a notification click sends to the engagement receiver, carrying the
 * notification as JSON.
 */
public class IntentFactory
{
    /**
     * ReceiverHandler dispatches on this action and reads the two extras below.
     */
    public static final String ACTION_NOTIFICATION_CLICK = "com.nornera.android.engagement.NOTIFICATION_CLICK";
    public static final String EXTRA_NOTIFICATION = "com.nornera.android.engagement.NOTIFICATION";
    public static final String EXTRA_ACTION_ACTIVITY = "com.nornera.android.engagement.ACTION_ACTIVITY";

    private final Class<?> receiverClass;

    public IntentFactory(Class<?> receiverClass)
    {
        this.receiverClass = receiverClass;
    }

    public PendingIntent createContentIntent(NotificationPayload notification, String actionActivity)
    {
        // Uses the context held by Core, so Core must already have one when this runs.
        Intent intent = new Intent(Core.getContext(), receiverClass).setAction(ACTION_NOTIFICATION_CLICK)
                .putExtra(EXTRA_ACTION_ACTIVITY, actionActivity);
        try
        {
            intent.putExtra(EXTRA_NOTIFICATION, PushPayloadParser.toJson(notification));
        }
        catch (JSONException e)
        {
            // A payload that cannot be serialized becomes an unchecked exception, so no
            // PendingIntent is created for it.
            throw new IllegalArgumentException(e);
        }
        // Uses the id's hash as the request code, so notifications with the same id share one
        // PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with the newest ones, and
        // FLAG_IMMUTABLE stops whoever fires it from changing them.
        return PendingIntent.getBroadcast(Core.getContext(), notification.getId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
