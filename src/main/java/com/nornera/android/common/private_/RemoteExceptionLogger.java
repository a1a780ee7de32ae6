/*
 * Errors reach store from three paths: direct logException calls, uncaught exceptions handed to
 * this class as a thread handler, and UncaughtExceptionEvent posts on the bus. store logs each one
 * locally and, when it is to be reported, saves it as a StoredRequest through the EventsSender.
 * The sender holds the storage, the API client and the periodic handler, and when it uploads, the
 * API client turns a batch into one JSON body via toRequest. start must run before bus events are
 * stored, since the bus subscription is only made there.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.CommonSdkConfig;
import com.nornera.android.common.core.SdkModule;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.EventPayload;
import com.nornera.android.core.private_.NetworkClient;
import com.nornera.android.core.private_.ProcessedRequest;
import com.nornera.android.core.private_.RequestPolicy;
import com.nornera.android.core.private_.RequestProcessor;
import com.nornera.android.core.private_.RequestQueue;
import com.nornera.android.core.private_.StoredRequest;
import com.nornera.android.core.private_.TimeFormatter;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.profile.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stores the errors the SDK reports, and the uncaught ones posted on the bus as
 * UncaughtExceptionEvent, in the error notifier database, and uploads them in batches to the
 * error notifier endpoint each time the periodic request handler fires.
 */
public class RemoteExceptionLogger implements ExceptionLogger, Thread.UncaughtExceptionHandler
{
    private static final String TAG = LogFactory.getTag(RemoteExceptionLogger.class);

    private final Context context;
    private final String appId;
    private final TimeProvider timeProvider;
    private final ConsentManager consentManager;
    private final EventBus eventBus;
    private final EventsSender sender;
    /**
     * Built in the constructor but receives nothing until start subscribes it.
     */
    private final Subscription<UncaughtExceptionEvent> uncaughtSubscription;

    private RemoteExceptionLogger(Builder builder)
    {
        // Core is initialised first, as the collaborators built below take the same context.
        Core.init(builder.context);
        context = builder.context;
        appId = builder.appId;
        timeProvider = builder.timeProvider;
        consentManager = builder.consentManager;
        eventBus = builder.eventBus;

        // Passing this as exception handler sends storage failures back into this logger's own
        // store path.
        EventsStorage storage = new PrivacyServiceBuilder()
                .setContext(context)
                .setSdkConfig(builder.config)
                .setDatabaseConfig(builder.storageConfig)
                .setExceptionHandler(this)
                .build();

        // Failed upload requests are reported to this logger under the error upload module.
        NetworkClient networkClient = new NetworkClient.Builder()
                .setContext(context)
                .setRequestQueue(new RequestQueue())
                .setErrorDispatcher(new RequestErrorHandler(this, CommonModules.ERROR_UPLOAD_MODULE, TAG))
                .setUserRequestParams(builder.requestPolicy)
                .build();

        // storageConfig serves both as the database config above and as the API client options
        // here.
        EventsApiClient apiClient = new EventsApiClient.Builder()
                .setContext(context)
                .setConfig(builder.config)
                .setProcessor(new RequestProcessor()
                {
                    @Override
                    public ProcessedRequest process(List<EventPayload> events) throws IOException
                    {
                        // Each batch read from storage becomes one request body built by
                        // toRequest.
                        return toRequest(events);
                    }
                })
                .setRequestor(networkClient)
                .setExceptionHandler(this)
                .setOptions(builder.storageConfig)
                .build();

        sender = new EventsSender.EventsSenderBuilder()
                .setContext(context)
                .setApiClient(apiClient)
                .setStorage(storage)
                .setScheduler(builder.requestHandler)
                .setConfig(builder.config)
                .setStream(eventBus)
                .build();

        uncaughtSubscription = new Subscription<>(CommonModules.ERROR_UPLOAD_MODULE, TAG, new EventListener<UncaughtExceptionEvent>()
        {
            @Override
            public void onEvent(UncaughtExceptionEvent event)
            {
                // isFatal is passed as the report flag, so a non-fatal uncaught event is only
                // logged locally and never saved for upload.
                store(event.getThread(), TAG, event.getThrowable(), event.getOrigin(), event.isFatal());
            }
        });
    }

    @Override
    public void start()
    {
        // The subscription comes before sender.start, so the sender starts with the bus listener
        // already in place.
        eventBus.subscribe(UncaughtExceptionEvent.class, uncaughtSubscription);
        sender.start();
    }

    @Override
    public void scheduleUpload()
    {
        sender.schedule();
    }

    @Override
    public void logException(String tag, Throwable error, SdkModule module)
    {
        // The short form always reports, so the error is both logged and saved.
        logException(tag, error, module, true);
    }

    @Override
    public void logException(String tag, Throwable error, SdkModule module, boolean report)
    {
        // Errors logged here are attributed to the calling thread.
        store(Thread.currentThread(), tag, error, module, report);
    }

    /**
     * Failures of the error storage itself are only logged, so they never feed back into it.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable error)
    {
        store(thread, TAG, error, CommonModules.ERROR_UPLOAD_MODULE, false);
    }

    private void store(Thread thread, String tag, Throwable error, SdkModule module, boolean report)
    {
        // Every error is logged locally first, whether or not it is reported.
        DevLogger.e(tag + ": " + error, error);
        // With report false nothing is saved or uploaded.
        if (!report)
        {
            return;
        }
        // One reading of the clock feeds the formatted time, the raw timestamp and the stored
        // record, so all three agree.
        long timestamp = timeProvider.currentTimeMillis();
        Map<String, Serializable> log = new HashMap<>();
        log.put(SdkKeys.ErrorLogKeys.SDT, TimeFormatter.format(new Date(timestamp)));
        log.put(SdkKeys.ErrorLogKeys.EVENT_TIMESTAMP, timestamp);
        log.put(SdkKeys.ErrorLogKeys.EVENT_TIME_ZONE, timeProvider.getTimezone());
        // A null module or thread is kept as a null value in the map rather than skipped.
        log.put(SdkKeys.ErrorLogKeys.MODULE, module != null ? module.getName() : null);
        log.put(SdkKeys.ErrorLogKeys.SENDER_NAME, thread != null ? thread.getName() : null);
        log.put(SdkKeys.ErrorLogKeys.TAG, tag);
        // String.valueOf gives "null" for a null error, and Log.getStackTraceString gives an empty
        // string for one.
        log.put(SdkKeys.ErrorLogKeys.ERROR_MSG, String.valueOf(error));
        log.put(SdkKeys.ErrorLogKeys.STACKTRACE, Log.getStackTraceString(error));
        // Each record gets a random UUID as id; the default SendOptions leave consent respected,
        // failed sends unsaved and no callback.
        sender.saveEvent(new StoredRequest(UUID.randomUUID().toString(), timestamp, SdkKeys.ErrorLogKeys.SDK_ERROR_LOG, 0, log),
                new SendOptions.Builder().build());
    }

    /**
     * One request: the device fields once, then the stored logs under "events".
     */
    private ProcessedRequest toRequest(List<EventPayload> events) throws IOException
    {
        // A JSONException is wrapped in an IOException, the only checked exception the processor
        // may throw.
        try
        {
            JSONObject body = new JSONObject();
            body.put(SdkKeys.ErrorLogKeys.TYPE, SdkKeys.ErrorLogKeys.SDK_ERROR_LOG);
            body.put(SdkKeys.ErrorLogKeys.APP_ID, appId);
            body.put(SdkKeys.ErrorLogKeys.APP_PACKAGE_NAME, context.getPackageName());
            body.put(SdkKeys.ErrorLogKeys.DEVICE_MODEL, Device.MODEL);
            body.put(SdkKeys.ErrorLogKeys.DEVICE_MANUFACTURER, Device.MANUFACTURER);
            // The device fields are written once per request, not once per log entry.
            body.put(SdkKeys.ErrorLogKeys.OS, "android");
            body.put(SdkKeys.ErrorLogKeys.OS_VERSION, String.valueOf(Device.ANDROID_VERSION_CODE));
            body.put(SdkKeys.ErrorLogKeys.ANDROID_API, Build.VERSION.SDK_INT);
            body.put(SdkKeys.ErrorLogKeys.SDK_CODE_VERSION, CommonSdkConfig.VERSION_CODE);
            body.put(SdkKeys.ErrorLogKeys.DEV, SdkOptionsManager.getInstance(context).isDevelopmentDevice());
            body.put(SdkKeys.ErrorLogKeys.ILM_ID, Device.getInstallationId(context));
            // As in the request params, the advertising id goes only with consent.
            if (consentManager.isGranted())
            {
                // Consent is checked when the batch is built, not when the error was stored.
                body.put(SdkKeys.ErrorLogKeys.MAD_ID, Device.getGoogleAdvertisingId(context));
            }
            JSONArray logs = new JSONArray();
            // An empty batch still yields a body, with "events" as an empty array.
            for (EventPayload event : events)
            {
                // The cast relies on the stored payloads being the StoredRequest objects that
                // store saves.
                logs.put(new JSONObject(((StoredRequest) event).getParams()));
            }
            body.put("events", logs);
            // The body is sent as UTF-8 bytes.
            return new ProcessedRequest(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (JSONException e)
        {
            throw new IOException(e);
        }
    }

    /**
     * Nothing here checks that a setter was called; unset fields stay null up to the constructor.
     */
    public static class Builder
    {
        private Context context;
        private String appId;
        private StorageConfig storageConfig;
        private EventsConfig config;
        private TimeProvider timeProvider;
        private ConsentManager consentManager;
        private EventBus eventBus;
        private RequestPolicy requestPolicy;
        /**
         * Becomes the sender's scheduler, which drives the periodic uploads.
         */
        private PeriodicRequestHandler requestHandler;

        public Builder setContext(Context context)
        {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId)
        {
            this.appId = appId;
            return this;
        }

        public Builder setStorageConfig(StorageConfig storageConfig)
        {
            this.storageConfig = storageConfig;
            return this;
        }

        public Builder setEngagementConfig(EventsConfig config)
        {
            this.config = config;
            return this;
        }

        public Builder setTimeProvider(TimeProvider timeProvider)
        {
            this.timeProvider = timeProvider;
            return this;
        }

        public Builder setConsentManager(ConsentManager consentManager)
        {
            this.consentManager = consentManager;
            return this;
        }

        public Builder setEventBus(EventBus eventBus)
        {
            this.eventBus = eventBus;
            return this;
        }

        public Builder setRequestPolicy(RequestPolicy requestPolicy)
        {
            this.requestPolicy = requestPolicy;
            return this;
        }

        public Builder setRequestHandler(PeriodicRequestHandler requestHandler)
        {
            this.requestHandler = requestHandler;
            return this;
        }

        public RemoteExceptionLogger build()
        {
            return new RemoteExceptionLogger(this);
        }
    }
}
