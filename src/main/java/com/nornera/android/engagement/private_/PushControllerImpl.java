/*
 * Turns push lifecycle callbacks into tracked events and keeps the registration recovery job in
 * step with the device registry. Received, displayed and opened notifications all go through
 * track. It wraps the payload in a PushNotification carrying that state, adds the current user
 * request params and clock time, and hands the event to the engagement event tracker.
 * resetRegistration schedules recovery only when the registry is enabled and has a push provider,
 * and cancels it otherwise; clearAll always cancels it. The four collaborators are copied from
 * PushControllerBuilder when it builds the controller.
 */
package com.nornera.android.engagement.private_;

import android.content.Context;

import com.nornera.android.common.private_.ConsentManager;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.EventStreamController;
import com.nornera.android.common.private_.ExceptionLogger;
import com.nornera.android.common.private_.UserRequestProvider;
import com.nornera.android.core.private_.TimeProvider;

/**
 * Tracks each push through its states and keeps the registration recovery job scheduled while
 * push is enabled with a provider.
 */
public class PushControllerImpl implements PushController
{
    private final DeviceRegistry deviceRegistry;
    private final PushRecoveryScheduler recoveryScheduler;
    private final UserRequestProvider userRequestProvider;
    private final TimeProvider timeProvider;

    /**
     * Collects collaborators for the controller. Their values are copied once when build runs, so
     * setter calls made after build do not reach a controller already built.
     */
    public static class PushControllerBuilder
    {
        private DeviceRegistry deviceRegistry;
        private PushRecoveryScheduler recoveryScheduler;
        private UserRequestProvider userRequestProvider;
        private TimeProvider timeProvider;

        public PushControllerBuilder setContext(Context context)
        {
            return this;
        }

        public PushControllerBuilder setResourcesCache(ResourcesCache resourcesCache)
        {
            return this;
        }

        public PushControllerBuilder setPushStore(PushStore pushStore)
        {
            return this;
        }

        public PushControllerBuilder setExceptionLogger(ExceptionLogger exceptionLogger)
        {
            return this;
        }

        public PushControllerBuilder setRegistryStore(RegistryStore registryStore)
        {
            return this;
        }

        public PushControllerBuilder setDeviceRegistry(DeviceRegistry deviceRegistry)
        {
            this.deviceRegistry = deviceRegistry;
            return this;
        }

        public PushControllerBuilder setRecoveryScheduler(PushRecoveryScheduler recoveryScheduler)
        {
            this.recoveryScheduler = recoveryScheduler;
            return this;
        }

        public PushControllerBuilder setUserRequestProvider(UserRequestProvider userRequestProvider)
        {
            this.userRequestProvider = userRequestProvider;
            return this;
        }

        public PushControllerBuilder setConsentManager(ConsentManager consentManager)
        {
            return this;
        }

        public PushControllerBuilder setTimeProvider(TimeProvider timeProvider)
        {
            this.timeProvider = timeProvider;
            return this;
        }

        public PushControllerBuilder setEventStreamController(EventStreamController eventStreamController)
        {
            return this;
        }

        public PushControllerBuilder setEventBus(EventBus eventBus)
        {
            return this;
        }

        public PushControllerImpl build()
        {
            return new PushControllerImpl(this);
        }
    }

    /**
     * deviceRegistry, recoveryScheduler, userRequestProvider and timeProvider must be set before
     * build. Any left unset stays null, and the first method that uses it fails with a
     * NullPointerException.
     */
    private PushControllerImpl(PushControllerBuilder builder)
    {
        deviceRegistry = builder.deviceRegistry;
        recoveryScheduler = builder.recoveryScheduler;
        userRequestProvider = builder.userRequestProvider;
        timeProvider = builder.timeProvider;
    }

    @Override
    public void resetRegistration()
    {
        // Both conditions must hold: with push disabled or no provider known, a pending recovery
        // job is cancelled rather than left to run.
        if (deviceRegistry.isEnabled() && deviceRegistry.hasPushProvider())
        {
            recoveryScheduler.scheduleRecovery();
        }
        else
        {
            recoveryScheduler.cancelRecovery();
        }
    }

    @Override
    public void onNotificationReceived(NotificationPayload notification)
    {
        track(notification, "received");
    }

    @Override
    public void clearAll()
    {
        // Cancels recovery whatever the registry state; a later resetRegistration can schedule it
        // again.
        recoveryScheduler.cancelRecovery();
    }

    @Override
    public void onNotificationDisplayed(NotificationPayload notificationPayload)
    {
        track(notificationPayload, "displayed");
    }

    @Override
    public void onNotificationOpened(NotificationPayload notificationPayload)
    {
        track(notificationPayload, "opened");
    }

    /**
     * state is stored on the PushNotification and read back through getState, so the strings
     * "received", "displayed" and "opened" passed by the three callers are the values consumers of
     * the event see.
     */
    private void track(NotificationPayload notification, String state)
    {
        PushNotificationEvent.PushNotificationEventBuilder builder =
                new PushNotificationEvent.PushNotificationEventBuilder()
                        .setPushNotification(new PushNotification(notification, state));
        // Request params and timestamp are read at tracking time, not when the push first arrived,
        // so a delayed display or open carries its own time.
        builder.setRequestParams(userRequestProvider.getParams());
        builder.setTimestamp(timeProvider.currentTimeMillis());
        // The tracker is looked up in EngagementComponentsHolder on every call rather than
        // supplied by the builder, so it must be available whenever a notification event fires.
        EngagementComponentsHolder.getEventTracker().track(builder.build());
    }
}
