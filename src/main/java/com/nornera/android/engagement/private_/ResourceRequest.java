package com.nornera.android.engagement.private_;

import java.io.Serializable;

/**
 * One image download, with how long it took in milliseconds.
 */
public class ResourceRequest
{
    private final long loadDuration;

    public ResourceRequest(long loadDuration)
    {
        this.loadDuration = loadDuration;
    }

    public Serializable getLoadDuration()
    {
        return loadDuration;
    }
}
