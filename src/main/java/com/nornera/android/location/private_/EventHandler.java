package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * A callback taking every event as a plain Event, for an EventDispatcher.
 */
public abstract class EventHandler
        extends EventCallback<Event>
{

    public EventHandler( EventComponent component )
    {
        super( component );
    }

}
