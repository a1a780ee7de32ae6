package com.nornera.android.common.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.private_.CoreServerUrls;
import com.nornera.android.core.private_.DefaultRequestPolicy;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.private_.SystemTimeProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteExceptionLoggerTest
{
    private BackendServer backend;

    @Before
    public void setUp() throws Exception
    {
        backend = new BackendServer(File.createTempFile("config", ".json"));
        System.setProperty(CoreServerUrls.SERVER_URL_PROPERTY, backend.start(0));
    }

    @After
    public void tearDown()
    {
        backend.stop();
        System.clearProperty(CoreServerUrls.SERVER_URL_PROPERTY);
    }

    @Test
    public void uncaughtSdkErrorIsStoredAndUploadedWhenTheUploadFires() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        EventBusImpl bus = new EventBusImpl(context);
        bus.start();
        SystemTimeProvider time = new SystemTimeProvider(context);
        EventsConfig config = new EventsConfig();
        StorageConfig storageConfig = LogDatabaseConfigs.errorNotifierConfig();
        PeriodicRequestHandler handler = new PeriodicRequestHandler.Builder()
                .setContext(context)
                .setEventStream(bus)
                .setId(storageConfig.getManagerId())
                .setClassName(RemoteExceptionLogger.class.getName())
                .setModule(CommonModules.ERROR_UPLOAD_MODULE)
                .setScheduler(new JobRequestScheduler(context, new JobScheduler(context)))
                .setTimeProvider(time)
                .setSettings(NetworkRequests.errorNotifierRequest(config))
                .setRequestRegistry(new PeriodicRequestStorage(context, storageConfig.getManagerId()))
                .setPermissionsHelper(new PermissionChecker(context, bus))
                .build();
        SdkOptionsManager options = SdkOptionsManager.getInstance(context);
        ConsentManager consent = new ConsentManagerImpl.ConsentManagerBuilder()
                .withState(UserConsent.fromConsentTypes(null, false))
                .withEventBus(bus)
                .withStorage(options)
                .build();
        RemoteExceptionLogger logger = new RemoteExceptionLogger.Builder()
                .setContext(context)
                .setAppId("app-1")
                .setStorageConfig(storageConfig)
                .setEngagementConfig(config)
                .setTimeProvider(time)
                .setConsentManager(consent)
                .setEventBus(bus)
                .setRequestPolicy(new DefaultRequestPolicy(false, context))
                .setRequestHandler(handler)
                .build();
        logger.start();
        logger.stop();

        // A failing SDK task: the bus turns it into an UncaughtExceptionEvent.
        bus.execute("failing", CommonModules.SDK_MODULE, new Runnable()
        {
            @Override
            public void run()
            {
                throw new IllegalStateException("boom");
            }
        });
        // Nothing is uploaded until the error upload job fires.
        Thread.sleep(1000);
        assertTrue(backend.getReceived().isEmpty());

        bus.post(new RemoteConfigRequest(NetworkRequests.errorNotifierRequestKey, null));
        long deadline = System.currentTimeMillis() + 10000;
        while (backend.getReceived().isEmpty() && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(50);
        }

        BackendServer.Received upload = backend.getReceived().get(0);
        assertEquals(CoreServerUrls.getErrorNotifierEndpoint().toString(), upload.path);
        JSONObject body = new JSONObject(upload.body);
        assertEquals("sdk_error_log", body.getString("type"));
        assertEquals("app-1", body.getString("app_id"));
        JSONArray logs = body.getJSONArray("events");
        assertEquals(1, logs.length());
        assertEquals(CommonModules.SDK_MODULE.getName(), logs.getJSONObject(0).getString("module"));
        assertTrue(logs.getJSONObject(0).getString("stacktrace").contains("IllegalStateException: boom"));
    }
}
