package com.nornera.android.common.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.private_.DataStoreImpl;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.private_.RequestListener;
import com.nornera.android.core.private_.SystemTimeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataSchedulerTest
{
    @Test
    public void collectsEnabledSectionsAndSendsThemWhenTheScheduleFires() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        EventBusImpl bus = new EventBusImpl(context);
        bus.start();
        SystemTimeProvider time = new SystemTimeProvider(context);
        JobScheduler jobScheduler = new JobScheduler(context);
        // Remote config turning on hardware, language and battery, and nothing else.
        RemoteConfig remoteConfig = RemoteConfigParser.fromJsonString(
                "{\"ts\":1,\"configs\":{\"common\":{\"dvc_inf\":{\"hdw_en\":true,\"cfg_en\":true,\"btt_en\":true}}}}");
        ConfigProvider settings = new DefaultConfigProvider.Builder().setRemoteConfig(remoteConfig)
                .setSettingsStore(new MemorySettingsStore())
                .setEventBus(bus)
                .setDataStore(new DataStoreImpl(time))
                .setTimeProvider(time)
                .setJobScheduler(jobScheduler).build();
        final BlockingQueue<AnalyticsEvent> sent = new LinkedBlockingQueue<>();
        EventSender sink = new EventSender()
        {
            public void start() { }
            public void resume() { }
            public void pause() { }
            public void sendEvent(AnalyticsEvent event, SendCallback callback) { sent.add(event); callback.onSuccess(); }
            public RequestListener getEventListener() { return null; }
        };
        UserRequestProvider params = new UserRequestProvider()
        {
            public UserRequestParams getParams() { return new UserRequestParams(); }
            public UserRequestParams getParams(boolean flag) { return new UserRequestParams(); }
            public PrivacyFlags getPlayServicesInfo() { return null; }
            public boolean hasConsent() { return true; }
        };
        PermissionQuery permissions = new PermissionChecker(context, bus);
        PeriodicRequestHandler handler = new PeriodicRequestHandler.Builder()
                .setContext(context)
                .setEventStream(bus)
                .setId(DeviceDataRequestFactory.DEFAULT_NAME)
                .setClassName(DeviceDataScheduler.class.getName())
                .setModule(CommonModules.SDK_MODULE)
                .setScheduler(new JobRequestScheduler(context, jobScheduler))
                .setTimeProvider(time)
                .setSettings(DeviceDataRequestFactory.createRequest(settings.getPrivacyConfig()))
                .setRequestRegistry(new PeriodicRequestStorage(context, DeviceDataRequestFactory.DEFAULT_NAME))
                .setPermissionsHelper(permissions)
                .build();
        DeviceDataFactory factory = new DeviceDataFactory.Builder()
                .setHardwareCollector(new HardwareInfoCollector(context))
                .setOsCollector(new SystemInfoCollector(context))
                .setBatteryCollector(new BatteryInfoCollector(context))
                .setLocaleCollector(new LocaleInfoCollector())
                .setMemoryCollector(new MemoryInfoCollector(context))
                .setPermissionCollector(new PermissionInfoCollector(context, permissions))
                .build();
        DeviceDataLifecycle scheduler = new DeviceDataScheduler.Builder()
                .setScheduler(bus)
                .setConfigHolder(settings)
                .setSender(new DeviceDataSender.Builder().setSink(sink).setRequestPolicy(params).setRequestSource(time).build())
                .setDataSource(handler)
                .setRequestFactory(factory)
                .setContext(context)
                .build();
        scheduler.start();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 200));

        // The periodic device data job, as CommonActionHandler posts it.
        bus.post(new RemoteConfigRequest("com.nornera.android.common.2GDQQWW6GVZMEZ8Y4TIQ", null));

        AnalyticsEvent event = sent.poll(10, TimeUnit.SECONDS);
        assertNotNull(event);
        assertEquals("device_info_event", event.getName());
        assertEquals(android.os.Build.FINGERPRINT, event.getParams().get("fp"));
        assertEquals(Locale.getDefault().toLanguageTag(), event.getParams().get("lang"));
        assertEquals(20, event.getParams().get("bper"));
        // Sections left off in the config are not collected.
        assertTrue(!event.getParams().containsKey("devb") && !event.getParams().containsKey("total_memory"));
    }
}
