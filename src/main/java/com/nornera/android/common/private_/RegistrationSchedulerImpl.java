/*
 * Sends a registration event holding the ad tracking flag, consent state and properties, and sends
 * again when properties or consent change. start subscribes two bus listeners and sends once. Each
 * send runs on the event bus, compares against the stored registration and skips when nothing
 * changed within seven days. Success stores the registration and its time and cancels the recovery
 * job; failure schedules recovery. Errors are logged only when they are ReportableException
 * instances.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.ReportableException;
import com.nornera.android.core.private_.RequestError;
import com.nornera.android.core.private_.TimeProvider;

import java.util.concurrent.TimeUnit;

public class RegistrationSchedulerImpl implements RegistrationScheduler
{
    /**
     * Tagged with the interface class, not with this implementation.
     */
    private static final String logTag = LogFactory.getTag(RegistrationScheduler.class);

    private static final String className = RegistrationSchedulerImpl.class.getSimpleName();

    /**
     * Seven days, 604,800,000 ms; an unchanged registration is sent again only after this much
     * time has passed since the stored time.
     */
    static final long maxRegistrationAge = TimeUnit.DAYS.toMillis(7);

    private EventBus eventBus;

    private RegistrationStorage registrationStorage;

    /**
     * Named clock, but it supplies the property map through getAllProperties.
     */
    private Properties clock;

    private UserRequestProvider appSettings;

    /**
     * Named storage, but it serves as the time source for the age check and the timestamps.
     */
    private TimeProvider storage;

    private EventSender eventSender;

    private ExceptionLogger logger;

    /**
     * Scheduled on a failed send and cancelled on a successful one.
     */
    private RegistrationRecovery recovery;

    /**
     * Both listeners are created once in the constructor and only subscribed in start.
     */
    private Subscription<RegistrationPropertiesChangedEvent> registrationListener;

    private Subscription<PrivacyConsentChangedEvent> consentListener;

    /**
     * Copies the builder fields as they are; any left unset stay null.
     */
    public RegistrationSchedulerImpl(RegistrationSchedulerBuilder builder)
    {
        this.eventBus = builder.eventBus;
        this.registrationStorage = builder.registrationStorage;
        this.clock = builder.clock;
        this.appSettings = builder.appSettings;
        this.storage = builder.storage;
        this.eventSender = builder.eventSender;
        this.logger = builder.logger;
        this.recovery = builder.recovery;

        this.registrationListener = new Subscription<>(CommonModules.SDK_MODULE,
                className,
                new EventListener<RegistrationPropertiesChangedEvent>()
                {
                    @Override
                    public void onEvent(RegistrationPropertiesChangedEvent event)
                    {
                        sendRegistration();
                    }
                });

        this.consentListener = new Subscription<>(CommonModules.SDK_MODULE,
                className,
                new EventListener<PrivacyConsentChangedEvent>()
                {
                    @Override
                    public void onEvent(PrivacyConsentChangedEvent event)
                    {
                        sendRegistration();
                    }
                });
    }

    @Override
    public void start()
    {
        // Subscribing first means a property or consent change after this call triggers another
        // send.
        eventBus.subscribe(RegistrationPropertiesChangedEvent.class, registrationListener);
        eventBus.subscribe(PrivacyConsentChangedEvent.class, consentListener);

        // The first send takes the same path as event-driven sends, including the duplicate check.
        sendRegistration();
    }

    @Override
    public void sendRegistration()
    {
        // Every read and write of the registration storage happens inside runnables given to
        // eventBus.execute, including the callback work.
        eventBus.execute(className, CommonModules.SDK_MODULE, new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The parameters are read again on each send, so the current consent and ad
                    // tracking state are what gets compared.
                    UserRequestParams params = appSettings.getParams();

                    final Registration currentRegistration =
                            new Registration.RegistrationBuilder()
                                    .setAdTrackingEnabled(params.getAdTrackingEnabled())
                                    .setConsentState(params.getPrivacyConsent())
                                    .setProperties(clock.getAllProperties())
                                    .build();

                    // Null when nothing has been stored yet, which always leads to a send.
                    Registration registrationAttempt = registrationStorage.getRegistration();

                    // Skip unchanged registrations until they are older than the maximum age
                    if (registrationAttempt != null
                            && registrationAttempt.equals(currentRegistration)
                            && !storage.hasElapsed(registrationStorage.getRegistrationTime(), maxRegistrationAge))
                    {
                        // Example: a stored registration equal to the current one and stored three
                        // days ago is skipped, while the same one stored eight days ago is sent
                        // again.
                        return;
                    }

                    // The stored retry count travels with the registration in the request.
                    RegistrationRequest request = new RegistrationRequest(currentRegistration,
                            registrationStorage.getRetryCount());

                    RegistrationEvent event = new RegistrationEvent.RegistrationEventBuilder()
                            .setRequest(request)
                            .setRequestParams(params)
                            .setTimestamp(storage.currentTimeMillis())
                            .build();

                    // Both outcomes are posted back to the bus before they touch storage or
                    // recovery.
                    eventSender.sendEvent(event.build(), new SendCallback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            eventBus.execute(className, CommonModules.SDK_MODULE, new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Storing the registration and its time here is what lets
                                    // later identical sends be skipped for seven days.
                                    registrationStorage.setRegistration(currentRegistration);
                                    registrationStorage.setRegistrationTime(storage.currentTimeMillis());

                                    // The recovery job is cancelled if scheduled, since the
                                    // registration went through.
                                    recovery.cancel();

                                    DevLogger.i("Event sent: registration_event");
                                }
                            });
                        }

                        @Override
                        public void onFailure(final RequestError error)
                        {
                            eventBus.execute(className, CommonModules.SDK_MODULE, new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    DevLogger.w("Failed to send event: registration_event");
                                    // The stored registration is left unchanged, so the next call
                                    // sends again even if nothing changed.
                                    recovery.schedule();

                                    handleError(error);
                                }
                            });
                        }
                    });
                }
                catch (Throwable error)
                {
                    // Any throwable from building or sending lands here; only ReportableException
                    // instances are logged and all others are dropped.
                    handleError(error);
                }
            }
        });
    }

    private void handleError(Throwable error)
    {
        // A RequestError from a failed send goes through the same check.
        if (error instanceof ReportableException)
        {
            logger.logException(logTag, error, CommonModules.SDK_MODULE);
        }
    }

    /**
     * Builder without validation; each setter returns the builder for chaining.
     */
    public static class RegistrationSchedulerBuilder
    {
        private EventBus eventBus;

        private RegistrationStorage registrationStorage;

        private UserRequestProvider appSettings;

        private Properties clock;

        private TimeProvider storage;

        private EventSender eventSender;

        private ExceptionLogger logger;

        private RegistrationRecovery recovery;

        public RegistrationSchedulerBuilder setEventBus(EventBus eventBus)
        {
            this.eventBus = eventBus;
            return this;
        }

        public RegistrationSchedulerBuilder setRegistrationStorage(
                RegistrationStorage registrationStorage)
        {
            this.registrationStorage = registrationStorage;
            return this;
        }

        public RegistrationSchedulerBuilder setAppSettings(UserRequestProvider appSettings)
        {
            this.appSettings = appSettings;
            return this;
        }

        public RegistrationSchedulerBuilder setStorage(TimeProvider storage)
        {
            this.storage = storage;
            return this;
        }

        public RegistrationSchedulerBuilder setLogger(ExceptionLogger logger)
        {
            this.logger = logger;
            return this;
        }

        public RegistrationSchedulerBuilder setEventSender(EventSender eventSender)
        {
            this.eventSender = eventSender;
            return this;
        }

        public RegistrationSchedulerBuilder setClock(Properties clock)
        {
            this.clock = clock;
            return this;
        }

        public RegistrationSchedulerBuilder setRecovery(RegistrationRecovery recovery)
        {
            this.recovery = recovery;
            return this;
        }

        public RegistrationSchedulerImpl build()
        {
            return new RegistrationSchedulerImpl(this);
        }
    }
}
