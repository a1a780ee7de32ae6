/*
 * Checks that device data is collected only for the sections the remote config enables, and that
 * it is sent when its periodic action fires. The served config turns on three dvc_inf flags. The
 * test posts a sticky battery broadcast and initializes the SDK, then fires receiver actions: the
 * remote config action until a /config request is seen, then the device data action named by
 * DeviceDataRequestFactory. It reads the device_info_event params from /critical-events and checks
 * fingerprint, language and battery percent.
 */
package com.nornera.android.common.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.nornera.android.common.InLoco;
import com.nornera.android.common.InLocoCommonReceiver;
import com.nornera.android.common.InLocoOptions;
import com.nornera.android.core.private_.CoreServerUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataSchedulerTest
{
    private BackendServer backend;

    @Before
    public void setUp() throws Exception
    {
        // Remote config turning on hardware, language and battery, and nothing else.
        File config = File.createTempFile("config", ".json");
        Files.write(config.toPath(), "{\"ts\":5,\"configs\":{\"common\":{\"dvc_inf\":{\"hdw_en\":true,\"cfg_en\":true,\"btt_en\":true}}}}"
                .getBytes(StandardCharsets.UTF_8));
        backend = new BackendServer(config);
        // Set before init so the SDK's requests go to this server.
        System.setProperty(CoreServerUrls.SERVER_URL_PROPERTY, backend.start(0));
    }

    @After
    public void tearDown()
    {
        backend.stop();
    }

    @Test
    public void collectsEnabledSectionsAndSendsThemWhenTheScheduleFires() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // A level of 40 on a scale of 200 is expected to arrive as bper 20, that is 40 * 100 /
        // 200.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 200));
        InLoco.init(context, new InLocoOptions.Builder().appId("device-test").build());
        // The schedule is used only for its periodic task action name, which the loop fires
        // through the receiver.
        PeriodicRequestSettings schedule = DeviceDataRequestFactory.createRequest(new DeviceCapabilities());

        // The remote config job brings the config in; then the device data job collects and sends.
        JSONObject params = null;
        // At most 60 rounds of 250 ms, about 15 s.
        for (int i = 0; i < 60 && params == null; i++)
        {
            // The choice rests on the received list's toString containing /config. The device data
            // action fires only once the config has been requested, and later rounds retry if the
            // answer was not applied yet.
            String action = backend.getReceived().toString().contains("/config")
                    ? schedule.getPeriodicTaskAction() : RemoteConfigRequestFactory.REQUEST_ENDPOINT;
            new InLocoCommonReceiver().onReceive(context, new Intent(action));
            ShadowLooper.idleMainLooper();
            Thread.sleep(250);
            params = findDeviceData();
        }

        assertNotNull("no device data: " + backend.getReceived(), params);
        assertEquals(android.os.Build.FINGERPRINT, params.getString("fp"));
        assertEquals(Locale.getDefault().toLanguageTag(), params.getString("lang"));
        assertEquals(20, params.getInt("bper"));
        // Sections left off in the config are not collected.
        assertFalse(params.has("devb") || params.has("total_memory"));
    }

    private JSONObject findDeviceData() throws Exception
    {
        for (BackendServer.Received request : backend.getReceived())
        {
            // Requests outside /critical-events yield an empty array.
            JSONArray events = request.path.startsWith("/critical-events")
                    ? new JSONObject(request.body).getJSONArray("events") : new JSONArray();
            for (int i = 0; i < events.length(); i++)
            {
                JSONObject event = events.getJSONObject(i);
                // Only an event whose params have fp counts, so a device_info_event without that
                // field is passed over.
                if ("device_info_event".equals(event.getString("name")) && event.getJSONObject("params").has("fp"))
                {
                    return event.getJSONObject("params");
                }
            }
        }
        return null;
    }
}
