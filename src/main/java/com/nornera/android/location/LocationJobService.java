/*
 * A JobScheduler service that starts location tracking when its job starts and stops it when the
 * job is stopped, doing both on the SDK's dedicated thread through EventPipeline. The start task
 * stores the event bus and logger from SdkComponentAccessor in fields that the stop task and the
 * error handler reuse. A stop therefore relies on an earlier start having filled them. A static
 * flag reports whether a start has run without a matching stop.
 */
package com.nornera.android.location;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.nornera.android.common.private_.ExceptionLogger;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.location.private_.LocationStartedEvent;
import com.nornera.android.location.private_.LocationStoppedEvent;
import com.nornera.android.location.private_.LocationTracker;
import com.nornera.android.location.private_.LocationEventRouter;

/**
 * JobService that starts and stops location tracking.
 */
public class LocationJobService extends JobService
{
    private static final String TAG = LogFactory.getTag(LocationJobService.class);

    /**
     * Because this flag is static, isJobServiceRunning reflects the latest start or stop across
     * all instances.
     */
    private static boolean running;
    private EventBus eventStream;
    private ExceptionLogger errorNotifier;

    @Override
    public boolean onStartJob(final JobParameters params)
    {
        postToInLocoThread(new EventCallback() {
            @Override
            public void run() {
                try {
                    running = true;

                    eventStream = SdkComponentAccessor.getEventBus();
                    errorNotifier = SdkComponentAccessor.getLogger();

                    LocationTracker.INSTANCE.start(getApplicationContext());

                    eventStream.post(new LocationStartedEvent());

                    // Dispatches a fixed action with no extras bundle, through the same router
                    // path that LocationService uses for intent actions.
                    LocationEventRouter.getEvents().
                            dispatch("com.nornera.android.location.35P9UYOU7RMPTCR0VX7B", null);

                } catch (Throwable t) {
                    uncaughtException(t, params);
                }
            }
        });

        // True tells the system the job is still running after this method returns, because the
        // work is queued on the SDK thread.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params)
    {
        postToInLocoThread(new EventCallback() {
            @Override
            public void run() {
                try {
                    LocationTracker.INSTANCE.stop(getApplicationContext());

                    eventStream.post(new LocationStoppedEvent());

                    running = false;

                } catch (Throwable t) {
                    uncaughtException(t, params);
                }
            }
        });

        // False asks the system not to reschedule the job after it is stopped.
        return false;
    }

    public static boolean isJobServiceRunning()
    {
        return running;
    }

    private static void postToInLocoThread(EventCallback theTask)
    {
        EventPipeline.getInstance()
                .subscribeOn(EventExecutors.inLocoThread())
                .then(theTask)
                .start();
    }

    private void uncaughtException(Throwable theThrowable, JobParameters params)
    {
        try {
            // If the bus was obtained, a stopped event is posted; otherwise the job is finished at
            // once without a reschedule. Any error while reporting is swallowed.
            if (eventStream != null) {
                eventStream.post(new LocationStoppedEvent());
            } else {
                jobFinished(params, false);
            }

            errorNotifier.logException(TAG, theThrowable, com.nornera.android.location.core.LocationConstants.LOCATION_COMPONENT);
        } catch (Throwable t) {
            // failures while reporting are ignored
        }
    }
}
