package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.Subscription;

/**
 * A request to one source: the source answers the reply subscription with its event or a
 * Failure.
 */
public abstract class SourceRequest implements Event
{
    private final Subscription reply;

    protected SourceRequest(Subscription reply)
    {
        this.reply = reply;
    }

    public Subscription getReply()
    {
        return reply;
    }
}
