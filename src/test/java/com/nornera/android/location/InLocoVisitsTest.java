package com.nornera.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.nornera.android.common.InLoco;
import com.nornera.android.common.InLocoCommonReceiver;
import com.nornera.android.common.InLocoEvents;
import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.InitCallback;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.NetworkRequests;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.common.private_.Subscription;
import com.nornera.android.core.private_.JobSchedulerHelper;
import com.nornera.android.engagement.InLocoPush;
import com.nornera.android.engagement.core.EngageModule;
import com.nornera.android.location.core.LocationConstants;
import com.nornera.android.location.core.LocationModule;
import com.nornera.android.location.private_.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InLocoVisitsTest
{
  private BackendServer server;
  private Context context;
  private final List<Event> posted = new CopyOnWriteArrayList<>();
  private final Subscription<Event> recorder = new Subscription<>(CommonModules.EVENTS_MODULE, "InLocoVisitsTest", posted::add);

  @Before
  public void setUp() throws Exception
  {
    server = new BackendServer(new File("stubs/backend/config.json"));
    System.setProperty("nornera.server.url", server.start(0));
    context = RuntimeEnvironment.getApplication();
    SdkOptionsManager.reset(context); // Robolectric keeps the SDK's static state between tests
    start();
  }

  @After
  public void tearDown() throws Exception
  {
    LocationTracker.INSTANCE.stop(context);
    server.stop();
  }

  /** Starts the app as a new process would, with the stored data kept. */
  private void start() throws Exception
  {
    CommonModules.initializeModules();
    EngageModule.NAME.reset();
    LocationModule.NAME.reset();
    LocationConstants.LOCATION_COMPONENT.enable();
    Field launched = SdkLauncher.class.getDeclaredField("initialized");
    launched.setAccessible(true);
    launched.setBoolean(null, false);
    InLoco.init(context, new InLocoOptions.Builder().appId("visits-test").logEnabled(true).build());
    List<Boolean> initialized = new CopyOnWriteArrayList<>();
    SdkLauncher.initializeWithCallback(context, new InitCallback()
    {
      public void onInitialized()
      {
        for (Class<? extends Event> type : List.of(LocationStartedEvent.class, LocationStoppedEvent.class,
            DetectionConfigEvent.class, ActivityRecognitionData.class, RuntimePermissionsData.class))
        {
          SdkComponentAccessor.getEventBus().subscribe(type, recorder);
        }
        initialized.add(true);
      }

      public void onInitializationFailed()
      {
      }
    });
    awaitTrue(() -> !initialized.isEmpty() && LocationModule.NAME.isInitialized());
  }

  @Test
  public void startsBesideCommonAndEngagementAndSendsCheckInsAndLocalizedEvents() throws Exception
  {
    awaitTrue(() -> received("/config").contains("\"sdks\":[\"common\",\"engage\",\"location\"]"));
    start(); // the engage events config read at start lists push events from the second start on
    // A current visit gives the localization id.
    new VisitsStore.VisitsStoreBuilder().setContext(context).setConfig(new StorageConfig(new LocationConfig("k", "i", "s", "AES")))
        .setTimeProvider(SdkComponentAccessor.getStorage()).build().savePipeline(pipeline("arrival", "visit-7"));
    Address address = new Address(Locale.US);
    address.setLocality("Recife");
    InLocoVisits.registerCheckIn(context, new CheckIn.Builder().placeName("Cafe").placeId("p-1")
        .extras(Collections.singletonMap("table", "4")).address(address).build());
    InLocoVisits.registerCheckIn(context, new CheckIn.Builder().placeName("Bookshop").build());
    InLocoVisits.registerCheckIn(context, null);
    InLocoVisits.trackLocalizedEvent(context, "entered");
    InLocoVisits.trackLocalizedEvent(context, "paid", Collections.singletonMap("amount", "12"));
    InLocoVisits.trackLocalizedEvent(context, null);
    InLocoEvents.trackEvent(context, "purchase");
    InLocoPush.registerNotificationReceived(context, "{\"id\":\"push-1\",\"title\":\"Sale\",\"message\":\"Today\"}");

    List<JSONObject> checkIns = awaitSent("check_in", 2);
    List<JSONObject> localized = awaitSent("custom_event", 3);
    awaitSent("push_notification_event", 1);
    JSONObject cafe = find(checkIns, "place_name", "Cafe");
    assertEquals("p-1 visit-7 4 Recife", cafe.getString("place_id") + " " + cafe.getString("localization_id") + " "
        + cafe.getJSONObject("extras").getString("table") + " " + cafe.getJSONObject("user_address").getString("locality"));
    assertEquals("visit-7", find(checkIns, "place_name", "Bookshop").getString("localization_id"));
    assertEquals("visit-7", find(localized, "event_name", "entered").getString("localization_id"));
    assertEquals("12 visit-7", find(localized, "event_name", "paid").getJSONObject("custom_properties").getString("amount")
        + " " + find(localized, "event_name", "paid").getString("localization_id"));
    assertFalse(find(localized, "event_name", "purchase").has("localization_id"));
    Thread.sleep(500);
    assertEquals(2, awaitSent("check_in", 2).size());
    assertEquals(3, awaitSent("custom_event", 3).size());
    assertTrue(logged("checkIn must not be null") && logged("eventName must not be null"));
  }

  @Test
  public void servicesAndJobsReachTheirHandlersThroughTheRouter() throws Exception
  {
    // LocationService: an activity recognition result from Play services.
    Intent result = new Intent("com.nornera.android.location.ACTIVITY").putExtra(
        "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
        new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.WALKING, 80), 1000L, SystemClock.elapsedRealtime()));
    ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, result).create().startCommand(0, 1);
    awaitPosted(ActivityRecognitionData.class, 1);
    ActivityRecognitionData activity = (ActivityRecognitionData) of(ActivityRecognitionData.class).get(0);
    assertEquals("7 80", activity.getType() + " " + activity.getConfidence());
    service.destroy();
    awaitPosted(LocationStoppedEvent.class, 1);

    // LocationJobService: the tracking tick, where the predictor publishes the served detection mode.
    awaitServedConfig();
    posted.clear();
    LocationJobService job = Robolectric.setupService(LocationJobService.class);
    job.onStartJob(null);
    awaitPosted(DetectionConfigEvent.class, 1);
    assertEquals(0.3f, ((DetectionConfigEvent) of(DetectionConfigEvent.class).get(0)).getDetectionConfig().getThreshold(), 0.001f);
    job.onStopJob(null);
    awaitPosted(LocationStoppedEvent.class, 1);
    assertEquals(1, of(LocationStartedEvent.class).size());

    // LocationReceiverJobService: the scheduled reports job, after a location permission was granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    posted.clear();
    PersistableBundle extras = new PersistableBundle();
    extras.putString(JobSchedulerHelper.ACTION_EXTRA, LocationScheduler.REPORTS_ACTION);
    Robolectric.setupService(LocationReceiverJobService.class).onStartJob(new JobParameters(null, null, 823745902,
        extras, null, null, 0, false, false, false, null, null, null));
    awaitPosted(RuntimePermissionsData.class, 1);
    assertEquals(Collections.singleton(Manifest.permission.ACCESS_FINE_LOCATION),
        ((RuntimePermissionsData) of(RuntimePermissionsData.class).get(0)).getPermissions());
  }

  private static VisitsPipeline pipeline(String type, String id)
  {
    GeoPoint point = new GeoPoint.Builder().setLatitude(-8.0).setLongitude(-34.0).build();
    EventContext eventContext = new EventContext.Builder().setId("ctx-" + id).setTimestamp(1000L)
        .setLocationDetails(new LocationDetails.Builder().setLocation(point).build()).build();
    VisitsPipeline pipeline = new VisitsPipeline(10);
    pipeline.addEvent(3, new Visit.Builder().setSdkEventType(type).setTimestamp(1000L).setEventId(id)
        .setEventContext(eventContext).build());
    return pipeline;
  }

  private static JSONObject find(List<JSONObject> events, String key, String value)
  {
    for (JSONObject event : events)
    {
      if (value.equals(event.optString(key)))
      {
        return event;
      }
    }
    throw new AssertionError("no " + key + "=" + value + " in " + events);
  }

  /** Waits for the served remote config, which lists the location events. */
  private void awaitServedConfig() throws Exception
  {
    awaitTrue(() -> !received("/config").isEmpty());
    Thread.sleep(1000);
  }

  private List<Event> of(Class<?> type)
  {
    List<Event> found = new ArrayList<>();
    for (Event event : posted)
    {
      if (type.isInstance(event))
      {
        found.add(event);
      }
    }
    return found;
  }

  private void awaitPosted(Class<?> type, int count) throws Exception
  {
    awaitTrue(() -> of(type).size() >= count);
  }

  private static boolean logged(String message)
  {
    for (ShadowLog.LogItem item : ShadowLog.getLogs())
    {
      if (item.throwable != null && message.equals(item.throwable.getMessage()))
      {
        return true;
      }
    }
    return false;
  }

  private String received(String path)
  {
    StringBuilder bodies = new StringBuilder();
    for (BackendServer.Received request : server.getReceived())
    {
      if (request.path.startsWith(path))
      {
        bodies.append(request.body);
      }
    }
    return bodies.toString();
  }

  /** Flushes the stored events until count of this name reached /events; returns their params. */
  private List<JSONObject> awaitSent(String name, int count) throws Exception
  {
    List<JSONObject> found = new ArrayList<>();
    for (int i = 0; i < 100 && found.size() < count; i++)
    {
      new InLocoCommonReceiver().onReceive(context, new Intent(NetworkRequests.analyticsRequestKey));
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(200);
      found.clear();
      for (BackendServer.Received request : server.getReceived())
      {
        JSONArray events = request.path.startsWith("/events") ? new JSONObject(request.body).getJSONArray("events") : new JSONArray();
        for (int j = 0; j < events.length(); j++)
        {
          if (name.equals(events.getJSONObject(j).getString("name")))
          {
            found.add(events.getJSONObject(j).getJSONObject("params"));
          }
        }
      }
    }
    assertTrue(name + " " + found, found.size() >= count);
    return found;
  }

  private static void awaitTrue(BooleanSupplier check) throws Exception
  {
    for (int i = 0; i < 300 && !check.getAsBoolean(); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(check.getAsBoolean());
  }
}
