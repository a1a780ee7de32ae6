/*
 * Listens on the event bus for user updates and answers each with a GeneralData post carrying the
 * current user request parameters. The subscription is built in the constructor but takes effect
 * only once start registers it, so updates posted earlier are not answered. The bus passed to the
 * builder is used both to receive and to post.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.private_.TimeProvider;

/**
 * Once started, answers every change of the user id or address with a general data record, so
 * the ids reported for this device follow the user's changes.
 */
public class UserIdStoreImpl implements UserIdStore
{
    /**
     * The simple class name serves as the log tag for the subscription.
     */
    private static final String tag = UserIdStoreImpl.class.getSimpleName();

    private final EventBus eventBus;

    private final UserRequestProvider requestProvider;

    private final TimeProvider timeProvider;

    private final Subscription<UserUpdatedEvent> userListener;

    private UserIdStoreImpl(Builder builder)
    {
        this.eventBus = builder.eventBus;
        this.requestProvider = builder.requestProvider;
        this.timeProvider = builder.timeProvider;

        // Registered under the events module, the same module that handles the GeneralData posted
        // below.
        this.userListener = new Subscription<>(CommonModules.EVENTS_MODULE, tag,
                new EventListener<UserUpdatedEvent>()
                {
                    @Override
                    public void onEvent(UserUpdatedEvent event)
                    {
                        // Parameters are read when each event arrives, so the post carries the
                        // user's latest values.
                        eventBus.post(new GeneralData(requestProvider.getParams()));
                    }
                });
    }

    @Override
    public void start()
    {
        // Must be called for any update to be answered.
        eventBus.subscribe(UserUpdatedEvent.class, userListener);
    }

    public static class Builder
    {
        private EventBus eventBus;

        private UserRequestProvider requestProvider;

        private TimeProvider timeProvider;

        public Builder setEventBus(EventBus eventBus)
        {
            this.eventBus = eventBus;
            return this;
        }

        public Builder setRequestProvider(UserRequestProvider requestProvider)
        {
            this.requestProvider = requestProvider;
            return this;
        }

        public Builder setTimeProvider(TimeProvider timeProvider)
        {
            this.timeProvider = timeProvider;
            return this;
        }

        public UserIdStoreImpl build()
        {
            return new UserIdStoreImpl(this);
        }
    }
}
