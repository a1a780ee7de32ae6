package com.nornera.android.location.private_;

/**
 * The most probable activity in the SDK's codes (as ActivityRecognitionParser maps them) and its
 * confidence.
 */
public class ActivityEvent
{
    private final int type;
    private final int confidence;

    public ActivityEvent(int type, int confidence)
    {
        this.type = type;
        this.confidence = confidence;
    }

    public int getType()
    {
        return type;
    }

    public int getConfidence()
    {
        return confidence;
    }
}
