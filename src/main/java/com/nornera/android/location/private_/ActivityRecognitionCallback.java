package com.nornera.android.location.private_;

/**
 * Gets the detected activities (ActivityRecognitionData) or their source's Failure.
 */
public abstract class ActivityRecognitionCallback
        extends SourceCallback<ActivityRecognitionData>
{
    public ActivityRecognitionCallback(EventComponent component)
    {
        super(component);
    }
}
