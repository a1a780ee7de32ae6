package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventListener;
import com.nornera.android.common.private_.Subscription;
import com.nornera.android.location.core.LocationConstants;

/**
 * A bus subscription handing the events of type T to a callback, on the stream of the callback's
 * component. Like every Subscription it is compared by instance, so unsubscribe needs this one.
 */
public class Subscriber<T>
        extends Subscription<Event>
{

    public Subscriber( final EventCallback<? super T> callback )
    {
        super( LocationConstants.MODULE, callback.component.streamKey, new EventListener<Event>()
        {
            @Override
            public void onEvent( Event event )
            {
                callback.dispatch( event );
            }
        } );
    }

}
