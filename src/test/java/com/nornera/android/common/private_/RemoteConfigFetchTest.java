package com.nornera.android.common.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.SdkModule;
import com.nornera.android.core.private_.CoreServerUrls;
import com.nornera.android.core.private_.DataStoreImpl;
import com.nornera.android.core.private_.DefaultRequestPolicy;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.private_.RequestError;
import com.nornera.android.core.private_.SystemTimeProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFetchTest
{
    private BackendServer backend;

    @Before
    public void setUp() throws Exception
    {
        File config = File.createTempFile("config", ".json");
        Files.write(config.toPath(), "{\"ts\":1700000000000,\"configs\":{\"common\":{\"us\":{\"sess_upd_inter\":60000}}}}".getBytes(StandardCharsets.UTF_8));
        backend = new BackendServer(config);
        System.setProperty(CoreServerUrls.SERVER_URL_PROPERTY, backend.start(0));
    }

    @After
    public void tearDown()
    {
        backend.stop();
        System.clearProperty(CoreServerUrls.SERVER_URL_PROPERTY);
    }

    @Test
    public void fetchesConfigOnRefreshAndSendsItsTimestampWhenTheJobFires() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        EventBusImpl bus = new EventBusImpl(context);
        bus.start();
        final SystemTimeProvider time = new SystemTimeProvider(context);
        UserRequestProvider params = new UserRequestProvider()
        {
            public UserRequestParams getParams() { return getParams(true); }
            public UserRequestParams getParams(boolean flag)
            {
                UserRequestParams requestParams = new UserRequestParams();
                requestParams.timestamp = time.currentTimeMillis();
                requestParams.packageName = "com.example.app";
                return requestParams;
            }
            public PrivacyFlags getPlayServicesInfo() { return null; }
            public boolean hasConsent() { return true; }
        };
        ExceptionLogger logger = new ExceptionLogger()
        {
            public void start() { }
            public void stop() { }
            public void logException(String tag, Throwable error, SdkModule module) { throw new AssertionError(error); }
            public void logException(String tag, Throwable error, SdkModule module, boolean report) { throw new AssertionError(error); }
        };
        GeocodingService service = new ConfigServiceImpl.Builder()
                .setConfigProvider(params)
                .setConnectivity(new DataStoreImpl(time))
                .setLogger(logger)
                .setRequestPolicy(new DefaultRequestPolicy(false, context))
                .setEventHandler(bus)
                .build();
        RemoteConfigRequest2 request = new RemoteConfigRequest2.RemoteConfigRequestBuilder()
                .setContext(context)
                .setScheduler(service)
                .setLogger(logger)
                .setInterval(0L)
                .build();
        PeriodicRequestHandler handler = new PeriodicRequestHandler.Builder()
                .setContext(context)
                .setEventStream(bus)
                .setId(RemoteConfigRequestFactory.TAG)
                .setClassName(RemoteConfigManagerImpl.class.getName())
                .setModule(CommonModules.REMOTE_CONFIG_MODULE)
                .setScheduler(new JobRequestScheduler(context, new JobScheduler(context)))
                .setTimeProvider(time)
                .setSettings(RemoteConfigRequestFactory.create(new ConfigHandlerConfig()))
                .setRequestRegistry(new PeriodicRequestStorage(context, RemoteConfigRequestFactory.TAG))
                .setPermissionsHelper(new PermissionChecker(context, bus))
                .build();
        RemoteConfigManager manager = new RemoteConfigManagerImpl.RemoteConfigManagerBuilder()
                .setExecutor(bus)
                .setRequest(request)
                .setCache(new RemoteConfigCache())
                .setSettings(handler)
                .build();
        final BlockingQueue<RemoteConfig> received = new LinkedBlockingQueue<>();
        bus.subscribe(RemoteConfigChangedEvent.class, new Subscription<>(CommonModules.REMOTE_CONFIG_MODULE, "test",
                new EventListener<RemoteConfigChangedEvent>()
                {
                    public void onEvent(RemoteConfigChangedEvent event) { received.add(event.getConfig()); }
                }));
        manager.start();

        // First run: the request is made at once.
        manager.requestRefresh();
        RemoteConfig config = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(config);
        assertEquals(1700000000000L, config.getTimestamp());
        assertEquals(60000, config.getConfig("common").getJSONObject("us").getInt("sess_upd_inter"));
        assertEquals(1700000000000L, manager.getConfig().getTimestamp());

        // The periodic remote config job, as CommonActionHandler posts it.
        bus.post(new RemoteConfigRequest(RemoteConfigRequestFactory.REQUEST_ENDPOINT, null));
        assertNotNull(received.poll(10, TimeUnit.SECONDS));
        assertEquals("/config?ts=0", backend.getReceived().get(0).path);
        assertEquals("/config?ts=1700000000000", backend.getReceived().get(1).path);
        assertEquals("com.example.app", new org.json.JSONObject(backend.getReceived().get(1).body).getString("app_package_name"));
    }
}
