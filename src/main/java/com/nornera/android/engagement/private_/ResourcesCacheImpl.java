/*
 * Returns bitmaps by URL, reusing one already held in an in-memory map and otherwise downloading
 * and decoding it over HTTP. getBitmap reads the map under its lock and downloads outside the lock
 * on a miss, so a slow download doesn't block other lookups. It then stores the result under the
 * lock.
 */
package com.nornera.android.engagement.private_;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nornera.android.common.private_.ExceptionLogger;
import com.nornera.android.core.private_.AppState;
import com.nornera.android.core.private_.DataStore;
import com.nornera.android.core.private_.NetworkException;
import com.nornera.android.core.private_.ResourceLoadException;
import com.nornera.android.core.private_.ResourceProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads notification images over HTTP and keeps them in memory by URL.
 */
public class ResourcesCacheImpl implements ResourcesCache
{
    /**
     * Guarded by its own monitor. Entries are never removed, and only decoded bitmaps are stored,
     * since download throws instead of returning null.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static class ResourcesCacheBuilder
    {
        public ResourcesCacheBuilder setContext(Context context)
        {
            return this;
        }

        public ResourcesCacheBuilder setAppState(AppState appState)
        {
            return this;
        }

        public ResourcesCacheBuilder setProcessor(ResourceProcessor processor)
        {
            return this;
        }

        public ResourcesCacheBuilder setDataStore(DataStore dataStore)
        {
            return this;
        }

        public ResourcesCacheBuilder setExceptionLogger(ExceptionLogger exceptionLogger)
        {
            return this;
        }

        public ResourcesCacheImpl build()
        {
            return new ResourcesCacheImpl();
        }
    }

    @Override
    public Bitmap getBitmap(String url) throws ResourceLoadException
    {
        Bitmap bitmap;
        synchronized (bitmaps)
        {
            bitmap = bitmaps.get(url);
        }
        // Two threads missing the same URL at once both download it, and the later put replaces
        // the earlier bitmap.
        if (bitmap == null)
        {
            bitmap = download(url);
            synchronized (bitmaps)
            {
                bitmaps.put(url, bitmap);
            }
        }
        return bitmap;
    }

    private static Bitmap download(String url) throws ResourceLoadException
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it cannot decode. That case becomes a
            // ResourceLoadException, so null is never cached.
            if (bitmap == null)
            {
                throw new ResourceLoadException("Not an image: " + url);
            }
            return bitmap;
        }
        catch (IOException e)
        {
            // I/O failures are wrapped in NetworkException. A malformed URL also ends up here,
            // because MalformedURLException is an IOException.
            throw new NetworkException(e);
        }
        finally
        {
            // disconnect runs on success and on every failure that happens after the connection
            // object exists.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
