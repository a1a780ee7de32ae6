/*
 * Drives the engage push API end to end under Robolectric against a local BackendServer stub. It
 * covers decoding payloads, posting notifications, handling taps through InLocoEngagementReceiver,
 * and sending registrations and push events to the server. setUp points the SDK at the stub
 * through a system property, initializes it and subscribes a listener that collects
 * AnalyticsEvents from the event bus. Tests then check either that collected list (awaitPushEvent)
 * or the JSON bodies the stub recorded (awaitSentPushEvent, awaitRegistration). Tests that need
 * push events at /events call startTwice first. Every wait goes through awaitTrue, which idles the
 * main looper between polls.
 */
package com.nornera.android.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.os.PersistableBundle;
import android.service.notification.StatusBarNotification;

import com.nornera.android.common.InLoco;
import com.nornera.android.common.InLocoCommonReceiver;
import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.InitCallback;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.AnalyticsEvent;
import com.nornera.android.common.private_.EventListener;
import com.nornera.android.common.private_.NetworkRequests;
import com.nornera.android.common.private_.RemoteConfigCache;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.Subscription;
import com.nornera.android.core.Core;
import com.nornera.android.core.private_.JobSchedulerHelper;
import com.nornera.android.core.schedulers.jobscheduler.JobTriggeredServiceTest;
import com.nornera.android.engagement.core.EngageModule;
import com.nornera.android.location.core.LocationModule;
import com.nornera.android.engagement.request.PushProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InLocoPushTest
{
  private BackendServer server;
  private Context context;
  private NotificationManager manager;
  /**
   * Appended from the listener while the test thread iterates it during polling; a copy-on-write
   * list lets both happen together.
   */
  private final List<AnalyticsEvent> tracked = new CopyOnWriteArrayList<>();
  /**
   * Subscribed in start only once initialization completes, and removed in tearDown so later
   * tests' events do not land in this list.
   */
  private final Subscription<AnalyticsEvent> tracker = new Subscription<>(CommonModules.EVENTS_MODULE,
      "InLocoPushTest", new EventListener<AnalyticsEvent>()
  {
    @Override
    public void onEvent(AnalyticsEvent event)
    {
      tracked.add(event);
    }
  });

  @Before
  public void setUp() throws Exception
  {
    server = new BackendServer(new File("stubs/backend/config.json"));
    // Port 0 lets the stub pick a free port; start returns the URL that the SDK reads from this
    // property.
    System.setProperty("nornera.server.url", server.start(0));
    context = RuntimeEnvironment.getApplication();
    manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    start();
  }

  private void start() throws Exception
  {
    InLoco.init(context, new InLocoOptions.Builder().appId("engage-test").build());
    final List<Boolean> initialized = new CopyOnWriteArrayList<>();
    // The tracker is subscribed inside the callback, after the event bus is available.
    SdkLauncher.initializeWithCallback(context, new InitCallback()
    {
      @Override
      public void onInitialized()
      {
        SdkComponentAccessor.getEventBus().subscribe(AnalyticsEvent.class, tracker);
        initialized.add(true);
      }

      @Override
      public void onInitializationFailed()
      {
      }
    });
    // Returns only after onInitialized; if initialization fails, awaitTrue times out and the test
    // fails.
    awaitTrue(() -> !initialized.isEmpty());
  }

  /**
   * Starts this test's app twice, like new processes with the stored data kept: the first start
   * caches the served settings, and the engage events config, read once at start, lists the push
   * events from the second start on.
   */
  private void startTwice() throws Exception
  {
    for (int start = 0; start < 2; start++)
    {
      JobTriggeredServiceTest.restartProcess();
      // Resets module state so the next start initializes the modules again rather than treating
      // them as done.
      CommonModules.initializeModules();
      EngageModule.NAME.reset();
      LocationModule.NAME.reset();
      // Clears SdkLauncher's private static initialized flag through reflection, so start runs the
      // launch again as a new process would.
      Field launched = SdkLauncher.class.getDeclaredField("initialized");
      launched.setAccessible(true);
      launched.setBoolean(null, false);
      start();
      // Waits until the served settings are cached, so the second start reads them.
      awaitTrue(() -> new RemoteConfigCache().load() != null);
    }
  }

  @After
  public void tearDown()
  {
    SdkComponentAccessor.getEventBus().unsubscribe(AnalyticsEvent.class, tracker);
    // Lifts any refusal that a failed test left in place before stopping the stub.
    server.setRefused("/", false);
    server.stop();
  }

  private static String data(String id, String extra)
  {
    // extra is spliced in before "actions", so it must be empty or end with a comma; the first
    // action becomes the main action, as the decoding test checks.
    return "{\"id\":\"" + id + "\",\"title\":\"Sale\",\"message\":\"Half price today\"," + extra
        + "\"actions\":[\"shop://sale\",\"https://example.com/sale\"]}";
  }

  @Test
  public void decodesTheSdkDataOfAPayloadAndRecordsItAsReceived() throws Exception
  {
    startTwice();
    Map<String, String> payload = new HashMap<>();
    // Only the in_loco_data entry carries the SDK's data; the other key is ignored by decoding.
    payload.put("in_loco_data", data("push-decode", "\"icon_url\":\"https://example.com/i.png\","));
    payload.put("from", "provider");

    PushMessage message = InLocoPush.decodeReceivedMessage(context, payload);

    assertEquals("Sale", message.getTitle());
    assertEquals("Half price today", message.getMessage());
    assertEquals("https://example.com/i.png", message.getIconUrl());
    assertEquals("shop://sale", message.getMainAction());
    assertEquals("https://example.com/sale", message.getActions().getUris().get(1));
    // A payload without in_loco_data decodes to null.
    assertNull(InLocoPush.decodeReceivedMessage(context, Collections.singletonMap("from", "provider")));
    // Decoding also records a "received" event, which must reach /events.
    awaitSentPushEvent("push-decode", "received");
  }

  @Test
  public void registeredNotificationStatesReachTheEventsEndpoint() throws Exception
  {
    startTwice();
    InLocoPush.registerNotificationReceived(context, data("push-states", ""));
    InLocoPush.registerNotificationPresented(context, data("push-states", ""));
    InLocoPush.registerNotificationClicked(context, data("push-states", ""));

    awaitSentPushEvent("push-states", "received");
    awaitSentPushEvent("push-states", "displayed");
    awaitSentPushEvent("push-states", "opened");
  }

  @Test
  public void presentsEachFormOnTheEngageChannel() throws Exception
  {
    // No startTwice here: this test checks only the local event bus, not the server.
    PushMessage message = InLocoPush.decodeReceivedMessage(context,
        Collections.singletonMap("in_loco_data", data("push-form", "")));
    int icon = android.R.drawable.ic_dialog_info;
    Map<String, String> payload = Collections.singletonMap("in_loco_data", data("push-map", ""));

    List<Runnable> forms = new ArrayList<>();
    // Six overloads: the message or the payload map, each with the last argument as a String, an
    // int, or an int plus an activity name.
    forms.add(() -> assertTrue(InLocoPush.presentNotification(context, message, icon, (String) null)));
    forms.add(() -> InLocoPush.presentNotification(context, message, icon, 0));
    forms.add(() -> assertTrue(InLocoPush.presentNotification(context, message, icon, 0, null)));
    forms.add(() -> assertTrue(InLocoPush.presentNotification(context, payload, icon, (String) null)));
    forms.add(() -> assertTrue(InLocoPush.presentNotification(context, payload, icon, 0)));
    forms.add(() -> assertTrue(InLocoPush.presentNotification(context, payload, icon, 0, null)));
    for (Runnable form : forms)
    {
      // Clears the previous form's notification, so a count of one refers to this form.
      manager.cancelAll();
      form.run();
      awaitTrue(() -> shadowOf(manager).getAllNotifications().size() == 1);
      Notification notification = shadowOf(manager).getAllNotifications().get(0);
      assertEquals("in_loco_engage", notification.getChannelId());
      assertEquals("Sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
      assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
    // The channel created on presentation carries the localized name and description.
    NotificationChannel channel = manager.getNotificationChannel("in_loco_engage");
    assertEquals(context.getString(R.string.ilm_notification_channel_name), channel.getName().toString());
    assertEquals(context.getString(R.string.ilm_notification_channel_description), channel.getDescription());
    // Presenting from a payload map records a displayed event under that payload's id.
    awaitPushEvent("push-map", "displayed");
  }

  @Test
  public void presentedImagesLoadFromTheirUrlsAndATapOpensTheAction() throws Exception
  {
    Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    final List<String> served = Collections.synchronizedList(new ArrayList<String>());
    // Local image server on an ephemeral port that records each requested path.
    HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    images.createContext("/", exchange -> {
      served.add(exchange.getRequestURI().getPath());
      exchange.sendResponseHeaders(200, png.size());
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(png.toByteArray());
      }
    });
    images.start();
    try
    {
      String base = "http://127.0.0.1:" + images.getAddress().getPort();
      assertTrue(InLocoPush.presentNotification(context, Collections.singletonMap("in_loco_data",
          data("push-tap", "\"icon_url\":\"" + base + "/icon.png\",\"image_url\":\"" + base + "/big.png\",")),
          android.R.drawable.ic_dialog_info, null));
      awaitTrue(() -> shadowOf(manager).getAllNotifications().size() == 1);
    }
    finally
    {
      // Stopped in finally so a timeout does not leave it running; the served paths are checked
      // afterwards.
      images.stop(0);
    }
    assertTrue(served.toString(), served.contains("/icon.png") && served.contains("/big.png"));
    Notification notification = shadowOf(manager).getAllNotifications().get(0);
    // A big picture in the extras shows the image_url download was applied.
    assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

    // Registers an activity for the view intent of the main action, so the receiver finds a
    // handler for that URI.
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "com.example.browser";
    browser.activityInfo.name = "Browser";
    // Tests share one started SDK: point its process-wide context at this test's application.
    Core.init(context);
    shadowOf(context.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/sale")), browser);
    // The tap intent saved in the notification's PendingIntent, handed straight to the receiver as
    // the system would deliver it.
    Intent click = shadowOf(notification.contentIntent).getSavedIntent();
    new InLocoEngagementReceiver().onReceive(context, click);

    awaitPushEvent("push-tap", "opened");
    final Application app = RuntimeEnvironment.getApplication();
    awaitTrue(() -> shadowOf(app).peekNextStartedActivity() != null);
    assertEquals("https://example.com/sale", shadowOf(app).getNextStartedActivity().getDataString());
  }

  @Test
  public void presentedSoundPlaysAndATapNoUriHandlesOpensTheActionActivity() throws Exception
  {
    assertTrue(InLocoPush.presentNotification(context, Collections.singletonMap("in_loco_data",
        data("push-sound", "")), android.R.drawable.ic_dialog_info, 4242, "com.example.shop.PromoActivity"));
    awaitTrue(() -> manager.getActiveNotifications().length == 1);
    StatusBarNotification posted = manager.getActiveNotifications()[0];
    // The posted id differs from 4242, so that int is not used as the notification id.
    assertNotEquals(4242, posted.getId());
    // The sound URI is built from the package name and the int, read as a resource id.
    assertEquals(Uri.parse("android.resource://" + context.getPackageName() + "/4242"),
        posted.getNotification().sound);

    // Tests share one started SDK: point its process-wide context at this test's application.
    Core.init(context);
    // This test registers no activity for the action URIs, so the tap opens the named activity
    // instead.
    new InLocoEngagementReceiver().onReceive(context, shadowOf(posted.getNotification().contentIntent).getSavedIntent());
    final Application app = RuntimeEnvironment.getApplication();
    awaitTrue(() -> shadowOf(app).peekNextStartedActivity() != null);
    assertEquals("com.example.shop.PromoActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void registrationCarriesPushProviderAndEnabledFlag() throws Exception
  {
    InLocoPush.setPushProvider(context, new PushProvider(PushProviders.FIREBASE, "token-1"));
    // Token and provider name must both appear in the registration's properties.
    awaitRegistration(p -> "token-1".equals(p.optString("push_provider_token"))
        && "google_fcm".equals(p.optString("push_provider_name")));
    // Disabling keeps the token and sends the enabled flag as false.
    InLocoPush.setEnabled(context, false);
    awaitRegistration(p -> "token-1".equals(p.optString("push_provider_token"))
        && p.has("push_notifications_enabled") && !p.optBoolean("push_notifications_enabled"));
    InLocoPush.setEnabled(context, true);
    awaitRegistration(p -> p.optBoolean("push_notifications_enabled"));
    // Clearing removes both token and name, while the enabled flag stays true.
    InLocoPush.clearPushProvider(context);
    awaitRegistration(p -> !p.has("push_provider_token") && !p.has("push_provider_name")
        && p.optBoolean("push_notifications_enabled"));
  }

  @Test
  public void registrationCarriesTheValidatedAddress() throws Exception
  {
    Address address = new Address(Locale.US);
    address.setLocality("Springfield");
    address.setPostalCode("12345");
    InLocoAddressValidation.setAddress(context, address);
    awaitRegistration(p -> p.optJSONObject("user_address") != null
        && p.optJSONObject("user_address").toString().contains("Springfield"));
    InLocoAddressValidation.clearAddress(context);
    // Clearing the address drops user_address from the next registration.
    awaitRegistration(p -> !p.has("user_address"));
  }

  @Test
  public void recoveryActionSendsAFailedRegistrationAgain() throws Exception
  {
    // The request count after the failures, so registrations(refused) sees only requests sent from
    // here on.
    int refused = failRegistration("token-receiver");
    // Recovery first through the broadcast receiver.
    new InLocoEngagementReceiver().onReceive(context, new Intent(ReceiverHandler.ACTION_RECOVERY));
    awaitTrue(() -> registrations(refused).toString().contains("token-receiver"));

    int refusedAgain = failRegistration("token-job");
    // The same action through the job service, carried under ACTION_EXTRA as a triggered job would
    // carry it.
    PersistableBundle extras = new PersistableBundle();
    extras.putString(JobSchedulerHelper.ACTION_EXTRA, ReceiverHandler.ACTION_RECOVERY);
    JobParameters params = new JobParameters(null, null, 823745856, extras, null, null, 0, false,
        false, false, null, null, null);
    EngagementReceiverJobService job = Robolectric.setupService(EngagementReceiverJobService.class);
    // The job keeps running until the handler's work ends, and then finishes.
    assertTrue(job.onStartJob(params));
    awaitTrue(() -> registrations(refusedAgain).toString().contains("token-job"));
    awaitTrue(() -> shadowOf(job).getIsJobFinished());
  }

  /**
   * Sets a push provider while the server refuses registrations, until the client gives up.
   * Returns the count of requests received by then.
   */
  private int failRegistration(String token) throws Exception
  {
    // Refuses only /critical-events, where registrations go.
    server.setRefused("/critical-events", true);
    int before = server.getReceived().size();
    InLocoPush.setPushProvider(context, new PushProvider(PushProviders.FIREBASE, token));
    awaitTrue(() -> server.getReceived().size() > before);
    // The body records the count before each 100 ms sleep; after the sleep, an unchanged count
    // adds one to quiet and a new request resets it to 0, so the loop ends after about 2 seconds
    // with no new requests.
    for (int quiet = 0, seen = -1; quiet < 20; quiet = seen == server.getReceived().size() ? quiet + 1 : 0)
    {
      seen = server.getReceived().size();
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(100);
    }
    // Accepts requests again, so the recovery path can succeed.
    server.setRefused("/critical-events", false);
    return server.getReceived().size();
  }

  private interface Check
  {
    boolean ok() throws Exception;
  }

  private interface PropertiesCheck
  {
    boolean ok(JSONObject properties) throws Exception;
  }

  private static void awaitTrue(Check check) throws Exception
  {
    // Up to 300 polls of 50 ms, about 15 seconds; the final assertion reports a timeout as a test
    // failure.
    for (int i = 0; i < 300 && !check.ok(); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    assertTrue(check.ok());
  }

  /** Waits for the engage SDK's push event of this id and state in the SDK's analytics pipeline. */
  private void awaitPushEvent(final String pushId, final String state) throws Exception
  {
    awaitTrue(() -> {
      for (AnalyticsEvent event : tracked)
      {
        // An event must match on name, sdk, push id and state together.
        if ("push_notification_event".equals(event.getName()) && "engage".equals(event.getSdk())
            && pushId.equals(event.getParams().get("push_id")) && state.equals(event.getParams().get("state")))
        {
          return true;
        }
      }
      return false;
    });
  }

  /** Fires the events action until the push event of this id and state has reached /events. */
  private void awaitSentPushEvent(final String pushId, final String state) throws Exception
  {
    awaitTrue(() -> {
      // Each poll sends the analytics action, so queued events are flushed toward /events before
      // the stub's records are scanned.
      new InLocoCommonReceiver().onReceive(context, new Intent(NetworkRequests.analyticsRequestKey));
      // Scans from the first request, so events sent earlier in the test also count.
      for (JSONObject event : events("/events", 0))
      {
        JSONObject params = event.getJSONObject("params");
        if ("push_notification_event".equals(event.getString("name"))
            && pushId.equals(params.optString("push_id")) && state.equals(params.optString("state")))
        {
          return true;
        }
      }
      return false;
    });
  }

  private void awaitRegistration(final PropertiesCheck check) throws Exception
  {
    awaitTrue(() -> {
      List<JSONObject> sent = registrations(0);
      // The SDK skips a registration equal to the last one it stored as sent, so the next change
      // waits until each sent registration is confirmed.
      long confirmed = ShadowLog.getLogsForTag("InLoco").stream()
          .filter(log -> log.msg.equals("Event sent: registration_event")).count();
      // Only the latest registration's properties are checked.
      return !sent.isEmpty() && confirmed >= sent.size() && check.ok(properties(sent.get(sent.size() - 1)));
    });
  }

  private static JSONObject properties(JSONObject registration) throws Exception
  {
    JSONObject properties = registration.getJSONObject("params").optJSONObject("properties");
    // Missing properties become an empty object, so checks such as !p.has(...) pass against it.
    return properties != null ? properties : new JSONObject();
  }

  private List<JSONObject> registrations(int fromRequest) throws Exception
  {
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject event : events("/critical-events", fromRequest))
    {
      if ("registration_event".equals(event.getString("name")))
      {
        found.add(event);
      }
    }
    return found;
  }

  private List<JSONObject> events(String pathPrefix, int fromRequest) throws Exception
  {
    List<JSONObject> found = new ArrayList<>();
    List<BackendServer.Received> received = server.getReceived();
    for (BackendServer.Received request : received.subList(fromRequest, received.size()))
    {
      // startsWith keeps "/events" from matching "/critical-events"; bodies that are not JSON
      // objects add nothing.
      JSONArray events = request.path.startsWith(pathPrefix) && request.body.startsWith("{")
          ? new JSONObject(request.body).optJSONArray("events") : null;
      for (int i = 0; events != null && i < events.length(); i++)
      {
        found.add(events.getJSONObject(i));
      }
    }
    return found;
  }
}
