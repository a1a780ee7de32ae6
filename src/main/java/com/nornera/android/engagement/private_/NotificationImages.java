package com.nornera.android.engagement.private_;

import android.graphics.Bitmap;

/**
 * The images of a notification; each is null when the push has none.
 */
public class NotificationImages
{
    private final Bitmap largeIcon;
    private final Bitmap bigPicture;

    public NotificationImages(Bitmap largeIcon, Bitmap bigPicture)
    {
        this.largeIcon = largeIcon;
        this.bigPicture = bigPicture;
    }

    public Bitmap getLargeIcon()
    {
        return largeIcon;
    }

    public Bitmap getBigPicture()
    {
        return bigPicture;
    }
}
