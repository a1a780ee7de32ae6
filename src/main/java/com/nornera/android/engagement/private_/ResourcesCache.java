package com.nornera.android.engagement.private_;

import android.graphics.Bitmap;

import com.nornera.android.core.private_.ResourceLoadException;

public interface ResourcesCache
{
    /**
     * Returns the image at the URL, downloading it the first time.
     */
    Bitmap getBitmap(String url) throws ResourceLoadException;
}
