/*
 * An unbound service that starts location tracking when created, forwards each start command's
 * action and extras to the location events router, and stops tracking when destroyed. Every
 * lifecycle step is posted to the SDK's dedicated thread. The eventStream field is set by the
 * onCreate task and reused by the later tasks. If the location component is disabled when a
 * command arrives, the service posts a stopped event and stops itself.
 */
package com.nornera.android.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.location.private_.LocationStartedEvent;
import com.nornera.android.location.private_.LocationStoppedEvent;
import com.nornera.android.location.private_.LocationTracker;
import com.nornera.android.location.private_.LocationEventRouter;

public class LocationService extends Service
{
    private static final String TAG = LogFactory.getTag(LocationService.class);

    private EventBus eventStream;

    @Override
    public void onCreate()
    {
        super.onCreate();

        postToInLocoThread(new EventCallback() {
            @Override
            public void run() {
                try {
                    eventStream = SdkComponentAccessor.getEventBus();

                    LocationTracker.INSTANCE.start(getApplicationContext());

                    eventStream.post(new LocationStartedEvent());

                } catch (Throwable t) {
                    uncaughtException(t);
                }
            }
        });
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        postToInLocoThread(new EventCallback() {
            @Override
            public void run() {
                try {
                    // The enabled check runs on every command, so turning the component off at
                    // runtime ends the service on its next start command.
                    if (com.nornera.android.location.core.LocationConstants.LOCATION_COMPONENT.isEnabled()) {
                        // Core.init runs before any dispatch. A null intent, or an intent without
                        // an action, dispatches nothing.
                        Core.init(getApplicationContext());

                        if (intent != null) {
                            String action = intent.getAction();
                            if (action != null) {
                                LocationEventRouter.getEvents().
                                        dispatch(action, intent.getExtras());
                            }
                        }
                    } else {
                        eventStream.post(new LocationStoppedEvent());

                        stopSelf();
                    }

                } catch (Throwable t) {
                    uncaughtException(t);
                }
            }
        });
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        postToInLocoThread(new EventCallback() {
            @Override
            public void run() {
                try {
                    LocationTracker.INSTANCE.stop(getApplicationContext());

                    eventStream.post(new LocationStoppedEvent());

                } catch (Throwable t) {
                    uncaughtException(t);
                }
            }
        });

        // super.onDestroy runs right away while the stop task is only queued, so tracking may stop
        // after the service has been torn down.
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null makes the service unbindable, so it is driven only by start commands.
        return null;
    }

    private static void postToInLocoThread(EventCallback theTask)
    {
        EventPipeline.getInstance()
                .subscribeOn(EventExecutors.inLocoThread())
                .then(theTask)
                .start();
    }

    private void uncaughtException(Throwable theThrowable)
    {
        try {
            // If the bus is known, a stopped event is posted; otherwise the service stops itself
            // directly. The error is then logged under the location component, and any failure
            // while reporting is swallowed.
            if (eventStream != null) {
                eventStream.post(new LocationStoppedEvent());
            } else {
                stopSelf();
            }

            SdkComponentAccessor.getLogger().logException(TAG, theThrowable, com.nornera.android.location.core.LocationConstants.LOCATION_COMPONENT);

        } catch (Throwable t) {
            // failures while reporting are ignored
        }
    }
}
