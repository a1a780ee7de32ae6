package com.nornera.android.location.private_;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.EventListener;
import com.nornera.android.common.private_.Subscription;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.location.core.LocationConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Answers one kind of SourceRequest with Android's own service: while started, each request's
 * reply subscription waits in replies until the source's event or a Failure is posted to it (and
 * to every subscriber of that event's class). Requests and the scanner's own work run on its
 * stream, keyed by its class name. Built with (context, eventBus, clock[, client]), then start().
 */
public abstract class SourceScanner
{
    /**
     * The action of the PendingIntents given to Google Play services, which land on
     * LocationService; their extras go to the scanner's handle.
     */
    static final String ACTION_PREFIX = "com.nornera.android.location.";

    protected final Context context;
    protected final EventBus eventBus;
    protected final TimeProvider clock;
    final String streamKey;
    private final Class<? extends Event>[] requestTypes;
    private final Subscription<Event> requests;
    private final List<Subscription> replies = new ArrayList<Subscription>();

    @SafeVarargs
    protected SourceScanner(Context context, EventBus eventBus, TimeProvider clock,
                            Class<? extends Event>... requestTypes)
    {
        this.context = context.getApplicationContext();
        this.eventBus = eventBus;
        this.clock = clock;
        this.requestTypes = requestTypes;
        this.streamKey = getClass().getName();
        this.requests = new Subscription<Event>(LocationConstants.MODULE, streamKey, new EventListener<Event>()
        {
            @Override
            public void onEvent(Event event)
            {
                if (event instanceof SourceRequest)
                {
                    replies.add(((SourceRequest) event).getReply());
                }
                onRequest(event);
            }
        });
    }

    public void start()
    {
        for (Class<? extends Event> type : requestTypes)
        {
            eventBus.subscribe(type, requests);
        }
    }

    public void stop()
    {
        for (Class<? extends Event> type : requestTypes)
        {
            eventBus.unsubscribe(type, requests);
        }
    }

    protected abstract void onRequest(Event request);

    /**
     * Posts the source's event (or Failure) to the waiting replies and every subscriber of its
     * class, on the scanner's stream.
     */
    protected void answer(final Event event)
    {
        execute(new Runnable()
        {
            @Override
            public void run()
            {
                Collection<Subscription> waiting = new ArrayList<Subscription>(replies);
                replies.clear();
                eventBus.postEventTo(event, waiting);
            }
        });
    }

    protected void execute(Runnable runnable)
    {
        eventBus.execute(streamKey, LocationConstants.MODULE, runnable);
    }

    /**
     * A PendingIntent to LocationService with the given action's suffix, for Google Play
     * services' clients.
     */
    protected PendingIntent servicePendingIntent(String action, int requestCode)
    {
        Intent intent = new Intent(ACTION_PREFIX + action)
                .setClassName(context, "com.nornera.android.location.LocationService");
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 31)
        {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        return PendingIntent.getService(context, requestCode, intent, flags);
    }
}
