package com.nornera.android.common;

import android.content.Context;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.InitCallback;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.CustomEvent;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.core.util.Validator;

import java.util.Map;

/**
 * Entry point for custom events. Tracking never throws to the caller; every failure is only
 * logged.
 */
public class InLocoEvents
{

    /**
     * Tracks an event.
     * <p>
     * Does nothing but log a warning if the given eventName is null.
     * </p>
     * <p>
     * This can be called before or after {@link InLoco#init(Context)}.
     * This call, nevertheless, triggers the initialization automatically.
     * </p>
     *
     * @param context   The current {@link Context}.
     * @param eventName The name of the event to be tracked - doesn't accept null names.
     */
    public static void trackEvent(Context context, String eventName)
    {
        // A null params map tracks the event without parameters.
        trackEvent(context, eventName, null);
    }

    /**
     * Tracks an event with custom parameters.
     * <p>
     * Does nothing but log a warning if the given eventName is null.
     * </p>
     * <p>
     * This can be called before or after {@link InLoco#init(Context)}.
     * This call, nevertheless, triggers the initialization automatically.
     * </p>
     *
     * @param context   The current {@link Context}.
     * @param eventName The name of the event to be tracked - doesn't accept null names.
     * @param params    The parameters which should be associated with this event.
     */
    public static void trackEvent(final Context context, final String eventName, final Map<String, String> params)
    {
        // Any Throwable, including the null-name check below, is caught and logged.
        try {
            // A null eventName throws here, before initialization is triggered, so no event is
            // posted.
            Validator.notNull(eventName, "eventName");
            SdkLauncher.initializeWithCallback(context, new InitCallback()
            {
                @Override
                public void onInitialized()
                {
                    // The event is posted only after initialization succeeds.
                    InLocoEvents.broadcastCustomEvent(eventName, params);
                }

                @Override
                public void onInitializationFailed()
                {
                    DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
                }
            });
        }
        catch (Throwable t) {
            DevLogger.w("Could not track event " + eventName, t);
        }
    }

    private static void broadcastCustomEvent(final String eventName, final Map<String, String> params)
    {
        // The bus post runs on the background executor under the main module. Success is only
        // logged. params may be null, as the two-argument overload passes null.
        EventPipeline.getInstance()
                .subscribeOn(EventExecutors.background())
                .then(new EventCallback()
                {
                    @Override
                    public void run()
                    {
                        SdkComponentAccessor.getEventBus().post(new CustomEvent(eventName, params));
                    }
                })
                .onSuccess(new EventCallback()
                {
                    @Override
                    public void run()
                    {
                        DevLogger.i("Event logged successfully: " + eventName + " " + params);
                    }
                })
                .withUncaughtHandler(CommonModules.MAIN_MODULE)
                .start();
    }
}
