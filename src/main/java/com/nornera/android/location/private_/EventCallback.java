package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * Receives the events of a Subscriber on its component's stream.
 */
public abstract class EventCallback<T>
{

    final EventComponent component;

    public EventCallback( EventComponent component )
    {
        this.component = component;
    }

    public abstract void onEvent( T event );

    /**
     * A request is noted for the component's respond before the callback sees it. Subclasses
     * that take other kinds of events on the same subscription (failures) override this.
     */
    @SuppressWarnings( "unchecked" )
    void dispatch( Event event )
    {
        if ( event instanceof EventComponent.Request )
        {
            component.onRequest( (EventComponent.Request) event );
        }
        onEvent( (T) event );
    }

}
