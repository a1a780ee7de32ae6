/*
 * Robolectric tests check that location data posted on the SDK's event bus becomes events sent to
 * the stub backend's /events endpoint with the right params. They also check that
 * LocationEventDispatcher posts permissions, sensors and profile data only when due, and that
 * WifiScanner and CellScanner answer scan requests. Tests either post data with bus.post or run
 * dispatchers on a separate thread, record bus posts through recorder, then flush with awaitSent.
 * value reads nested params by dotted paths.
 */
package com.nornera.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.nornera.android.common.InLoco;
import com.nornera.android.common.InLocoCommonReceiver;
import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.common.private_.InstalledAppsCollector;
import com.nornera.android.common.private_.NetworkRequests;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.Subscription;
import com.nornera.android.common.private_.UsageEvent;
import com.nornera.android.location.core.LocationModule;
import com.nornera.android.location.private_.*;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LocationEventsTest
{
  private BackendServer server;
  private Context context;
  private EventBus bus;
  private final List<Event> posted = new CopyOnWriteArrayList<>();
  /**
   * Receives posts only for the types a test subscribes it to, because setUp subscribes nothing.
   */
  private final Subscription<Event> recorder = new Subscription<>(CommonModules.EVENTS_MODULE, "LocationEventsTest", posted::add);

  @Before
  public void setUp() throws Exception
  {
    server = new BackendServer(new File("stubs/backend/config.json"));
    // The stub server's URL is set before InLoco.init starts the SDK.
    System.setProperty("nornera.server.url", server.start(0));
    context = RuntimeEnvironment.getApplication();
    InLoco.init(context, new InLocoOptions.Builder().appId("location-test").build());
    // The location events are sent under the served events config, which lists them; data posted
    // before location's start has no LocationEventManager to turn it into events.
    awaitTrue(() -> LocationModule.NAME.isInitialized() && SdkComponentAccessor.getConfigProvider() != null
        && SdkComponentAccessor.getConfigProvider().getLocationConfig() != null
        && SdkComponentAccessor.getConfigProvider().getLocationConfig().isConfigured("check_in"));
    // Read only after the wait, once the location module is initialized.
    bus = SdkComponentAccessor.getEventBus();
  }

  @After
  public void tearDown() throws Exception
  {
    server.stop();
  }

  @Test
  public void eachLocationEventReachesTheEventsEndpointWithItsParams() throws Exception
  {
    Address address = new Address(Locale.US);
    address.setLocality("Recife");
    UsageEvent bucketChange = new UsageEvent.Builder().setEventType(UsageEvent.EventType.STANDBY_BUCKET_CHANGED)
        .setStandbyBucket(20).setTimestamp(3000L).build();
    // Each post is one data type, and the table below names the event each must become.
    bus.post(new CheckInData("Cafe", null, "loc-1", Collections.singletonMap("table", "4"), address));
    bus.post(new CustomData("visit_cafe", Collections.singletonMap("mood", "good"), "loc-2"));
    bus.post(new WifiScanData(Collections.singletonList(new ScanResult.Builder().setSsid("Cafe").setBssid("aa:bb")
        .setSignalLevel(-60).setConnected(true).build()), 4000L, new WifiConnectionInfo("Cafe", "aa:bb", -60), null));
    bus.post(new BluetoothScanData(new BluetoothScanResult(Collections.singletonList(
        new BluetoothResult.Builder().setMacAddress("11:22").setRssi(-70).setMajor(1).build()), 5000L)));
    bus.post(new MobileNetworkInfoData(6000L, Collections.singletonList(
        new CellInfo.Builder().setCellId(42).setMcc(724).build())));
    bus.post(new ActivityRecognitionData(3, 90, 1000L));
    bus.post(new AuthenticationData(7L, "Pixel", true, -8.05, -34.9, false, "captcha", null));
    bus.post(new BufferNoiseData(12));
    bus.post(new ConnectionData(true, "wifi", 2000L));
    bus.post(new DailyStandbyBucketsData(10, Collections.singletonList(bucketChange)));
    bus.post(new HealthData(80, true, false, null));

    // name, then pairs of a param path and its value; "-" marks a param that must be absent.
    String[][] expected = {
        {"check_in", "place_name", "Cafe", "localization_id", "loc-1", "extras.table", "4",
            "user_address.locality", "Recife", "place_id", "-"},
        {"custom_event", "event_name", "visit_cafe", "custom_properties.mood", "good", "localization_id", "loc-2"},
        {"wifi_scan_event", "scan_timestamp", "4000", "scan_results.0.ssid", "Cafe", "scan_results.0.connected", "true",
            "connected_info.rssi", "-60", "five_ghz_band_supported", "-"},
        {"bluetooth_scan_event", "scan_timestamp", "5000", "beacons.0.mac_address", "11:22", "beacons.0.major", "1",
            "beacons.0.uuid", "-"},
        {"mobile_network_info_event", "scan_timestamp", "6000", "cells.0.cell_id", "42", "cells.0.mcc", "724"},
        {"activity_recognition_detected_event", "activity_type", "3", "confidence", "90"},
        {"authentication_request_event", "model", "Pixel", "security_flags", "7", "latitude", "-8.05",
            "mock_provider", "false", "recaptcha_token", "captcha", "attestation_token", "-"},
        {"buffer_noise_discarded_event", "previous_buffer_size", "12"},
        {"connection_event", "connected", "true", "network_type", "wifi"},
        {"daily_standby_buckets", "standby_bucket", "10", "standby_bucket_changes.0.standby_bucket", "20"},
        {"health_event", "battery_level", "80", "charging", "true", "location_enabled", "-"}};
    // For each row, awaitSent returns the first event with that name, then each path/value pair is
    // compared. For example, {"check_in", ..., "extras.table", "4"} reads params.extras.table and
    // expects "4", while "place_id", "-" requires place_id to be absent.
    for (String[] event : expected)
    {
      JSONObject params = awaitSent(event[0]);
      for (int i = 1; i < event.length; i += 2)
      {
        // On failure, the message names the event, the path and the full params.
        assertEquals(event[0] + " " + event[i] + " in " + params, event[i + 1], value(params, event[i]));
      }
    }
  }

  @Test
  public void dispatcherPostsPermissionsSensorsAndProfileOnlyWhenDue() throws Exception
  {
    shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // recorder is subscribed only to the three dispatcher data types, so posted holds nothing
    // else.
    for (Class<? extends Event> type : Arrays.asList(RuntimePermissionsData.class, SensorsData.class, UserProfileData.class))
    {
      bus.subscribe(type, recorder);
    }
    // The three dispatchers differ only in UserAppsConfig's first and third arguments: off has
    // false in the first, and noApps has true in the third.
    LocationEventDispatcher off = dispatcher(new UserAppsConfig(false, UserAppsConfig.DEFAULT_INTERVAL, false, true));
    LocationEventDispatcher on = dispatcher(new UserAppsConfig(true, UserAppsConfig.DEFAULT_INTERVAL, false, true));
    LocationEventDispatcher noApps = dispatcher(new UserAppsConfig(true, UserAppsConfig.DEFAULT_INTERVAL, true, true));

    // The SDK reads the user request params off the main thread.
    offMain(() -> {
      // Each call is made twice in a row. The expected list shows that the second permissions call
      // and the second sensors call post nothing.
      on.checkRuntimePermissions();
      on.checkRuntimePermissions();
      on.sendSensorsEvent();
      on.sendSensorsEvent();
    });
    SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // Adding an accelerometer makes the next sensors call post again, now listing it.
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    offMain(on::sendSensorsEvent);
    // Two days later the sensors data counts as stale, so the next call posts the third
    // SensorsData.
    ShadowSystemClock.advanceBy(Duration.ofDays(2));
    offMain(() -> {
      on.sendSensorsEvent();
      off.sendUserProfile();
      on.sendUserProfile();
      on.sendUserProfile();
      noApps.sendUserProfile();
    });

    // Waits for six posts, then 500 ms more, so any extra post would show up in the exact list
    // below.
    awaitTrue(() -> posted.size() >= 6);
    Thread.sleep(500);
    List<String> kinds = new ArrayList<>();
    for (Event event : posted)
    {
      kinds.add(event.getClass().getSimpleName());
    }
    // One permissions post; sensors first, on a new sensor and when stale; a profile with the apps,
    // then one without them once their collection is disabled.
    assertEquals(Arrays.asList("RuntimePermissionsData", "SensorsData", "SensorsData", "SensorsData",
        "UserProfileData", "UserProfileData"), kinds);
    assertEquals(Collections.singleton(Manifest.permission.ACCESS_FINE_LOCATION),
        ((RuntimePermissionsData) posted.get(0)).getPermissions());
    assertFalse(((SensorsData) posted.get(1)).getMotionSensors().contains("accelerometer"));
    assertTrue(((SensorsData) posted.get(2)).getMotionSensors().contains("accelerometer"));
    assertNotNull(((UserProfileData) posted.get(4)).getApps());
    assertTrue(((UserProfileData) posted.get(5)).isCollectionDisabled());

    // runtime_permissions is a JSON array, so value returns its JSON text.
    assertEquals("[\"android.permission.ACCESS_FINE_LOCATION\"]", value(awaitSent("runtime_permissions"), "runtime_permissions"));
    assertTrue(value(awaitSent("sensors_event"), "location_sensors").contains("gps"));
    // awaitSent returns the first user_profile, the one carrying apps, so apps_collection_disabled
    // is "false".
    assertEquals("false", value(awaitSent("user_profile"), "apps_collection_disabled"));
  }

  @Test
  public void wifiAndCellScansReachTheEventsEndpoint() throws Exception
  {
    shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    android.net.wifi.ScanResult seen = new android.net.wifi.ScanResult();
    seen.SSID = "Cafe";
    seen.BSSID = "aa:bb";
    shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(seen));
    shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(Collections.singletonList(
        CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(42).setMcc("724").build()).build()));
    // Both scanners are started before the requests are posted on the bus.
    new WifiScanner(context, bus, SdkComponentAccessor.getTimeProvider()).start();
    new CellScanner(context, bus, SdkComponentAccessor.getTimeProvider()).start();
    // Each request is created with recorder as its subscription.
    bus.post(WifiScanRequest.create(recorder));
    bus.post(CellInfoRequest.create(recorder));
    assertEquals("aa:bb", value(awaitSent("wifi_scan_event"), "scan_results.0.bssid"));
    // Robolectric's cell has every signal value unavailable (CellInfo.UNAVAILABLE): sent as no value.
    JSONObject cells = awaitSent("mobile_network_info_event");
    assertEquals("724 0", value(cells, "cells.0.mcc") + " " + value(cells, "cells.0.signal_level"));
  }

  private LocationEventDispatcher dispatcher(UserAppsConfig config)
  {
    // Builds a dispatcher on the shared bus with the SDK's user request provider and time
    // provider, plus a new SensorStateManager and LocationProvider. Only the UserAppsConfig varies
    // between dispatchers.
    return new LocationEventDispatcher.Builder()
        .setStream(bus)
        .setUserParams(SdkComponentAccessor.getUserRequestProvider())
        .setSensorStateManager(new SensorStateManager(context))
        .setUserAppsConfig(config)
        .setLocationProvider(new LocationProvider(context,
            new InstalledAppsCollector(context, SdkComponentAccessor.getLogger()), SdkComponentAccessor.getTimeProvider()))
        .build();
  }

  /** The value at a dotted path of the params, "-" when absent. */
  private static String value(JSONObject params, String path) throws Exception
  {
    // For "scan_results.0.ssid": opt("scan_results") gives a JSONArray, the key "0" indexes it
    // through opt(0), and opt("ssid") then gives "Cafe". A missing step at any point returns "-".
    // Numbers and nested values come back through toString, so -60 becomes "-60". A non-numeric
    // key on an array throws NumberFormatException.
    Object node = params;
    for (String key : path.split("\\."))
    {
      node = node instanceof JSONArray ? ((JSONArray) node).opt(Integer.parseInt(key)) : ((JSONObject) node).opt(key);
      if (node == null)
      {
        return "-";
      }
    }
    return node.toString();
  }

  /** Flushes the stored events until one of this name reached /events; returns its params. */
  private JSONObject awaitSent(String name) throws Exception
  {
    // Already received requests are checked before each flush, so an event sent earlier returns at
    // once. After that, up to 100 rounds of flush and 200 ms wait.
    for (int i = 0; i < 100; i++)
    {
      for (BackendServer.Received request : server.getReceived())
      {
        if (request.path.startsWith("/events"))
        {
          JSONArray events = new JSONObject(request.body).getJSONArray("events");
          for (int j = 0; j < events.length(); j++)
          {
            JSONObject event = events.getJSONObject(j);
            // custom_event matches only the one whose event_name is visit_cafe.
            if (name.equals(event.getString("name")) && (!"custom_event".equals(name)
                || "visit_cafe".equals(event.getJSONObject("params").optString("event_name"))))
            {
              return event.getJSONObject("params");
            }
          }
        }
      }
      new InLocoCommonReceiver().onReceive(context, new Intent(NetworkRequests.analyticsRequestKey));
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(200);
    }
    // The failure lists every request the server received.
    throw new AssertionError("no " + name + " reached /events: " + server.getReceived());
  }

  private static void offMain(Runnable calls) throws Exception
  {
    // Runs the calls on a new thread and joins it, so they run off the main thread and all finish
    // before the test goes on.
    Thread thread = new Thread(calls);
    thread.start();
    thread.join();
  }

  private static void awaitTrue(BooleanSupplier check) throws Exception
  {
    // Polls up to 300 times, 50 ms apart, idling the main looper each time. The final assert
    // evaluates the check once more.
    for (int i = 0; i < 300 && !check.getAsBoolean(); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(check.getAsBoolean());
  }
}
