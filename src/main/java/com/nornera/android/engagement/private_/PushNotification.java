package com.nornera.android.engagement.private_;

import java.util.List;

/**
 * A push payload as the app sees it, and, when tracked, the state it reached ("received",
 * "displayed", "opened").
 */
public class PushNotification extends NotificationPayload
{
    private String state;

    public PushNotification(String id, Content content, Actions actions, List<String> trackers)
    {
        super(id, content, actions, trackers);
    }

    PushNotification(NotificationPayload payload, String state)
    {
        this(payload.getId(), payload.getContent(), payload.getActions(), payload.getTrackers());
        this.state = state;
    }

    public String getState()
    {
        return state;
    }
}
