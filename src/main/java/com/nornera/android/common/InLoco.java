package com.nornera.android.common;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.nornera.android.common.core.InitCallback;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.listener.ConsentListener;
import com.nornera.android.common.listener.InLocoListener;
import com.nornera.android.common.listener.Result;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.common.private_.UserAddressRecord;
import com.nornera.android.common.private_.UserConsent;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.profile.Device;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Static entry point. Almost every call goes through SdkLauncher.initializeWithCallback, so it
 * works before init. The work runs in onInitialized; on failure only a warning is logged unless
 * stated otherwise.
 */
public class InLoco
{

    private InLoco()
    {
        // Prevent instantiation
    }

    /**
     * Initializes the SDK.
     *
     * @param context The current {@link Context}.
     */
    public static void init(Context context)
    {
        SdkLauncher.initialize(context);
    }

    /**
     * Initializes the SDK with the given {@link InLocoOptions}.
     *
     * @param context The current {@link Context}.
     * @param options The desired InLocoOptions.
     */
    public static void init(Context context, InLocoOptions options)
    {
        SdkLauncher.initializeWithOptions(context, options);
    }

    /**
     * Sets an User ID as String, by which the data collected will be linked together.
     * <p>
     * This can be called before or after calling {@link #init(Context)}.
     * This call, nevertheless, triggers the initialization automatically.
     * </p>
     *
     * @param context The current {@link Context}.
     * @param userId  The User ID to be set.
     */
    public static void setUserId(final Context context, final String userId)
    {
        // Empty ids are rejected too. Clearing must go through clearUserId.
        if (userId == null || userId.isEmpty()) {
            DevLogger.w("Invalid UserId received: user won't be set. To clear the UserId, please call clearUserId().");
            return;
        }

        SdkLauncher.initializeWithCallback(context, new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                // userId is applied only after initialization succeeds.
                SdkComponentAccessor.getEventStreamController().setStreamKey(userId);
            }

            @Override
            public void onInitializationFailed()
            {
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Clears the User ID.
     * <p>
     * This can be called before or after calling {@link #init(Context)}.
     * This call, nevertheless, triggers the initialization automatically.
     * </p>
     *
     * @param context The current {@link Context}.
     */
    public static void clearUserId(Context context)
    {
        SdkLauncher.initializeWithCallback(context, new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                SdkComponentAccessor.getEventStreamController().initialize();
            }

            @Override
            public void onInitializationFailed()
            {
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Sets the user's {@link Address}.
     * <p>
     * This can be called before or after calling {@link #init(Context)}.
     * This call, nevertheless, triggers the initialization automatically.
     * </p>
     *
     * @param context The current {@link Context}.
     * @param address The User Address to be set.
     */
    public static void setAddress(final Context context, final Address address)
    {
        if (address == null) {
            DevLogger.w("Null Address received: user address won't be set. If you wanted to clear user address, please call clearUserAddress().");
            return;
        }
        SdkLauncher.initializeWithCallback(context, new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                // The address is converted through UserAddressRecord when the callback runs, not
                // at call time.
                SdkComponentAccessor.getEventStreamController().configure(new UserAddressRecord(address).toUserAddress());
            }

            @Override
            public void onInitializationFailed()
            {
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Clears the User Address.
     * <p>
     * This can be called before or after calling {@link #init(Context)}.
     * This call, nevertheless, triggers the initialization automatically.
     * </p>
     *
     * @param context The current {@link Context}.
     */
    public static void clearAddress(Context context)
    {
        SdkLauncher.initializeWithCallback(context, new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                SdkComponentAccessor.getEventStreamController().release();
            }

            @Override
            public void onInitializationFailed()
            {
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Presents a dialog for the user to manage their consent options
     * @param options Customization options for the dialog
     * @return A ConsentRequest object
     */
    public static ConsentRequest requestPrivacyConsent(ConsentDialogOptions options)
    {
        return requestPrivacyConsent(options, null);
    }

    /**
     * Presents a dialog for the user to manage their consent options
     * @param options Customization options for the dialog
     * @param listener A listener to receive the user confirmation or rejection
     * @return A ConsentRequest object
     */
    public static ConsentRequest requestPrivacyConsent(final ConsentDialogOptions options, final ConsentListener listener)
    {
        // The request is returned at once while show runs after initialization. If dismiss is
        // called first, the dialog is never shown.
        final ConsentRequest request = new ConsentRequest();
        SdkLauncher.initializeWithCallback(options.getContext(), new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                request.show(options, listener);
            }

            @Override
            public void onInitializationFailed()
            {
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
                // Failure still answers the listener, with an empty result, on the main thread
                // like checkConsent does.
                if (listener != null) {
                    runOnMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onConsentResult(new ConsentResult());
                        }
                    });
                }
            }
        });
        return request;
    }

    /**
     * Allows or revokes all consent types at once
     * @param context An application context
     * @param allow The new consent value for all permissions
     */
    public static void givePrivacyConsent(Context context, boolean allow)
    {
        // true maps to ALL and false to NONE. ALL excludes COVID_19_AID.
        givePrivacyConsent(context, allow ? ConsentTypes.ALL : ConsentTypes.NONE);
    }

    /**
     * Sets the consent for all types at once, including the ones not given
     * @param context An application context
     * @param consentTypes The set of consent permissions that should be given
     */
    public static void givePrivacyConsent(Context context, Set<String> consentTypes)
    {
        setAllowedConsentTypes(context, consentTypes);
    }

    /**
     * Sets the consent for all types at once, including the ones not given
     * @param context An application context
     * @param consentTypes The set of consent permissions that should be given
     */
    public static void setAllowedConsentTypes(final Context context, final Set<String> consentTypes)
    {
        // The application context is taken up front so the callback holds it instead of the
        // caller's context, which may be an activity.
        final Context appContext = context.getApplicationContext();
        SdkLauncher.initializeWithCallback(context, new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                SdkOptionsManager manager = SdkOptionsManager.getInstance(appContext);
                // The consent is built from the set together with the privacy-consent-required
                // flag. It is stored in SdkOptionsManager first, then the same object is pushed to
                // the consent config.
                UserConsent consent = UserConsent.fromConsentTypes(consentTypes, manager.isPrivacyConsentRequired());
                manager.setConsent(consent);
                SdkComponentAccessor.getConsentManager().setConsentState(consent);
            }

            @Override
            public void onInitializationFailed()
            {
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Gives consent for the given consent types
     * @param context An application context
     * @param consentTypes The consent types that should be allowed
     */
    public static void allowConsentTypes(Context context, final String... consentTypes)
    {
        allowConsentTypes(context, new HashSet<>(Arrays.asList(consentTypes)));
    }

    /**
     * Gives consent for the given consent types
     * @param context An application context
     * @param consentTypes The consent types that should be allowed
     */
    public static void allowConsentTypes(Context context, final Set<String> consentTypes)
    {
        context.getApplicationContext();
        SdkLauncher.initializeWithCallback(context, new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                SdkComponentAccessor.getConsentManager().grantConsent(consentTypes);
            }

            @Override
            public void onInitializationFailed()
            {
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Denies consent for the given consent types. Use {@link #allowConsentTypes(Context, String...)}
     * to reallow them after the user denies access.
     * @param context An application context
     * @param consentTypes The consent types that should be denied
     */
    public static void denyConsentTypes(Context context, final String... consentTypes)
    {
        denyConsentTypes(context, new HashSet<>(Arrays.asList(consentTypes)));
    }

    /**
     * Denies consent for the given consent types. Use {@link #allowConsentTypes(Context, Set)}
     * to reallow them after the user denies access.
     * @param context An application context
     * @param consentTypes The consent types that should be denied
     */
    public static void denyConsentTypes(Context context, final Set<String> consentTypes)
    {
        context.getApplicationContext();
        SdkLauncher.initializeWithCallback(context, new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                SdkComponentAccessor.getConsentManager().denyConsent(consentTypes);
            }

            @Override
            public void onInitializationFailed()
            {
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Checks if consent for a set of consent types has been given
     * @param context An application context
     * @param listener A listener to receive the consent result from
     * @param consentTypes The consent type to check for permission
     */
    public static void checkConsent(Context context, final ConsentListener listener, String... consentTypes)
    {
        checkConsent(context, listener, new HashSet<>(Arrays.asList(consentTypes)));
    }

    /**
     * Checks if consent for a set of consent types has been given
     * @param context An application context
     * @param listener A listener to receive the consent result from
     * @param consentTypes The consent types to check for permission
     */
    public static void checkConsent(Context context, final ConsentListener listener, final Set<String> consentTypes)
    {
        context.getApplicationContext();
        SdkLauncher.initializeWithCallback(context, new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                // States are read on the init callback's thread, then posted to the main looper,
                // so the listener always runs on the main thread. listener must not be null, as it
                // is called without a check.
                final Map<String, ConsentState> consents =
                        SdkComponentAccessor.getConsentManager().getConsentStates(consentTypes);
                runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onConsentResult(new ConsentResult(consents));
                    }
                });

            }

            @Override
            public void onInitializationFailed()
            {
                // On failure the listener receives an empty result on the main thread.
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
                runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onConsentResult(new ConsentResult());
                    }
                });
            }
        });
    }

    /**
     * Checks if there are consents that still need to be given by the user.
     *
     * @param context  The current {@link Context}.
     * @param listener The {@link InLocoListener} implementation that will listen to the result.
     * The {@link Result} object returned to this listener is always a success.
     * It will contain a Boolean as a retrieved object: true if consent is still awaited for the checked
     * consent types, and false otherwise.
     * @deprecated Use {@link #checkConsent(Context, ConsentListener, String...)} to ask for specific consent types and use
     * {@link ConsentTypes} for available options
     */
    @Deprecated
    public static void checkPrivacyConsentMissing(Context context, final InLocoListener<Boolean> listener)
    {
        context.getApplicationContext();
        // ALL is copied before adding, so the shared constant is left unchanged. The check covers
        // ALL plus UserConsent.extraConsentTypes.
        Set<String> consentTypes = new HashSet<>(ConsentTypes.ALL);
        consentTypes.addAll(UserConsent.extraConsentTypes);
        checkConsent(context, new ConsentListener()
        {
            @Override
            public void onConsentResult(ConsentResult result)
            {
                // The Result always reports success. Its value is isWaitingConsent, so one given
                // or denied type makes it false.
                final Result<Boolean> outcome = new Result<>(true, result.isWaitingConsent());
                runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onResult(outcome);
                    }
                });
            }
        }, consentTypes);
    }

    /**
     * Retrieves the encrypted installation id of the application on the current device.
     *
     * @param context  The current {@link Context}.
     * @param listener The {@link InLocoListener} implementation that will listen to the result.
     * The {@link Result} object returned to this listener will not be a success
     * if there is no installation id or any error is encountered.
     * It will contain a String as a retrieved object, which will contain the installation id.
     */
    public static void getInstallationId(final Context context, final InLocoListener<String> listener)
    {
        // The application context is captured for use inside the callback.
        final Context appContext = context.getApplicationContext();
        SdkLauncher.initializeWithCallback(context, new InitCallback()
        {
            @Override
            public void onInitialized()
            {
                final String installationId = getInstallationId(appContext);

                InLoco.runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Success only when an id was obtained. A security failure yields (false,
                        // null).
                        listener.onResult(new Result<>(installationId != null, installationId));
                    }
                });
            }

            @Override
            public void onInitializationFailed()
            {
                DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
                InLoco.runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onResult(new Result<String>(false, null));
                    }
                });
            }
        });
    }


    /**
     * A new main-looper Handler is created per call. post always defers the runnable, even when
     * already on the main thread.
     */
    private static void runOnMainThread(Runnable runnable)
    {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    /**
     * Returns null when the encrypted id can't be produced. GeneralSecurityException is logged,
     * not thrown.
     */
    private static String getInstallationId(Context context)
    {
        String installationId = null;

        try {
            installationId = Device.getEncryptedInstallationId(context);
        }
        catch (GeneralSecurityException e) {
            // Unable to get installation id
            DevLogger.w("Failed to obtain installation id");
        }

        return installationId;
    }

}
