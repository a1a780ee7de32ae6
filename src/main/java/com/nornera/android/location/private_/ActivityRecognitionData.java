package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * A detected activity: the SDK's activity type code (as ActivityRecognitionParser maps it), its
 * confidence and when it was detected.
 */
public class ActivityRecognitionData implements Event
{

    private final int type;
    private final int confidence;
    private final long timestamp;

    public ActivityRecognitionData(int type, int confidence, long timestamp)
    {
        this.type = type;
        this.confidence = confidence;
        this.timestamp = timestamp;
    }

    public int getType()
    {
        return type;
    }

    public int getConfidence()
    {
        return confidence;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
}
