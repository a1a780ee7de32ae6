/*
 * Wraps NotificationPresenterImpl so that each notification first has its images loaded through
 * NotificationResources before it is shown. After a successful show, the stored opt-in state and
 * notification source are refreshed and pushController is told of the display. A NetworkException
 * during loading is logged and nothing is shown, while any other load failure shows the
 * notification without images. Clicks are reported to pushController before being delegated to the
 * inner presenter. dismissAll removes nothing itself; it schedules a registration refresh to run
 * ten seconds later.
 */
package com.nornera.android.engagement.private_;

import android.content.Context;

import com.nornera.android.common.private_.ExceptionLogger;
import com.nornera.android.common.private_.OptInChangedEvent;
import com.nornera.android.common.private_.UncaughtExceptionEvent;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.NetworkException;
import com.nornera.android.core.private_.NotificationHelper;
import com.nornera.android.core.private_.ResourceLoadException;
import com.nornera.android.core.util.DelayedTask;
import com.nornera.android.core.util.TimeoutCallback;
import com.nornera.android.core.util.Validator;
import com.nornera.android.engagement.core.EngageModule;

import java.util.concurrent.TimeUnit;

public class NotificationPresenterWithResources implements NotificationPresenter
{
    /**
     * The tag is taken from the NotificationPresenter interface, not from this class, so
     * exceptions logged here carry that tag.
     */
    private static final String TAG = LogFactory.getTag(NotificationPresenter.class);
    /**
     * TIMEOUT is 10 seconds, that is 10,000 ms, the delay scheduleLoad waits before refreshing the
     * registration.
     */
    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(10);
    private final NotificationPresenterImpl presenter;
    private final NotificationResources resources;
    private final PushController pushController;
    private final ExceptionLogger exceptionLogger;
    private final DeviceRegistry deviceRegistry;
    private final EventBus eventBus;
    /**
     * This field is replaced on every dismissAll call, and this class does not cancel the task it
     * held before. Two calls within ten seconds therefore schedule two refreshes.
     */
    DelayedTask loadTimeout;

    public static class NotificationPresenterWithResourcesBuilder
    {
        private NotificationPresenterImpl presenter;
        private NotificationResources resources;
        private PushController pushController;
        private ExceptionLogger exceptionLogger;
        private DeviceRegistry deviceRegistry;
        private EventBus eventBus;

        public NotificationPresenterWithResourcesBuilder setPresenter(NotificationPresenterImpl presenter)
        {
            this.presenter = presenter;
            return this;
        }

        public NotificationPresenterWithResourcesBuilder setResources(NotificationResources resources)
        {
            this.resources = resources;
            return this;
        }

        public NotificationPresenterWithResourcesBuilder setPushController(PushController pushController)
        {
            this.pushController = pushController;
            return this;
        }

        public NotificationPresenterWithResourcesBuilder setExceptionLogger(ExceptionLogger exceptionLogger)
        {
            this.exceptionLogger = exceptionLogger;
            return this;
        }

        public NotificationPresenterWithResourcesBuilder setDeviceRegistry(DeviceRegistry deviceRegistry)
        {
            this.deviceRegistry = deviceRegistry;
            return this;
        }

        public NotificationPresenterWithResourcesBuilder setEventBus(EventBus eventBus)
        {
            this.eventBus = eventBus;
            return this;
        }

        public NotificationPresenterWithResources build()
        {
            // build runs Validator.notNull on all six dependencies before the private constructor
            // copies them.
            Validator.notNull(presenter, "Notification Presenter");
            Validator.notNull(resources, "Notification Resources Loader");
            Validator.notNull(pushController, "Push Controller");
            Validator.notNull(exceptionLogger, "Error notifier");
            Validator.notNull(deviceRegistry, "Device Registry");
            Validator.notNull(eventBus, "Event Stream");

            return new NotificationPresenterWithResources(this);
        }
    }

    /**
     * Private, so instances come only from the builder after its checks have run.
     */
    private NotificationPresenterWithResources(NotificationPresenterWithResourcesBuilder builder)
    {
        presenter = builder.presenter;
        resources = builder.resources;
        pushController = builder.pushController;
        exceptionLogger = builder.exceptionLogger;
        deviceRegistry = builder.deviceRegistry;
        eventBus = builder.eventBus;
    }

    @Override
    public void dismissAll()
    {
        // Nothing is dismissed here; the call only schedules the delayed registration refresh.
        scheduleLoad();
    }

    @Override
    public void showNotification(NotificationPayload notification, int icon, int notificationId, String registrationPolicy)
    {
        // Passes sound 0 and a null activity. The inner presenter then uses the default sound, and
        // a tap that no URI handles opens the launch activity.
        showNotification(notification, icon, notificationId, registrationPolicy, 0, null);
    }

    /**
     * Shows the notification under the default id (0) and source (null), playing the given sound
     * resource (0 for the default sound); a tap no action URI handles opens the given activity
     * (null for the launcher activity).
     */
    @Override
    public void present(NotificationPayload notification, int icon, int soundResourceId, String actionActivity)
    {
        // The null source means updateRegistration later stores "in_loco_engage" as the source,
        // while readOptInSetting receives null.
        showNotification(notification, icon, 0, null, soundResourceId, actionActivity);
    }

    private void showNotification(final NotificationPayload notification, final int icon, final int notificationId,
                                  final String registrationPolicy, final int soundResourceId, final String actionActivity)
    {
        // Only the content is given to the loader, and the callback captures the final parameters.
        // On success the order is: show, refresh registration, then report the display to
        // pushController.
        resources.load(notification.getContent(), new NotificationResources.LoadCallback()
        {
            @Override
            public void onLoaded(NotificationImages images)
            {
                presenter.showNotification(notification, images, icon, notificationId, registrationPolicy, soundResourceId,
                        actionActivity);
                // The registration is refreshed with the same policy the notification was shown
                // under.
                updateRegistration(registrationPolicy);
                pushController.onNotificationDisplayed(notification);
            }

            @Override
            public void onLoadFailed(ResourceLoadException exception)
            {
                DevLogger.w("Failed to load Push resources", exception);
                // A NetworkException is only logged under EngageModule.NAME. The notification is
                // dropped, with no registration update and no displayed callback.
                if (exception instanceof NetworkException)
                {
                    exceptionLogger.logException(TAG, exception, EngageModule.NAME);
                }
                else
                {
                    // Any other ResourceLoadException falls back to the overload without images.
                    // That overload still tries the app icon as the large icon and uses the
                    // big-text style.
                    presenter.showNotification(notification, icon, notificationId, registrationPolicy, soundResourceId,
                            actionActivity);
                    updateRegistration(registrationPolicy);
                    pushController.onNotificationDisplayed(notification);
                }
            }
        });
    }

    @Override
    public boolean handleClick(NotificationPayload notification, String actionActivity)
    {
        // pushController hears of the open first, so the open is reported even if starting an
        // activity in the inner presenter throws.
        pushController.onNotificationOpened(notification);
        return presenter.handleClick(notification, actionActivity);
    }

    /***
     * Updates the registration from the source stored in the DeviceRegistry after 10 seconds.
     */
    private void scheduleLoad()
    {
        // onTimeout catches every Throwable and posts it as an UncaughtExceptionEvent tagged with
        // the current thread and EngageModule.NAME, so it does not escape the delayed task.
        TimeoutCallback task = new TimeoutCallback()
        {
            @Override
            public void onTimeout()
            {
                try
                {
                    // Uses the last stored source. If none is stored, readOptInSetting gets null
                    // and storeSource then writes "in_loco_engage".
                    updateRegistration(deviceRegistry.getNotificationSource());

                }
                catch (Throwable e)
                {
                    eventBus.post(new UncaughtExceptionEvent(Thread.currentThread(), e, EngageModule.NAME));
                }
            }
        };

        // The stream name comes from the runtime class's simple name, so a subclass's tasks run on
        // a stream of its own name.
        loadTimeout = new DelayedTask(eventBus.getStreamFor(getClass().getSimpleName()), task);
        loadTimeout.schedule(TIMEOUT);
    }

    private void updateRegistration(final String registrationPolicy)
    {
        // Opt-in is read from the raw policy, which may be null, before storeSource substitutes
        // the default.
        boolean optedIn = readOptInSetting(registrationPolicy);
        storeSource(registrationPolicy);
        // Writes and posts only when no opt-in is stored yet or the value differs. For example,
        // stored true and read true does nothing, while stored true and read false sets false and
        // posts OptInChangedEvent(false).
        if (!deviceRegistry.hasOptIn() || optedIn != deviceRegistry.isOptedIn())
        {
            deviceRegistry.setOptedIn(optedIn);
            eventBus.post(new OptInChangedEvent(optedIn));
        }
    }

    private void storeSource(String registrationPolicy)
    {
        if (registrationPolicy == null)
        {
            // "in_loco_engage" is the same id NotificationPresenterImpl gives its notification
            // channel.
            registrationPolicy = "in_loco_engage";
        }
        String currentSource = deviceRegistry.getNotificationSource();

        // Writes only when the stored source differs or is absent, so repeated shows under the
        // same source cause no write.
        if (currentSource == null || !currentSource.equals(registrationPolicy))
        {
            deviceRegistry.setNotificationSource(registrationPolicy);
        }
    }

    /**
     * Protected so a subclass can change how opt-in is read. It checks whether the channel for the
     * policy is enabled, with "in_loco_engage" passed as the default channel.
     */
    protected boolean readOptInSetting(String registrationPolicy)
    {
        Context appContext = Core.getContext();
        return NotificationHelper.isNotificationChannelEnabled(appContext, registrationPolicy, "in_loco_engage");
    }
}
