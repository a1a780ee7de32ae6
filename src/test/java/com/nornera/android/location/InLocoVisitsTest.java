/*
 * Robolectric tests drive the visits API end to end against a local BackendServer loaded from the
 * stub config. The server's URL reaches the SDK through the nornera.server.url system property.
 * Every test begins with setUp's start(), which re-runs the SDK launch as a fresh process would
 * and subscribes recorder to five location event types. From then on, posted collects bus events
 * while server.getReceived() holds what went out over HTTP. Assertions poll through awaitTrue,
 * awaitPosted and awaitSent, which idle the main looper between checks because the SDK's work runs
 * on other threads and as queued main-thread tasks.
 */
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
import android.location.Location;
import android.location.LocationManager;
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
import com.nornera.android.common.private_.RemoteConfigCache;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.common.private_.Subscription;
import com.nornera.android.core.private_.JobSchedulerHelper;
import com.nornera.android.core.schedulers.jobscheduler.JobTriggeredServiceTest;
import com.nornera.android.engagement.InLocoPush;
import com.nornera.android.engagement.core.EngageModule;
import com.nornera.android.location.authentication.AuthenticationRegisterListener;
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
  /**
   * Filled from SDK threads through recorder while the test thread reads it, hence a copy-on-write
   * list. It keeps events across later start() calls unless a test clears it.
   */
  private final List<Event> posted = new CopyOnWriteArrayList<>();
  /**
   * Subscribed to event types only inside start()'s init callback, once per start() call.
   */
  private final Subscription<Event> recorder = new Subscription<>(CommonModules.EVENTS_MODULE, "InLocoVisitsTest", posted::add);

  @Before
  public void setUp() throws Exception
  {
    server = new BackendServer(new File("stubs/backend/config.json"));
    // Set ahead of start(), so the property is in place before the SDK launches.
    System.setProperty("nornera.server.url", server.start(0));
    context = RuntimeEnvironment.getApplication();
    SdkOptionsManager.reset(context); // Robolectric keeps the SDK's static state between tests
    start();
  }

  @After
  public void tearDown() throws Exception
  {
    // LocationTracker.INSTANCE is static, so without this stop it would still be running when the
    // next test begins.
    LocationTracker.INSTANCE.stop(context);
    server.stop();
  }

  /** Starts the app as a new process would, with the stored data kept. */
  private void start() throws Exception
  {
    // restartProcess comes first and module state is rebuilt after it, so each later start() sees
    // only what the SDK stored, as a new process would.
    JobTriggeredServiceTest.restartProcess();
    CommonModules.initializeModules();
    EngageModule.NAME.reset();
    LocationModule.NAME.reset();
    LocationConstants.LOCATION_COMPONENT.enable();
    // SdkLauncher keeps a static initialized flag; clearing it through reflection lets
    // initializeWithCallback below launch again in the same JVM.
    Field launched = SdkLauncher.class.getDeclaredField("initialized");
    launched.setAccessible(true);
    launched.setBoolean(null, false);
    InLoco.init(context, new InLocoOptions.Builder().appId("visits-test").logEnabled(true).build());
    List<Boolean> initialized = new CopyOnWriteArrayList<>();
    SdkLauncher.initializeWithCallback(context, new InitCallback()
    {
      public void onInitialized()
      {
        // Subscribing inside onInitialized uses the event bus that exists once the launch is done.
        // These five types are the ones the tests wait for.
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
    // Both the callback and LocationModule must report initialized before a test continues, within
    // awaitTrue's limit of about 15 seconds.
    awaitTrue(() -> !initialized.isEmpty() && LocationModule.NAME.isInitialized());
  }

  @Test
  public void startsBesideCommonAndEngagementAndSendsCheckInsAndLocalizedEvents() throws Exception
  {
    // The VisitsStore below is built from the cached remote config, so the test first waits until
    // a /config request listed all three sdks and the cache loads.
    awaitTrue(() -> received("/config").contains("\"sdks\":[\"common\",\"engage\",\"location\"]") && new RemoteConfigCache().load() != null);
    // A stay detected before this process (stationary at a place) is the current visit once tracking starts again.
    new VisitsStore.VisitsStoreBuilder().setContext(context).setConfig(new StorageConfig(new RemoteConfigCache().load()))
        .setTimeProvider(SdkComponentAccessor.getTimeProvider()).build().setLocationState(new LocationState.LocationStateBuilder()
        .setCurrent(new ActivityState.ActivityStateBuilder().setActivityType("stationary")
        .setFingerprint(new EventContext.Builder().setId("visit-7").setTimestamp(1000L).build()).build()).build());
    // The stored visit-7 state is written before this restart, so the new process reads it as
    // stored data.
    start(); // the engage events config read at start lists push events from the second start on
    // The tracking tick is run directly with null JobParameters instead of waiting for the
    // scheduler.
    Robolectric.setupService(LocationJobService.class).onStartJob(null);
    awaitPosted(LocationStartedEvent.class, 1);
    Thread.sleep(300); // the detector reads the stored state on its own stream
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

    // Two check_ins because the null checkIn sends nothing. Three custom_events: entered, paid and
    // the plain purchase event, with the null localized event adding none.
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
    // purchase goes through InLocoEvents rather than InLocoVisits, so it must carry no
    // localization_id even while visit-7 is the current visit.
    assertFalse(find(localized, "event_name", "purchase").has("localization_id"));
    // After a further wait, awaitSent flushes again and recounts every /events request from
    // scratch. The exact sizes 2 and 3 therefore show that nothing was sent twice and that the
    // null calls never became events.
    Thread.sleep(500);
    assertEquals(2, awaitSent("check_in", 2).size());
    assertEquals(3, awaitSent("custom_event", 3).size());
    // logged matches only the message of a logged throwable, so both null arguments must have been
    // rejected with an exception that was logged.
    assertTrue(logged("checkIn must not be null") && logged("eventName must not be null"));
  }

  @Test
  public void setEnabledStopsAndStartsTrackingAndOutlivesARestart() throws Exception
  {
    // Tracking runs: the scheduled jobs, and the tracker's location scanner listening for fixes.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    LocationJobService job = Robolectric.setupService(LocationJobService.class);
    LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    // The tracking tick comes again until the scanner listens (a first tick may come before every component started).
    awaitTrue(() -> scheduled(823745901) && scheduled(823745902) && (!shadowOf(locations).getLocationUpdateListeners().isEmpty() || !job.onStartJob(null)));
    // Disabling must both unschedule the two jobs and remove the scanner's location listener.
    InLocoVisits.setEnabled(context, false);
    awaitTrue(() -> !scheduled(823745901) && !scheduled(823745902) && shadowOf(locations).getLocationUpdateListeners().isEmpty());
    // A service start that arrives after disabling must post a LocationStoppedEvent and end with
    // the service stopping itself.
    ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
    awaitPosted(LocationStoppedEvent.class, 1);
    awaitTrue(() -> shadowOf(service.get()).isStoppedBySelf());

    // After a simulated restart the disabled state must still hold: the component stays disabled
    // and job 823745901 is not rescheduled.
    start();
    assertFalse(LocationConstants.LOCATION_COMPONENT.isEnabled() || scheduled(823745901));
    // Cleared so that the next started service seen is one caused by setEnabled(true).
    shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    InLocoVisits.setEnabled(context, true);
    // The service starts after both jobs are scheduled.
    awaitTrue(() -> scheduled(823745901) && scheduled(823745902) && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
    assertEquals(LocationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void authenticationIsSentWithTheLastNetworkLocationAndFailsWithoutOne() throws Exception
  {
    List<String> outcomes = new CopyOnWriteArrayList<>();
    AuthenticationRegisterListener listener = new AuthenticationRegisterListener()
    {
      public void onSuccess()
      {
        outcomes.add("success");
      }

      public void onFailure()
      {
        outcomes.add("failure");
      }
    };
    // Waits for the served config before the first request is made.
    awaitServedConfig();
    // No last known location is set yet, so this first request must report failure.
    InLocoVisits.registerAuthenticationEvent(context, "captcha", "attestation", listener);
    awaitTrue(() -> outcomes.size() == 1);
    Location location = new Location(LocationManager.NETWORK_PROVIDER);
    location.setLatitude(-8.05);
    location.setLongitude(-34.9);
    // A network fix stored as the last known location is what lets the second request succeed.
    shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    InLocoVisits.registerAuthenticationEvent(context, "captcha", "attestation", listener);
    awaitTrue(() -> outcomes.size() == 2);

    // The list keeps call order, so failure must come strictly before success.
    assertEquals(List.of("failure", "success"), outcomes);
    // The first authentication_request_event found carries the stored fix, the tokens passed in,
    // Robolectric's device model, and false for mock_provider and ad_tracking_enabled.
    JSONObject params = awaitSent("authentication_request_event", 1).get(0);
    assertEquals("-8.05 -34.9 false captcha attestation robolectric false", params.getString("latitude") + " "
        + params.getString("longitude") + " " + params.getString("mock_provider") + " " + params.getString("recaptcha_token")
        + " " + params.getString("attestation_token") + " " + params.getString("model") + " "
        + params.getString("ad_tracking_enabled"));
  }

  @Test
  public void servicesAndJobsReachTheirHandlersThroughTheRouter() throws Exception
  {
    // LocationService: an activity recognition result from Play services.
    Intent result = new Intent("com.nornera.android.location.ACTIVITY").putExtra(
        "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
        new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.WALKING, 80), 1000L, SystemClock.elapsedRealtime()));
    // The result travels under Play services' extra key. DetectedActivity.WALKING is 7, so the
    // posted data reads "7 80".
    ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, result).create().startCommand(0, 1);
    awaitPosted(ActivityRecognitionData.class, 1);
    ActivityRecognitionData activity = (ActivityRecognitionData) of(ActivityRecognitionData.class).get(0);
    assertEquals("7 80", activity.getType() + " " + activity.getConfidence());
    // Destroying the service must post a LocationStoppedEvent.
    service.destroy();
    awaitPosted(LocationStoppedEvent.class, 1);

    // LocationJobService: the tracking tick, where the predictor publishes the served detection mode.
    awaitServedConfig();
    // Cleared so the counts below cover the job alone. The later single LocationStartedEvent shows
    // the tick started tracking exactly once.
    posted.clear();
    LocationJobService job = Robolectric.setupService(LocationJobService.class);
    job.onStartJob(null);
    awaitPosted(DetectionConfigEvent.class, 1);
    // 0.3 is the detection threshold the predictor publishes from the served config.
    assertEquals(0.3f, ((DetectionConfigEvent) of(DetectionConfigEvent.class).get(0)).getDetectionConfig().getThreshold(), 0.001f);
    job.onStopJob(null);
    awaitPosted(LocationStoppedEvent.class, 1);
    assertEquals(1, of(LocationStartedEvent.class).size());

    // LocationReceiverJobService: the scheduled reports job, after a location permission was granted.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    posted.clear();
    // The action extra is what routes the job to the reports handler.
    PersistableBundle extras = new PersistableBundle();
    extras.putString(JobSchedulerHelper.ACTION_EXTRA, LocationScheduler.REPORTS_ACTION);
    LocationReceiverJobService reports = Robolectric.setupService(LocationReceiverJobService.class);
    // The job keeps running until the handler's work ends, and then finishes.
    assertTrue(reports.onStartJob(new JobParameters(null, null, 823745902,
        extras, null, null, 0, false, false, false, null, null, null)));
    awaitPosted(RuntimePermissionsData.class, 1);
    awaitTrue(() -> shadowOf(reports).getIsJobFinished());
    assertEquals(Collections.singleton(Manifest.permission.ACCESS_FINE_LOCATION),
        ((RuntimePermissionsData) of(RuntimePermissionsData.class).get(0)).getPermissions());
  }

  /**
   * Returns the first event whose key holds exactly the given string. optString yields "" for a
   * missing key, so such events never match a non-empty value. If none match, throws an
   * AssertionError listing all the events.
   */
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

  /**
   * Asks the job scheduler obtained from SdkComponentAccessor whether a job with this id is
   * scheduled.
   */
  private static boolean scheduled(int id)
  {
    return SdkComponentAccessor.getJobScheduler().isScheduled(id);
  }

  /** Waits for the served remote config, which lists the location events. */
  private void awaitServedConfig() throws Exception
  {
    // Any /config request satisfies the check, which sees only the request. The fixed 1000 ms
    // sleep leaves time for the response to be taken in.
    awaitTrue(() -> !received("/config").isEmpty());
    Thread.sleep(1000);
  }

  /**
   * Filters posted by runtime type in posting order. isInstance means subclasses of the type also
   * match.
   */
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

  /**
   * Only log items that carry a throwable are compared, by exact message, so plain log lines never
   * match.
   */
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

  /**
   * Concatenates the bodies of every request whose path starts with the prefix, in arrival order.
   * It returns "" when there are none, so contains() checks span all matching requests at once.
   */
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
    // Each round triggers InLocoCommonReceiver with the analytics request intent to flush stored
    // events, idles the main looper and waits 200 ms. It then recounts from scratch across every
    // /events request, so a resent event raises the count. It stops once count is reached or after
    // 100 rounds (about 20 seconds). For example, count 2 with one check_in in each of two
    // requests returns both params.
    List<JSONObject> found = new ArrayList<>();
    for (int i = 0; i < 100 && found.size() < count; i++)
    {
      new InLocoCommonReceiver().onReceive(context, new Intent(NetworkRequests.analyticsRequestKey));
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(200);
      found.clear();
      for (BackendServer.Received request : server.getReceived())
      {
        // Requests to other paths contribute an empty array.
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
    // The failure message shows the name and whatever params were found.
    assertTrue(name + " " + found, found.size() >= count);
    return found;
  }

  private static void awaitTrue(BooleanSupplier check) throws Exception
  {
    // Polls up to 300 times, 50 ms apart (about 15 seconds), idling the main looper each time so
    // queued main-thread work runs.
    for (int i = 0; i < 300 && !check.getAsBoolean(); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    // The check is evaluated once more here, so a check with side effects, such as one calling
    // onStartJob, runs again.
    assertTrue(check.getAsBoolean());
  }
}
