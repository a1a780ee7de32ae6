/*
 * Analytics event named "push_notification_event" whose properties are the push's id and state.
 * PushNotificationEventBuilder extends BaseEvent.Builder and holds the PushNotification until
 * build. The private constructor passes the builder to EngagementEvent's constructor first and
 * then copies the notification.
 */
package com.nornera.android.engagement.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PushNotificationEvent extends EngagementEvent
{
    private PushNotification pushNotification;

    public static class PushNotificationEventBuilder extends BaseEvent.Builder
    {
        private PushNotification pushNotification;

        @Override
        public Object self()
        {
            // self returns this builder through getBuilder, typed as Object to match the
            // BaseEvent.Builder override.
            return getBuilder();
        }

        public PushNotificationEventBuilder setPushNotification(PushNotification pushNotification)
        {
            this.pushNotification = pushNotification;
            return this;
        }

        /**
         * setPushNotification must be called before build, since getEventProperties reads the
         * notification's id and state directly.
         */
        public PushNotificationEvent build()
        {
            return new PushNotificationEvent(this);
        }

        public PushNotificationEventBuilder getBuilder()
        {
            return this;
        }
    }

    private PushNotificationEvent(PushNotificationEventBuilder builder)
    {
        super(builder);
        pushNotification = builder.pushNotification;
    }

    @Override
    public Map<String, Serializable> getEventProperties()
    {
        // A new map is built on every call, so callers may change it without affecting the event.
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        map.put("push_id", pushNotification.getId());
        map.put("state", pushNotification.getState());
        return map;
    }

    @Override
    protected String getEventName()
    {
        return "push_notification_event";
    }
}
