package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * The answer to a ContextRequest, or a fresh Wi-Fi scan sent unasked: the assembled context.
 */
public class ContextResult implements Event
{
    private final EventContext context;

    public ContextResult(EventContext context)
    {
        this.context = context;
    }

    public EventContext getContext()
    {
        return context;
    }
}
