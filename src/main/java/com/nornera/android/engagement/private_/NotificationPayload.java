/*
 * Immutable holder for one push: an id, the displayed Content, the click Actions and a list of
 * trackers. The constructors store the lists they are given as they are, without copying them.
 */
package com.nornera.android.engagement.private_;

import java.util.List;

/**
 * The data of an engagement push: its id, what is shown, the URIs opened on click and the
 * trackers it carries.
 */
public class NotificationPayload
{
    /**
     * IntentFactory derives the click PendingIntent's request code from this id, so pushes with
     * the same id share one PendingIntent.
     */
    private final String id;
    private final Content content;
    private final Actions actions;
    /**
     * The list is stored as passed, so changes the caller makes later show through this getter.
     */
    private final List<String> trackers;

    public NotificationPayload(String id, Content content, Actions actions, List<String> trackers)
    {
        this.id = id;
        this.content = content;
        this.actions = actions;
        this.trackers = trackers;
    }

    public String getId()
    {
        return id;
    }

    public Content getContent()
    {
        return content;
    }

    public Actions getActions()
    {
        return actions;
    }

    public List<String> getTrackers()
    {
        return trackers;
    }

    /**
     * What the notification shows: title and text, plus URLs for an icon and an image.
     */
    public static class Content
    {
        private final String title;
        private final String text;
        private final String iconUrl;
        private final String imageUrl;

        public Content(String title, String text, String iconUrl, String imageUrl)
        {
            this.title = title;
            this.text = text;
            this.iconUrl = iconUrl;
            this.imageUrl = imageUrl;
        }

        public String getTitle()
        {
            return title;
        }

        public String getText()
        {
            return text;
        }

        public String getIconUrl()
        {
            return iconUrl;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }
    }

    /**
     * The URIs tied to a click, in the order given.
     */
    public static class Actions
    {
        private final List<String> uris;

        public Actions(List<String> uris)
        {
            this.uris = uris;
        }

        public List<String> getUris()
        {
            return uris;
        }

        @Override
        public String toString()
        {
            // Delegates to the list, e.g. two URIs print as "[first, second]". The list must not
            // be null.
            return uris.toString();
        }
    }
}
