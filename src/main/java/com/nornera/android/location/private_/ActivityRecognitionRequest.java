/*
 * A request with no payload of its own; the reply subscription goes to SourceRequest as given.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Subscription;

/**
 * Asks for the current activity.
 */
public class ActivityRecognitionRequest extends SourceRequest
{
    public ActivityRecognitionRequest(Subscription reply)
    {
        super(reply);
    }
}
