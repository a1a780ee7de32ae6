package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * A source's callback: its subscription gets either the source's event (onResult) or a Failure
 * (onFailure).
 */
public abstract class SourceCallback<T>
        extends EventCallback<T>
{
    public SourceCallback(EventComponent component)
    {
        super(component);
    }

    public abstract void onResult(T event);

    public abstract void onFailure(Failure failure);

    @Override
    public void onEvent(T event)
    {
        onResult(event);
    }

    @Override
    void dispatch(Event event)
    {
        if (event instanceof Failure)
        {
            onFailure((Failure) event);
        }
        else
        {
            super.dispatch(event);
        }
    }
}
