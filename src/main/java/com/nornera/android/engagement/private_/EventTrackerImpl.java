/*
 * Records engagement events. The builder posts the engage events config on the bus when build
 * runs, and each tracked event is then built into a record, posted on the same bus and reported to
 * the listener.
 */
package com.nornera.android.engagement.private_;

import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.EventsConfig;
import com.nornera.android.common.private_.EventsConfigEvent;
import com.nornera.android.engagement.core.EngageSdkDescriptor;

/**
 * Hands the engage events config to the analytics pipeline once, then posts each engagement
 * event's record on the event bus.
 */
public class EventTrackerImpl implements EventTracker
{
    private final EventBus eventBus;
    private final EventTrackerListener listener;

    /**
     * A bus must be set before build is called, because build posts to it at once.
     */
    public static class EventTrackerBuilder
    {
        private EventBus eventBus;
        private EventsConfig eventsConfig;
        private EventTrackerListener listener;

        public EventTrackerBuilder setEventBus(EventBus eventBus)
        {
            this.eventBus = eventBus;
            return this;
        }

        public EventTrackerBuilder setEventsConfig(EventsConfig eventsConfig)
        {
            this.eventsConfig = eventsConfig;
            return this;
        }

        public EventTrackerBuilder setListener(EventTrackerListener listener)
        {
            this.listener = listener;
            return this;
        }

        public EventTrackerImpl build()
        {
            // The config event goes out on every call to build, before the tracker exists, so
            // building twice posts the config twice.
            eventBus.post(new EventsConfigEvent(EngageSdkDescriptor.NAME, eventsConfig));
            return new EventTrackerImpl(this);
        }
    }

    /**
     * Only the bus and the listener are kept; the config has already been posted by then.
     */
    private EventTrackerImpl(EventTrackerBuilder builder)
    {
        eventBus = builder.eventBus;
        listener = builder.listener;
    }

    @Override
    public void track(EngagementEvent event)
    {
        // The event is posted first and the listener is told afterwards. A null listener throws
        // after the post has already happened.
        eventBus.post(event.build());
        listener.onTracked(event);
    }
}
