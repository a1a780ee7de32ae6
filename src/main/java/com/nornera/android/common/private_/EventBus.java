/*
 * Contract for an asynchronous dispatcher. Listeners subscribe by event class, and posted events
 * and payloads run as tasks on worker streams chosen by a string key. Failures go to an error
 * logger that is set separately. start and stop bound the streams' lifetime, and exclusive streams
 * give a key its own stream.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.SdkModule;
import com.nornera.android.core.util.StreamThread;

import java.util.Collection;

public interface EventBus
{
    void setErrorLogger(ErrorLogger errorLogger);

    void start();

    void stop();

    void subscribe(final Class<? extends Event> eventType, final Subscription subscription);

    void unsubscribe(Class<? extends Event> eventType, Subscription subscription);

    void createExclusiveStream(String key);

    void post(final Event event);

    void postEventTo(final Event event, final Collection<? extends Subscription> subscriptions);

    void dispatchPayload(final Payload payload, final Collection<? extends Subscription> subscriptions);

    void execute(String threadKey, final SdkModule module, final Runnable runnable);

    StreamThread getStreamFor(String key);
}
