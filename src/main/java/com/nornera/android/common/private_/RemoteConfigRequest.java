package com.nornera.android.common.private_;

import android.os.Bundle;

/**
 * A scheduled action received by the common receiver, posted so the periodic handler that owns
 * the action can run it.
 */
public class RemoteConfigRequest implements Event
{
    private final String action;

    private final Bundle extras;

    public RemoteConfigRequest(String action, Bundle extras)
    {
        this.action = action;
        this.extras = extras;
    }

    public String getAction()
    {
        return action;
    }
}
