/*
 * Holds the resumed flag, which LifecycleImpl sets on resume and clears on pause.
 */
package com.nornera.android.engagement.private_;

import com.nornera.android.common.private_.UserRequestProvider;
import com.nornera.android.core.private_.TimeProvider;

/**
 * Whether the engagement components are running.
 */
public class LifecycleState
{
    /**
     * False until the first resume.
     */
    private boolean resumed;

    public LifecycleState(UserRequestProvider userRequestProvider, TimeProvider timeProvider)
    {
    }

    void setResumed(boolean resumed)
    {
        this.resumed = resumed;
    }
}
