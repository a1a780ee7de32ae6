/*
 * Keeps one periodic remote-config request scheduled and drives its retries. Every public action
 * is posted through EventBus.execute with the same class name and module, so the shared state
 * (scheduledTask, stored settings, retry count, last update time) is touched through those
 * runnables and through the subscription's onEvent. scheduleTask queues a periodic job through
 * RequestScheduler; when that returns false, it starts a ScheduledTask fallback instead. Fired
 * jobs arrive as RemoteConfigRequest events and record an update. handleRequestFailure queues
 * retries with a growing backoff, cancel clears the retry state, and stop tears everything down.
 * register must run for job events to reach the handler.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.core.SdkModule;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.RequestError;
import com.nornera.android.core.private_.RetryableRequestError;
import com.nornera.android.core.private_.ScheduledTask;
import com.nornera.android.core.private_.ScheduledTaskFactory;
import com.nornera.android.core.private_.ScheduledTaskListener;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.util.Validator;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PeriodicRequestHandler
{

    private static final String logTag = LogFactory.getTag(PeriodicRequestHandler.class);

    private final EventBus eventStream;

    private final PeriodicRequestStorage requestRegistry;

    private final String className;

    private final SdkModule module;

    private final String requestId;

    private final RequestScheduler scheduler;

    private final TimeProvider timeProvider;

    private final PeriodicRequestSettings settings;

    private final PermissionQuery permissionsHelper;

    private final ScheduledTaskFactory taskFactory;

    /**
     * Fallback timer used when the RequestScheduler refuses a job. It is created lazily in
     * scheduleTask and recreated by stop, so it stays null until the first refused schedule.
     */
    private ScheduledTask scheduledTask;

    /**
     * Built in the constructor, but only attached to the bus by register and detached by stop. It
     * maps each RemoteConfigRequest to onTaskAction.
     */
    Subscription<RemoteConfigRequest> eventListener;

    /**
     * Notified after each recorded update. It may be null and is set and cleared through
     * setCallback and clearCallback.
     */
    ConfigUpdateListener callback;

    /**
     * Step of the linear retry backoff. Thirty minutes is 1,800,000 ms, so computeBackoff gives 0,
     * 1,800,000 and 3,600,000 ms for 0, 1 and 2 earlier retries.
     */
    static final long backoffUnitMillis = TimeUnit.MINUTES.toMillis(30);

    private PeriodicRequestHandler(Builder builder)
    {
        Core.init(builder.context);
        this.eventStream = builder.eventStream;
        this.requestRegistry = builder.requestRegistry;
        this.className = builder.className;
        this.module = builder.module;
        this.requestId = builder.id;
        // The task factory is the only optional dependency: the builder does not check it, and a
        // default ScheduledTaskFactory is used when it is null.
        this.taskFactory = builder.taskFactory != null ? builder.taskFactory : new ScheduledTaskFactory();
        this.scheduler = builder.scheduler;
        this.timeProvider = builder.timeProvider;
        this.permissionsHelper = builder.permissionsHelper;
        this.settings = builder.settings;

        eventListener = new Subscription<RemoteConfigRequest>(builder.module, builder.className, new EventListener<RemoteConfigRequest>()
        {
            @Override
            public void onEvent(RemoteConfigRequest request)
            {
                onTaskAction(request.getAction());
            }
        });
    }

    public void setCallback(ConfigUpdateListener callback)
    {
        this.callback = callback;
    }

    public void clearCallback()
    {
        this.callback = null;
    }

    /**
     * Until this runs, fired periodic or retry jobs are not delivered to onTaskAction.
     */
    public void register()
    {
        eventStream.subscribe(RemoteConfigRequest.class, eventListener);
    }

    public void scheduleTask(final boolean immediateUpdate)
    {
        eventStream.execute(className, module, new Runnable()
        {
            @Override
            public void run()
            {
                // Rescheduling happens only when the periodic job is missing or the settings
                // differ from the stored copy. Repeated calls with unchanged settings and a live
                // job do nothing.
                if (!scheduler.isScheduled(settings.getPeriodicTaskId()) || isSettingsChanged())
                {
                    // Cancels by the previously stored settings, not the current ones, so jobs
                    // queued under old task ids are removed before the new settings overwrite
                    // them. On a first run the stored settings are null and nothing is cancelled.
                    cancelScheduledTasks(requestRegistry.getSettings());

                    requestRegistry.saveSettings(settings);

                    PeriodicTask periodicTask = PeriodicTask.builder()
                        .setTaskId(settings.getPeriodicTaskId())
                        .setAction(settings.getPeriodicTaskAction())
                        .setDescription(settings.getPeriodicTaskDescription())
                        .setPeriod(getRandomizedPeriod())
                        .setFlex(settings.getPeriodFlex())
                        .setPersistent(permissionsHelper.canPersistJobs())
                        .build();

                    boolean scheduled = scheduler.schedulePeriodicTask(periodicTask);

                    // The first-update shortcut fires only when three things hold: the job was
                    // queued, an immediate update was asked for, and no update time was ever
                    // stored (timestamp 0). It records now and notifies the listener. A queued job
                    // without immediateUpdate takes neither branch.
                    if (scheduled && immediateUpdate)
                    {
                        if (requestRegistry.getLastUpdateTimestamp() == 0)
                        {
                            requestRegistry.setLastUpdateTimestamp(timeProvider.currentTimeMillis());

                            ConfigUpdateListener callback = PeriodicRequestHandler.this.callback;
                            if (callback != null)
                            {
                                callback.onUpdate();
                            }

                        }
                    }
                    else if (!scheduled)
                    {
                        // A refused job falls back to the ScheduledTask, which is created once and
                        // started on every such call.
                        if (scheduledTask == null)
                        {
                            scheduledTask = createScheduledTask();
                        }

                        scheduledTask.start();
                    }
                }
            }
        });
    }

    public void stop()
    {
        eventStream.execute(className, module, new Runnable()
        {
            @Override
            public void run()
            {
                // The old fallback task is stopped and replaced by a fresh, unstarted one, so a
                // later scheduleTask has a task to start.
                if (scheduledTask != null)
                {
                    scheduledTask.stop();
                    scheduledTask = createScheduledTask();
                }
                // Unlike scheduleTask, this cancels by the current settings' ids.
                cancelScheduledTasks(settings);
                eventStream.unsubscribe(RemoteConfigRequest.class, eventListener);
            }
        });
    }

    public void cancel()
    {
        eventStream.execute(className, module, new Runnable()
        {
            @Override
            public void run()
            {
                // Clearing the failed flag makes getDelay pick the normal period for a later
                // fallback task, and the existing one is rescheduled to the period here. Only the
                // retry job and count are cleared; the periodic job stays queued.
                requestRegistry.setLastUpdateFailed(false);
                if (scheduledTask != null)
                {
                    scheduledTask.reschedule(settings.getPeriod());
                }
                scheduler.cancel(settings.getRetryTaskId());
                requestRegistry.clearRetries();
            }
        });
    }

    public void handleRequestFailure(final RequestError failure)
    {
        eventStream.execute(className, module, new Runnable()
        {
            @Override
            public void run()
            {
                // The failed flag is set for every error, so a fallback task created afterwards
                // waits backoffTime. Only a RetryableRequestError goes on to a retry.
                requestRegistry.setLastUpdateFailed(true);

                if (failure instanceof RetryableRequestError)
                {
                    // An already queued retry job is left in place, and the retry count is not
                    // touched.
                    if (scheduler.isScheduled(settings.getRetryTaskId()))
                    {
                        return;
                    }

                    int retries = requestRegistry.getRetries();
                    // Once the count reaches getMaxRetries, no more retries are queued, and with
                    // maxRetries 0 none ever are. For example, maxRetries 3 allows retries after
                    // 0, 30 and 60 minutes.
                    if (retries < settings.getMaxRetries())
                    {
                        RetryTask retryTask = RetryTask.builder()
                            .setTaskId(settings.getRetryTaskId())
                            .setAction(settings.getRetryTaskAction())
                            .setDescription(settings.getRetryTaskDescription())
                            .setBackoff(computeBackoff(retries))
                            .setPersistent(permissionsHelper.canPersistJobs())
                            .build();
                        // The count grows only when the job was queued. If it was refused, the
                        // fallback task, if one exists, is pushed back by backoffTime instead, and
                        // the count stays the same.
                        if (scheduler.scheduleRetryTask(retryTask))
                        {
                            requestRegistry.setRetries(retries + 1);
                        }
                        else
                        {
                            if (scheduledTask != null)
                            {
                                scheduledTask.reschedule(settings.getBackoffTime());
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Maps a job action to an update. The periodic action also clears the retry count, the retry
     * action keeps it, and any other action is ignored.
     */
    private void onTaskAction(String action)
    {
        boolean periodic = action.equals(settings.getPeriodicTaskAction());

        if (periodic || action.equals(settings.getRetryTaskAction()))
        {
            onTaskScheduled(timeProvider.currentTimeMillis(), periodic);
        }
    }

    private ScheduledTask createScheduledTask()
    {
        // The task starts from the last stored update time and the delay from getDelay. Its
        // triggers are posted back onto the event stream and recorded without resetting retries.
        return taskFactory.create(requestRegistry.getLastUpdateTimestamp(), getDelay(), new ScheduledTaskListener()
        {
            @Override
            public void onTrigger(final long timestamp)
            {
                eventStream.execute(className, module, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onTaskScheduled(timestamp, false);
                    }
                });
            }

            @Override
            public void onError(Throwable error)
            {
                // Do nothing
            }
        });
    }

    private long getDelay()
    {
        return requestRegistry.isLastUpdateFailed() ? settings.getBackoffTime() : settings.getPeriod();
    }

    /**
     * Adds a random offset in [0, periodFlex) to the period. For example, period 3600000 and flex
     * 600000 give 3600000 to 4199999. Random.nextInt throws IllegalArgumentException unless the
     * flex, cast to int, is positive.
     */
    private long getRandomizedPeriod()
    {
        return settings.getPeriod() + new Random().nextInt((int) settings.getPeriodFlex());
    }

    private long computeBackoff(int retries)
    {
        return retries * backoffUnitMillis;
    }

    /**
     * A missing stored copy counts as a change; otherwise PeriodicRequestSettings.equals decides
     * over all ten fields.
     */
    private boolean isSettingsChanged()
    {
        PeriodicRequestSettings storedSettings = requestRegistry.getSettings();

        if (storedSettings == null)
        {
            return true;
        }

        return !storedSettings.equals(settings);
    }

    /**
     * Accepts null so it can be called with the stored settings before any were saved.
     */
    private void cancelScheduledTasks(PeriodicRequestSettings settings)
    {
        if (settings != null)
        {
            scheduler.cancel(settings.getPeriodicTaskId());
            scheduler.cancel(settings.getRetryTaskId());
        }
    }

    /**
     * Shared by job events and fallback triggers: it stores the update time before notifying the
     * listener.
     */
    private void onTaskScheduled(long timeStamp, boolean resetRetries)
    {
        requestRegistry.setLastUpdateTimestamp(timeStamp);
        if (resetRetries)
        {
            requestRegistry.clearRetries();
        }
        // Reading the field into a local once means a clearCallback between the null check and
        // onUpdate cannot cause a NullPointerException.
        ConfigUpdateListener callback = this.callback;
        if (callback != null)
        {
            callback.onUpdate();
        }
    }

    public static class Builder
    {
        private Context context;

        private EventBus eventStream;

        private PeriodicRequestStorage requestRegistry;

        private String className;

        private SdkModule module;

        private String id;

        private ScheduledTaskFactory taskFactory;

        private RequestScheduler scheduler;

        private TimeProvider timeProvider;

        private PeriodicRequestSettings settings;

        private PermissionQuery permissionsHelper;

        public Builder setContext(Context context)
        {
            this.context = context;
            return this;
        }

        public Builder setEventStream(EventBus eventStream)
        {
            this.eventStream = eventStream;
            return this;
        }

        public Builder setRequestRegistry(PeriodicRequestStorage requestRegistry)
        {
            this.requestRegistry = requestRegistry;
            return this;
        }

        public Builder setClassName(String className)
        {
            this.className = className;
            return this;
        }

        public Builder setModule(SdkModule module)
        {
            this.module = module;
            return this;
        }

        public Builder setId(String id)
        {
            this.id = id;
            return this;
        }

        public Builder setTaskFactory(ScheduledTaskFactory taskScheduler)
        {
            this.taskFactory = taskScheduler;
            return this;
        }

        public Builder setScheduler(RequestScheduler scheduler)
        {
            this.scheduler = scheduler;
            return this;
        }

        public Builder setTimeProvider(TimeProvider timeProvider)
        {
            this.timeProvider = timeProvider;
            return this;
        }

        public Builder setSettings(PeriodicRequestSettings settings)
        {
            this.settings = settings;
            return this;
        }

        public Builder setPermissionsHelper(PermissionQuery permissionQuery)
        {
            this.permissionsHelper = permissionQuery;
            return this;
        }

        public PeriodicRequestHandler build()
        {
            // Every dependency except the task factory must be set; otherwise Validator.notNull
            // rejects the build.
            Validator.notNull(context, "Context");
            Validator.notNull(eventStream, "Event Stream");
            Validator.notNull(id, "Id");
            Validator.notNull(requestRegistry, "Request Registry");
            Validator.notNull(className, "Class Name");
            Validator.notNull(module, "Module");
            Validator.notNull(scheduler, "Request Scheduler");
            Validator.notNull(timeProvider, "Time Provider");
            Validator.notNull(settings, "Request Settings");
            Validator.notNull(permissionsHelper, "Permissions Helper");
            return new PeriodicRequestHandler(this);
        }
    }
}
