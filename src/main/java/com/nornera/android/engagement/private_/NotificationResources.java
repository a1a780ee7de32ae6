/*
 * Fetches a notification's icon and big picture through the cache and hands the pair, or the first
 * load failure, to the caller's callback.
 */
package com.nornera.android.engagement.private_;

import com.nornera.android.core.private_.ResourceLoadException;

/**
 * Loads the large icon and the big picture of a notification through the resources cache.
 */
public class NotificationResources
{
    private final ResourcesCache cache;

    public interface LoadCallback
    {
        void onLoaded(NotificationImages images);

        void onLoadFailed(ResourceLoadException exception);
    }

    public NotificationResources(ResourcesCache cache)
    {
        this.cache = cache;
    }

    public void load(NotificationPayload.Content content, LoadCallback callback)
    {
        NotificationImages images;
        try
        {
            // The icon loads before the image. If the icon throws, the image is never requested
            // and onLoadFailed receives the icon's exception.
            images = new NotificationImages(load(content.getIconUrl()), load(content.getImageUrl()));
        }
        catch (ResourceLoadException e)
        {
            callback.onLoadFailed(e);
            return;
        }
        callback.onLoaded(images);
    }

    private android.graphics.Bitmap load(String url) throws ResourceLoadException
    {
        // A null URL gives a null bitmap without touching the cache, so a notification with no
        // icon or no image still loads.
        return url == null ? null : cache.getBitmap(url);
    }
}
