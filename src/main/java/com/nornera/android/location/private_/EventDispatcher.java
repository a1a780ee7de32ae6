package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * A Subscriber whose handler takes each event as a plain Event.
 */
public class EventDispatcher<T extends Event>
        extends Subscriber<T>
{

    public EventDispatcher( EventHandler handler )
    {
        super( handler );
    }

}
