package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * Size of the buffer before its noise was discarded.
 */
public class BufferNoiseData implements Event
{

    private final int previousBufferSize;

    public BufferNoiseData(int previousBufferSize)
    {
        this.previousBufferSize = previousBufferSize;
    }

    public int getPreviousBufferSize()
    {
        return previousBufferSize;
    }
}
