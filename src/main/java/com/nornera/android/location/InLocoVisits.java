/*
 * Static entry points of the location module that register a check-in, track a named event with
 * optional extras, toggle location tracking and register an authentication event. Each method
 * first asks SdkLauncher to initialize the SDK and does its real work only in onInitialized. That
 * work is a task scheduled through EventPipeline on the background executor, which hands the
 * request to LocationEventRouter. If initialization fails, a warning is logged and the request is
 * dropped. The caller's context is used only for initialization, and the dispatched work goes
 * through the router's static accessors.
 */
package com.nornera.android.location;

import android.content.Context;

import com.nornera.android.common.core.InitCallback;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.core.util.Validator;
import com.nornera.android.location.authentication.AuthenticationRegisterListener;
import com.nornera.android.location.private_.CheckInRequest;
import com.nornera.android.location.private_.LocalizedEvent;
import com.nornera.android.location.private_.LocationEventRouter;

import java.util.Map;

/**
 * Main interface for the location module in the android InLoco SDK.
 */
public class InLocoVisits
{
    /**
     * Registers a check-in for the given context. For more information on what
     * Check-Ins are see {@link CheckIn}.
     *
     * @param context the application context
     * @param checkIn the {@link CheckIn} object that contains the information regarding the check-in.
     */
    public static void registerCheckIn(final Context context, final CheckIn checkIn) {
        // Catching Throwable turns a rejected argument or a launcher error into a logged warning
        // instead of an exception in the host app. Failures inside the background task happen
        // later and fall outside this block.
        try {
            // A null checkIn is rejected before any initialization starts.
            Validator.notNull(checkIn, "checkIn");

            SdkLauncher.initializeWithCallback(context, new InitCallback() {
                @Override
                public void onInitialized() {
                    // The router call runs on the background executor instead of the calling
                    // thread, and the captured checkIn is wrapped in a CheckInRequest when the
                    // task runs.
                    EventPipeline.getInstance()
                            .subscribeOn(EventExecutors.background())
                            .then(new EventCallback() {
                                @Override
                                public void run() {
                                    LocationEventRouter.getUserEvents().dispatch(new CheckInRequest(checkIn));
                                }
                            })
                            .start();
                }

                @Override
                public void onInitializationFailed() {
                    DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
                }
            });

        } catch (Throwable e) {
            DevLogger.w("Could not register check-in", e);
        }
    }

    /**
     * Tracks a localized event.
     *
     * @param context the application context
     * @param eventName the event name
     */
    public static void trackLocalizedEvent(Context context, String eventName) {
        // Delegates with null extras, so the event carries only its name.
        trackLocalizedEvent(context, eventName, null);
    }

    /**
     * Tracks a localized event.
     *
     * @param context the application context
     * @param eventName the event name
     * @param extras optional map to encompass event
     */
    public static void trackLocalizedEvent(
            final Context context,
            final String eventName,
            final Map<String, String> extras) {
        try {
            // Only the event name is checked, and a null extras map is passed through to
            // LocalizedEvent.
            Validator.notNull(eventName, "eventName");

            SdkLauncher.initializeWithCallback(context, new InitCallback() {
                @Override
                public void onInitialized() {
                    EventPipeline.getInstance()
                            .subscribeOn(EventExecutors.background())
                            .then(new EventCallback() {
                                @Override
                                public void run() {
                                    LocationEventRouter.getUserEvents().dispatch(new LocalizedEvent(eventName, extras));
                                }
                            })
                            .onSuccess(new EventCallback() {
                                @Override
                                public void run() {
                                    // Runs through the pipeline's success step after the dispatch
                                    // task, echoing the name and extras to the developer log.
                                    DevLogger.i("Event logged successfully: " + eventName + " " + extras);
                                }
                            })
                            .start();
                }

                @Override
                public void onInitializationFailed() {
                    DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
                }
            });

        } catch (Throwable e) {
            DevLogger.w("Could not track event " + eventName, e);
        }
    }


    /**
     * Enables or disables location tracking based on the user's preference.
     *
     * @param context the application context
     * @param enabled true to enable location tracking at runtime, false to disable it.
     */
    public static void setEnabled(final Context context, final boolean enabled) {
        // The application context is taken up front, so the callback captures it rather than the
        // caller's possibly short-lived context.
        final Context appContext = context.getApplicationContext();

        SdkLauncher.initializeWithCallback(context, new InitCallback() {
            @Override
            public void onInitialized() {
                // The runtime flag is stored through SdkOptionsManager first, on the
                // initialization callback's thread. The router's enabled state is then changed by
                // a separate task on the background executor.
                SdkOptionsManager.getInstance(appContext).setLocationTrackingEnabledAtRuntime(enabled);
                setLocallyEnabledAtRuntime(enabled);
            }

            @Override
            public void onInitializationFailed() {
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Schedules the enabled-state change on the same background executor that the dispatch methods
     * use.
     */
    private static void setLocallyEnabledAtRuntime(final boolean enabled) {
        EventPipeline.getInstance()
                .subscribeOn(EventExecutors.background())
                .then(new EventCallback() {
                    @Override
                    public void run() {
                        LocationEventRouter.getEnabledState().setEnabled(enabled);
                    }
                })
                .start();
    }

    /**
     * Registers an authentication event
     *
     * @param context the application context
     * @param reCaptchaToken the reCaptcha token
     * @param attestationToken the attestation token
     * @param authenticationRegisterListener Register result listener
     */
    public static void registerAuthenticationEvent(
            final Context context,
            final String reCaptchaToken,
            final String attestationToken,
            final AuthenticationRegisterListener authenticationRegisterListener) {

        try
        {
            // Both tokens must be non-null, while the listener is passed to the registrar
            // unchecked.
            Validator.notNull(reCaptchaToken, "reCaptchaToken");
            Validator.notNull(attestationToken, "attestationToken");

            SdkLauncher.initializeWithCallback(context, new InitCallback()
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
                                    // The registrar reports the outcome through the listener,
                                    // since this method returns before any result is known.
                                    LocationEventRouter.getAuthentication().register(reCaptchaToken, attestationToken, authenticationRegisterListener);
                                }
                            })
                            .start();
                }

                @Override
                public void onInitializationFailed() {
                    DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
                }
            });

        } catch (Throwable e) {
            DevLogger.w("could not register authentication event", e);
        }
    }

}
