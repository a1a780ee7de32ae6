/*
 * Runs an asynchronous event bus on two shared worker streams plus any number of keyed exclusive
 * streams. Every subscription change and every routing decision runs as a task on the first shared
 * stream, which owns the subscription map. Each matched listener is then queued on the stream
 * chosen by its subscription key, so all work for one key lands on the same stream. Listener and
 * task failures become UncaughtExceptionEvents that are posted back through the bus, while
 * failures a stream reports itself go to the error logger.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.core.SdkModule;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.util.StreamThread;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EventBusImpl implements EventBus, Thread.UncaughtExceptionHandler
{
    private static final int THREAD_COUNT = 2;

    static final String LOG_TAG = LogFactory.getTag(EventBusImpl.class);

    private final StreamThread primaryStream;
    private ErrorLogger errorLogger;
    /**
     * Shared streams; index 0 is also the primary stream that owns the subscriptions.
     */
    final StreamThread[] eventStreams;
    final ConcurrentHashMap<String, StreamThread> exclusiveStreams;
    /**
     * Remembers the counter value each non-exclusive key received, so later lookups return the
     * same shared stream; entries are never removed.
     */
    final ConcurrentHashMap<String, Integer> streamIndexByKey;
    /**
     * Round-robin counter, read and advanced only inside synchronized getStreamFor.
     */
    private int nextStreamIndex;
    /**
     * Guarded by this object's monitor; lets createExclusiveStream decide whether to start a new
     * stream itself.
     */
    private boolean started;

    /**
     * Plain HashMap with no locking, because only tasks running on primaryStream read or write it.
     */
    final Map<Class<? extends Event>, Set<Subscription>> subscriptions;

    public EventBusImpl(final Context context)
    {
        com.nornera.android.core.Core.init(context);
        eventStreams = new StreamThread[THREAD_COUNT];
        for (int i = 0; i < THREAD_COUNT; i++)
        {
            // Each stream gets this bus as its handler, so uncaughtException sees the failures the
            // stream reports.
            eventStreams[i] = new StreamThread("EventStreamThread" + i, this);
        }
        primaryStream = eventStreams[0];

        exclusiveStreams = new ConcurrentHashMap<>();
        streamIndexByKey = new ConcurrentHashMap<>();
        nextStreamIndex = 0;
        subscriptions = new HashMap<>();
    }

    public void setErrorLogger(ErrorLogger errorLogger)
    {
        this.errorLogger = errorLogger;
    }

    /**
     * Synchronized with createExclusiveStream, so each exclusive stream is started exactly once,
     * either here or when it is created.
     */
    public synchronized void start()
    {
        started = true;
        for (StreamThread stream : eventStreams)
        {
            stream.start();
        }
        for (StreamThread stream : exclusiveStreams.values())
        {
            stream.start();
        }
    }

    /**
     * Quits every shared and exclusive stream; started stays true, so an exclusive stream created
     * afterwards is started at once.
     */
    public void stop()
    {
        for (StreamThread stream : eventStreams)
        {
            stream.quit();
        }
        for (StreamThread stream : exclusiveStreams.values())
        {
            stream.quit();
        }
    }

    @Override
    public void subscribe(final Class<? extends Event> eventType, final Subscription subscription)
    {
        // The change is queued on the primary stream, so it applies only to posts queued after it.
        // A duplicate is absorbed by the set, which compares Subscriptions by identity.
        primaryStream.post(new Runnable()
        {
            @Override
            public void run()
            {
                Set<Subscription> subscriptionsForType = subscriptions.get(eventType);
                if (subscriptionsForType == null)
                {
                    subscriptionsForType = new HashSet<>();
                    subscriptions.put(eventType, subscriptionsForType);
                }
                subscriptionsForType.add(subscription);
            }
        });
    }

    @Override
    public void unsubscribe(final Class<? extends Event> eventType, final Subscription subscription)
    {
        // Queued like subscribe. An unknown type or subscription is ignored, and a type whose set
        // becomes empty is dropped from the map.
        primaryStream.post(new Runnable()
        {
            @Override
            public void run()
            {
                Collection<Subscription> subscriptionsForType = subscriptions.get(eventType);
                if (subscriptionsForType == null)
                {
                    return;
                }
                subscriptionsForType.remove(subscription);
                if (subscriptionsForType.isEmpty())
                {
                    subscriptions.remove(eventType);
                }
            }
        });
    }

    @Override
    public synchronized void createExclusiveStream(String key)
    {
        // Creating an existing key again does nothing. A new stream is started at once if the bus
        // has been started, otherwise by start().
        if (!exclusiveStreams.containsKey(key))
        {
            StreamThread stream = new StreamThread("EventStreamExclusiveThread", this);
            if (started)
            {
                stream.start();
            }
            exclusiveStreams.put(key, stream);
        }
    }

    @Override
    public void post(final Event event)
    {
        // Matching uses the event's exact runtime class, so listeners of a supertype or interface
        // are not called. Example: an event with subscriptions keyed x and y yields two tasks, one
        // on each key's stream.
        primaryStream.post(new Runnable()
        {
            @Override
            public void run()
            {
                @SuppressWarnings("unchecked") Class<? extends Event> type = event.getClass();
                if (subscriptions.containsKey(type))
                {
                    for (Subscription subscription : subscriptions.get(type))
                    {
                        streamOf(subscription)
                                .post(toRunnable(subscription.getListener(), subscription.getExecutionType(), event));
                    }
                }
            }
        });
    }

    @Override
    public void postEventTo(final Event event, final Collection<? extends Subscription> subscriptions)
    {

        // Delivers to the given subscriptions plus those registered for the event's class; merging
        // them into one set means a subscription found in both is called once.
        primaryStream.post(new Runnable()
        {
            @Override
            public void run()
            {
                Set<Subscription> targetSubscriptions = new HashSet<>(subscriptions);

                @SuppressWarnings("unchecked") Class<? extends Event> type = event.getClass();
                if (EventBusImpl.this.subscriptions.containsKey(type))
                {
                    targetSubscriptions.addAll(EventBusImpl.this.subscriptions.get(type));
                }

                for (Subscription targetSubscription : targetSubscriptions)
                {
                    streamOf(targetSubscription)
                            .post(toRunnable(targetSubscription.getListener(), targetSubscription.getExecutionType(), event));
                }
            }
        });


    }

    @Override
    public void dispatchPayload(final Payload payload, final Collection<? extends Subscription> subscriptions)
    {
        // Registered subscriptions are not consulted, and null entries are skipped. Every other
        // listener must be a PayloadListener, because the cast runs on the primary stream before
        // the task is queued.
        primaryStream.post(new Runnable()
        {
            @Override
            public void run()
            {
                for (Subscription subscription : subscriptions)
                {
                    if (subscription == null)
                        continue;

                    streamOf(subscription).post(toRunnable((PayloadListener) subscription
                            .getListener(), subscription.getExecutionType(), payload));
                }
            }
        });
    }

    @Override
    public void execute(String streamKey, final SdkModule module, final Runnable runnable)
    {
        // Any throwable from the runnable is reported as a fatal UncaughtExceptionEvent tagged
        // with module and posted through the primary stream.
        getStreamFor(streamKey).post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    runnable.run();
                }
                catch (Throwable e)
                {
                    post(new UncaughtExceptionEvent(Thread.currentThread(), e, module));
                }
            }
        });
    }

    /**
     * Exclusive streams win over shared ones. A new shared key takes the current counter value and
     * the counter moves on, so keys a, b and c get values 0, 1 and 2 and streams 0, 1 and 0;
     * asking for a again returns stream 0. A null key makes ConcurrentHashMap throw
     * NullPointerException.
     */
    @Override
    public synchronized StreamThread getStreamFor(String key)
    {
        if (exclusiveStreams.containsKey(key))
        {
            return exclusiveStreams.get(key);
        }

        if (streamIndexByKey.containsKey(key))
        {
            int existingStreamIndex = streamIndexByKey.get(key);
            return eventStreams[existingStreamIndex % THREAD_COUNT];
        }

        streamIndexByKey.put(key, nextStreamIndex);
        return eventStreams[nextStreamIndex++ % THREAD_COUNT];
    }

    /**
     * Logs only when an error logger has been set; otherwise the failure is dropped.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e)
    {
        if (errorLogger != null)
        {
            errorLogger.logError(LOG_TAG, e);
        }
    }

    private StreamThread streamOf(Subscription subscription)
    {
        return getStreamFor(subscription.getKey());
    }

    /**
     * Wraps the listener call so that a throwing listener becomes a fatal UncaughtExceptionEvent
     * for module instead of escaping the stream's task.
     */
    private <T extends Event, U extends Payload> Runnable toRunnable(final PayloadListener<T, U> listener, final SdkModule module, final U payload)
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    listener.onPayload(payload);
                }
                catch (Throwable e)
                {
                    post(new UncaughtExceptionEvent(Thread.currentThread(), e, module));
                }
            }
        };
    }

    /**
     * Same wrapping for events; the captured thread is the stream thread running the listener.
     */
    private <T extends Event> Runnable toRunnable(final EventListener<T> listener, final SdkModule module, final T event)
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    listener.onEvent(event);
                }
                catch (Throwable e)
                {
                    post(new UncaughtExceptionEvent(Thread.currentThread(), e, module));
                }
            }
        };
    }
}
