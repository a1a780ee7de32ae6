/*
 * Wraps the subscription that receives events of type T, taking equality and hashing from that
 * subscription alone.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.Subscription;

import java.util.Objects;

/**
 * Who receives the events of type T that a request starts: the subscription they are posted to.
 */
public class ListenerAttributes<T extends Event>
{
    private final Subscription<? super T> subscription;

    public ListenerAttributes(Subscription<? super T> subscription)
    {
        this.subscription = subscription;
    }

    public Subscription<? super T> getSubscription()
    {
        return subscription;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The type argument is not compared, so attributes for different event types that share
        // one subscription are equal. A null subscription equals another null one and hashes to 0.
        return Objects.equals(subscription, ((ListenerAttributes<?>) o).subscription);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(subscription);
    }
}
