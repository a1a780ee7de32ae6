/*
 * Runs location actions from a receiver or job only after the SDK has initialized. handle starts
 * initialization with the application context. On success it queues a background task that routes
 * the intent's action and extras to LocationEventRouter's events, and errors there are logged, not
 * rethrown. The optional completion callback runs after dispatch succeeds or throws, and after
 * initialization fails.
 */
package com.nornera.android.location;

import android.content.Context;
import android.content.Intent;

import com.nornera.android.common.core.InitCallback;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.location.core.LocationConstants;
import com.nornera.android.location.private_.LocationEventRouter;

/**
 * Handles the actions location schedules for its receiver and LocationReceiverJobService: each
 * waits for SDK initialization, then goes to LocationEventRouter's events on a background task.
 */
class LocationReceiverHandler
{
    private static final String TAG = LogFactory.getTag(LocationReceiverHandler.class);

    /**
     * One shared instance, created when the class loads, is what getInstance returns.
     */
    private static final LocationReceiverHandler INSTANCE = new LocationReceiverHandler();

    static LocationReceiverHandler getInstance()
    {
        return INSTANCE;
    }

    /**
     * onFinished may be null; when set, it runs on every outcome.
     */
    void handle(final Context context, final Intent intent, final Runnable onFinished)
    {
        // The application context is handed to initialization, so the callback keeps the
        // long-lived context rather than the receiver's.
        SdkLauncher.initializeWithCallback(context.getApplicationContext(), new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                EventPipeline.getInstance()
                        .subscribeOn(EventExecutors.background())
                        .then(new EventCallback()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    // A null intent or an intent without an action is skipped
                                    // silently, but control still reaches the finally block, so
                                    // onFinished runs.
                                    if (intent != null && intent.getAction() != null)
                                    {
                                        LocationEventRouter.getEvents().dispatch(intent.getAction(), intent.getExtras());
                                    }
                                }
                                catch (Throwable error)
                                {
                                    // Catching Throwable keeps a failing dispatch from escaping
                                    // the background task; the error is logged under the location
                                    // module instead.
                                    SdkComponentAccessor.getLogger().logException(TAG, error, LocationConstants.MODULE);
                                }
                                finally
                                {
                                    if (onFinished != null)
                                    {
                                        onFinished.run();
                                    }
                                }
                            }
                        })
                        .start();
            }

            @Override
            public void onInitializationFailed()
            {
                // Without this call, a receiver that used goAsync would never finish its pending
                // result when initialization fails.
                if (onFinished != null)
                {
                    onFinished.run();
                }
            }
        });
    }
}
