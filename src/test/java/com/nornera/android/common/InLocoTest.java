/*
 * Tests the SDK's public entry points under Robolectric against a BackendServer that serves a JSON
 * config from a per-test temp file. Each test calls InLoco.init or another facade method, then
 * observes the effects from outside: requests the server recorded, messages logged under the
 * InLoco tag, pending JobScheduler jobs, shown dialogs and callback results. Because the SDK works
 * asynchronously, checks go through waitFor, which polls while running the main looper, and are
 * then asserted again. setUp and tearDown both reset the SDK's static state, so each test behaves
 * like a fresh process.
 */
package com.nornera.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.os.Looper;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.listener.Result;
import com.nornera.android.common.private_.NetworkRequests;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.core.schedulers.jobscheduler.JobTriggeredService;
import com.nornera.android.core.schedulers.jobscheduler.JobTriggeredServiceTest;
import com.nornera.android.engagement.core.EngageModule;
import com.nornera.android.location.core.LocationModule;
import com.nornera.android.location.private_.LocationTracker;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class InLocoTest
{
  private BackendServer server;
  private Context context;
  /**
   * The config file the server serves. A test may overwrite it before init to change the served
   * settings.
   */
  private File config;

  @Before
  public void setUp() throws Exception
  {
    config = File.createTempFile("config", ".json");
    // The default config has ts 1 and no settings, so a test gets the SDK's defaults unless it
    // rewrites the file.
    Files.write(config.toPath(), "{\"ts\":1,\"configs\":{}}".getBytes(StandardCharsets.UTF_8));
    server = new BackendServer(config);
    System.setProperty("nornera.server.url", server.start(0));
    context = RuntimeEnvironment.getApplication();
    // The reset runs here as well as in tearDown, so a test starts clean even if state was left
    // behind by an earlier test class.
    startAsNewProcess();
  }

  @After
  public void tearDown() throws Exception
  {
    server.stop();
    startAsNewProcess();
  }

  /** Robolectric keeps the SDK's static state between tests; each test starts like a new app process. */
  private void startAsNewProcess() throws Exception
  {
    LocationTracker.INSTANCE.stop(context);
    JobTriggeredServiceTest.restartProcess();
    SdkOptionsManager.reset(context);
    CommonModules.initializeModules();
    EngageModule.NAME.reset();
    LocationModule.NAME.reset();
    // The private static initialized flag on SdkLauncher is cleared by reflection so that the next
    // InLoco.init runs the start sequence again. If that field is renamed, getDeclaredField throws
    // NoSuchFieldException and every test fails in setUp.
    Field initialized = SdkLauncher.class.getDeclaredField("initialized");
    initialized.setAccessible(true);
    initialized.setBoolean(null, false);
  }

  @Test
  public void initStartsEveryModuleAndTalksToTheServer() throws Exception
  {
    InLoco.init(context, new InLocoOptions.Builder().appId("options-app").build());

    // The requests go out from earlier modules' initialize steps; the last module may still be running.
    waitFor(() -> sent("/config", "\"app_id\":\"options-app\"") && sent("/critical-events", "registration_event")
        && CommonModules.ALL_MODULES.stream().allMatch(CommonModules.CommonModule::isInitialized));
    // After the wait, each module is asserted again, so a timeout fails with the name of the
    // module that never finished initializing.
    for (CommonModules.CommonModule module : CommonModules.ALL_MODULES)
    {
      assertTrue(module + " not started", module.isInitialized());
    }
    assertTrue(logged("In Loco SDK 5.5.2 is running"));
  }

  @Test
  public void initSchedulesThePeriodicUploadsWithTheSystem() throws Exception
  {
    // job_scheduler_enabled is off by default; the five periodic uploads and location's tracking
    // tick ask for dedicated jobs.
    InLoco.init(context, new InLocoOptions.Builder().appId("jobs-app").build());

    JobScheduler system = context.getSystemService(JobScheduler.class);
    // The filter counts only periodic jobs, so a one-shot job in the pending list does not change
    // the expected total of six.
    waitFor(() -> system.getAllPendingJobs().stream().filter(JobInfo::isPeriodic).count() == 6);
    assertEquals(6, system.getAllPendingJobs().stream().filter(JobInfo::isPeriodic).count());
  }

  @Test
  public void theSystemRunsThePeriodicJobsAnIntervalApartAlsoAfterARestart() throws Exception
  {
    // The served config turns job_scheduler_enabled on. The second half of the test expects that
    // setting to hold in the restarted process.
    Files.write(config.toPath(), "{\"ts\":1,\"configs\":{\"common\":{\"core\":{\"job_scheduler_enabled\":true}}}}".getBytes(StandardCharsets.UTF_8));
    InLoco.init(context, new InLocoOptions.Builder().appId("jobs-app").build());
    JobScheduler system = context.getSystemService(JobScheduler.class);
    // These are the job ids as they are registered with JobScheduler. If an id changes there,
    // getPendingJob returns null and the waits time out.
    int tracking = 823745901, configUpload = 3143458, trigger = 823745823;
    waitFor(() -> system.getPendingJob(tracking) != null && system.getPendingJob(configUpload) != null && sent("/config", "jobs-app"));
    // The config upload interval is read before any run. It is used below to move the clock to the
    // job's next due time.
    long configInterval = system.getPendingJob(configUpload).getIntervalMillis();
    // The baseline count of /config requests, which already includes the request sent by init.
    int configs = count("/config");

    // Running the tracking job twice checks that it stays pending after a run. run looks the job
    // up again each time, and a job that is gone gives null, which fails at job.getService().
    assertEquals("JobTriggeredService LocationJobService", run(tracking) + " " + run(tracking));
    assertEquals("JobTriggeredService CommonReceiverJobService", run(configUpload) + " " + run(configUpload));
    waitFor(() -> count("/config") == configs + 1);
    assertEquals(configs + 1, count("/config"));

    // A new process, with the served job_scheduler_enabled applied: the tracking job is still scheduled.
    startAsNewProcess();
    InLoco.init(context, new InLocoOptions.Builder().appId("jobs-app").build());
    waitFor(() -> LocationModule.NAME.isInitialized());
    ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
    // Each pair runs the trigger job's service and then the dedicated job. The expected string is
    // the two services' simple names joined by a space.
    assertEquals("JobTriggeredService LocationJobService", run(trigger) + " " + run(tracking));
    // The two advances add up to exactly the config interval: 15 min, then the rest. For example,
    // with a 60 min interval the second advance is 45 min, so the config upload is due only at the
    // second trigger run.
    ShadowSystemClock.advanceBy(Duration.ofMillis(configInterval).minusMinutes(15));
    assertEquals("JobTriggeredService CommonReceiverJobService", run(trigger) + " " + run(configUpload));
    waitFor(() -> count("/config") == configs + 2);
    assertEquals(configs + 2, count("/config"));
    LocationTracker.INSTANCE.stop(context);
  }

  @Test
  public void anEventLargerThanTheServedBatchSizeIsStillSent() throws Exception
  {
    // A served max_request_size of 10 is expected to come back as the location config's max batch
    // size of 10 in the wait below.
    Files.write(config.toPath(), "{\"ts\":1,\"configs\":{\"common\":{\"analytics\":{\"max_request_size\":10}}}}".getBytes(StandardCharsets.UTF_8));
    InLoco.init(context, new InLocoOptions.Builder().appId("batch-app").build());
    waitFor(() -> sent("/config", "batch-app") && SdkComponentAccessor.getConfigProvider().getLocationConfig() != null
        && SdkComponentAccessor.getConfigProvider().getLocationConfig().getMaxBatchSize() == 10);
    // The senders take the served batch size at the next start, from the cached config.
    startAsNewProcess();
    InLoco.init(context, new InLocoOptions.Builder().appId("batch-app").build());
    InLocoEvents.trackEvent(context, "larger_than_a_batch");

    // At most 75 rounds of 200 ms, about 15 s. Each round fires the analytics action directly on
    // the receiver and idles the main looper.
    for (int i = 0; i < 75 && !sent("/events", "larger_than_a_batch"); i++)
    {
      new InLocoCommonReceiver().onReceive(context, new Intent(NetworkRequests.analyticsRequestKey));
      ShadowLooper.idleMainLooper();
      Thread.sleep(200);
    }
    assertTrue(sent("/events", "larger_than_a_batch"));
  }

  /** Runs the system's job of that id as Android does: its service starts, and a one-shot job ends with the run. */
  private String run(int id) throws Exception
  {
    JobScheduler system = context.getSystemService(JobScheduler.class);
    JobInfo job = system.getPendingJob(id);
    // The service class comes from the JobInfo's component name and is built through Robolectric's
    // service setup, so any JobService registered for the id can be run this way.
    JobService service = Robolectric.setupService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class));
    // JobParameters is built with the job's id, extras and transient extras. The nulls and falses
    // fill the constructor's remaining slots.
    service.onStartJob(new JobParameters(null, null, id, job.getExtras(), job.getTransientExtras(), null, 0, false, false,
        false, null, null, null));
    // Only a JobTriggeredService is waited on until its shadow reports the job finished; other
    // service types are not waited on.
    waitFor(() -> !(service instanceof JobTriggeredService) || shadowOf(service).getIsJobFinished());
    // A one-shot job is cancelled only if the pending JobInfo is still the very object that was
    // run. A job the service rescheduled is a new JobInfo and is kept.
    if (!job.isPeriodic() && system.getPendingJob(id) == job)
    {
      system.cancel(id);
    }
    // The simple class name lets the tests assert which service handled the job.
    return service.getClass().getSimpleName();
  }

  @Test
  public void initWithoutAppIdDisablesTheSdk() throws Exception
  {
    // The one-argument init supplies no application id.
    InLoco.init(context);

    waitFor(() -> logged("called without application ID"));
    assertTrue(logged("In Loco SDK 5.5.2 is running"));
    assertTrue(logged("called without application ID"));
    // The SDK still logs that it is running, but the SDK module ends up disabled and the events
    // module never initializes.
    assertFalse(CommonModules.SDK_MODULE.isEnabled());
    assertFalse(CommonModules.EVENTS_MODULE.isInitialized());
  }

  /** An app whose res/values/inloco.xml holds the SDK's values. */
  public static class AppWithInLocoXml extends Application
  {
    /**
     * Built on the first getResources call and reused after that.
     */
    private Resources resources;

    @Override
    public Resources getResources()
    {
      final Resources base = super.getResources();
      if (resources == null)
      {
        // getIdentifier answers the two inloco_ names with ids of its own, and getString maps
        // those ids to their values. The SDK therefore finds both names as app string resources,
        // while every other lookup falls through to the base resources.
        resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration())
        {
          @Override
          public int getIdentifier(String name, String type, String packageName)
          {
            if (name.equals("inloco_app_id") && type.equals("string")) return 0x7f990001;
            if (name.equals("inloco_visits_enabled_by_default") && type.equals("string")) return 0x7f990002;
            return base.getIdentifier(name, type, packageName);
          }

          @Override
          public String getString(int id)
          {
            if (id == 0x7f990001) return "xml-app";
            if (id == 0x7f990002) return "false";
            return base.getString(id);
          }
        };
      }
      return resources;
    }
  }

  @Test
  @Config(application = AppWithInLocoXml.class)
  public void optionsFromTheAppResourcesWin() throws Exception
  {
    // The options name options-app, but the /config request is expected to carry the resource
    // value xml-app, and a warning that both were given is expected in the log.
    InLoco.init(context, new InLocoOptions.Builder().appId("options-app").build());

    waitFor(() -> sent("/config", "\"app_id\":\"xml-app\""));
    assertTrue(sent("/config", "\"app_id\":\"xml-app\""));
    assertTrue(logged("Both InLocoOptions and inloco.xml provided"));
    assertFalse(SdkOptionsManager.getInstance(context).getOptions().isVisitsEnabledByDefault());
  }

  @Test
  public void userIdAndAddressAreStoredAndRegistered() throws Exception
  {
    InLoco.init(context, new InLocoOptions.Builder().appId("user-app").build());
    // An empty user id is rejected with a log line.
    InLoco.setUserId(context, "");
    assertTrue(logged("Invalid UserId received"));

    InLoco.setUserId(context, "user-42");
    Address address = new Address(Locale.US);
    address.setLocality("Springfield");
    InLoco.setAddress(context, address);
    // The SDK skips a registration equal to the last confirmed one, so clearing waits for the confirmations.
    waitFor(() -> lastRegistration().contains("Springfield") && registrationsConfirmed());
    // Only the newest registration by registration_version is read, so earlier registrations
    // without the address do not matter.
    JSONObject properties = new JSONObject(lastRegistration()).getJSONObject("properties");
    assertEquals("user-42", properties.getString("user_id"));
    assertEquals("Springfield", properties.getJSONObject("user_address").getString("locality"));

    InLoco.clearUserId(context);
    InLoco.clearAddress(context);
    // After both clears, the newest registration has a null properties field.
    waitFor(() -> new JSONObject(lastRegistration()).isNull("properties"));
    assertTrue(lastRegistration(), new JSONObject(lastRegistration()).isNull("properties"));
  }

  private boolean registrationsConfirmed()
  {
    // Counts registration_event entries across all bodies by splitting on that JSON text; the -1
    // limit keeps trailing empty parts. For example, a body holding two of them splits into three
    // parts, which counts as 2.
    long sent = server.getReceived().stream().mapToInt(r -> r.body.split("\"name\":\"registration_event\"", -1).length - 1).sum();
    // Registrations count as confirmed once the SDK has logged at least as many "Event sent:
    // registration_event" lines as the server received.
    return ShadowLog.getLogsForTag("InLoco").stream().filter(i -> i.msg.equals("Event sent: registration_event")).count() >= sent;
  }

  /** Params of the newest registration_event the server got. */
  private String lastRegistration() throws Exception
  {
    // The seed has version -1, so any registration with version 0 or more replaces it. If no
    // registration is found, the result is {"registration_version":-1}.
    JSONObject last = new JSONObject().put("registration_version", -1);
    for (BackendServer.Received request : server.getReceived())
    {
      // Requests outside /critical-events contribute an empty array.
      JSONArray events = request.path.startsWith("/critical-events") ? new JSONObject(request.body).getJSONArray("events") : new JSONArray();
      for (int i = 0; i < events.length(); i++)
      {
        JSONObject params = events.getJSONObject(i).getJSONObject("params");
        // Ties keep the event seen first. Events without registration_version count as -1 and
        // never replace the seed.
        if (params.optInt("registration_version", -1) > last.getInt("registration_version"))
        {
          last = params;
        }
      }
    }
    return last.toString();
  }

  @Test
  public void consentIsStoredAndReportedOnTheMainThread() throws Exception
  {
    InLoco.init(context, new InLocoOptions.Builder().appId("consent-app").privacyConsentRequired(true).build());
    // With privacyConsentRequired set and nothing given yet, consent is reported as missing.
    assertEquals(Boolean.TRUE, consentMissing());

    // Giving consent with false denies location and also ends the missing state.
    InLoco.givePrivacyConsent(context, false);
    assertEquals(ConsentState.DENIED, states(ConsentTypes.LOCATION).getResult().get(ConsentTypes.LOCATION));
    assertEquals(Boolean.FALSE, consentMissing());

    // A set holding only ENGAGE grants that type and leaves location denied.
    InLoco.givePrivacyConsent(context, Collections.singleton(ConsentTypes.ENGAGE));
    ConsentResult result = states(ConsentTypes.ENGAGE, ConsentTypes.LOCATION);
    assertEquals(ConsentState.GIVEN, result.getResult().get(ConsentTypes.ENGAGE));
    assertEquals(ConsentState.DENIED, result.getResult().get(ConsentTypes.LOCATION));

    InLoco.setAllowedConsentTypes(context, ConsentTypes.ALL);
    assertTrue(states(ConsentTypes.ALL.toArray(new String[0])).areAllConsentTypesGiven());

    // deny and allow change only the named types; location keeps the GIVEN state it got from ALL.
    InLoco.denyConsentTypes(context, ConsentTypes.ENGAGE);
    InLoco.allowConsentTypes(context, ConsentTypes.COVID_19_AID);
    result = states(ConsentTypes.ENGAGE, ConsentTypes.LOCATION, ConsentTypes.COVID_19_AID);
    assertEquals(ConsentState.DENIED, result.getResult().get(ConsentTypes.ENGAGE));
    assertEquals(ConsentState.GIVEN, result.getResult().get(ConsentTypes.LOCATION));
    assertEquals(ConsentState.GIVEN, result.getResult().get(ConsentTypes.COVID_19_AID));
  }

  @Test
  public void consentDialogShowsWhileConsentIsAwaited() throws Exception
  {
    InLoco.init(context, new InLocoOptions.Builder().appId("dialog-app").privacyConsentRequired(true).build());

    AtomicReference<ConsentResult> answer = new AtomicReference<>();
    // This is the callback overload: a dialog must show, and the answer from the click arrives
    // through answer::set.
    InLoco.requestPrivacyConsent(dialogOptions(ConsentTypes.LOCATION), answer::set);
    AlertDialog dialog = showingDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> answer.get() != null);
    assertEquals(ConsentState.GIVEN, answer.get().getResult().get(ConsentTypes.LOCATION));

    answer.set(null);
    InLoco.requestPrivacyConsent(dialogOptions(ConsentTypes.ENGAGE), answer::set);
    dialog = showingDialog();
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    waitFor(() -> answer.get() != null);
    assertEquals(ConsentState.DENIED, answer.get().getResult().get(ConsentTypes.ENGAGE));

    // Decided types answer at once, without a dialog.
    answer.set(null);
    InLoco.requestPrivacyConsent(dialogOptions(ConsentTypes.LOCATION), answer::set);
    waitFor(() -> answer.get() != null);
    assertTrue(answer.get().areAllConsentTypesGiven());
    // The latest dialog is still the earlier one, which shows that no new dialog was built for an
    // already decided type.
    assertTrue(ShadowAlertDialog.getLatestAlertDialog() == dialog);

    // The overload without a callback returns a ConsentRequest, and its dismiss closes the dialog.
    ConsentRequest request = InLoco.requestPrivacyConsent(dialogOptions(ConsentTypes.ADVERTISEMENT));
    dialog = showingDialog();
    request.dismiss();
    assertFalse(dialog.isShowing());
  }

  @Test
  public void installationIdIsGivenAndStaysTheSame() throws Exception
  {
    AtomicReference<Result<String>> result = new AtomicReference<>();
    // Called without init in this test. The id must be non-empty, and it must be the same on the
    // second call.
    InLoco.getInstallationId(context, result::set);
    waitFor(() -> result.get() != null);

    assertTrue(result.get().isSuccess());
    String first = result.get().getResult();
    assertFalse(first.isEmpty());
    result.set(null);
    InLoco.getInstallationId(context, result::set);
    waitFor(() -> result.get() != null);
    assertEquals(first, result.get().getResult());
  }

  private ConsentDialogOptions dialogOptions(String type)
  {
    return new ConsentDialogOptions.Builder(context).title("Privacy").message("Allow?")
        .acceptText("Yes").denyText("No").consentTypes(type).build();
  }

  private AlertDialog showingDialog() throws Exception
  {
    // The dialog current before the call is kept, so only a newer dialog that is showing counts.
    // If the same dialog is reused, the wait times out and the assert fails.
    AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue("no consent dialog", dialog != before && dialog.isShowing());
    return dialog;
  }

  private ConsentResult states(String... types) throws Exception
  {
    AtomicReference<ConsentResult> result = new AtomicReference<>();
    AtomicReference<Looper> looper = new AtomicReference<>();
    // The callback records the looper it runs on, and the assert below requires that to be the
    // main looper.
    InLoco.checkConsent(context, r -> {
      looper.set(Looper.myLooper());
      result.set(r);
    }, types);
    waitFor(() -> result.get() != null);
    assertNotNull("no consent result", result.get());
    assertEquals(Looper.getMainLooper(), looper.get());
    return result.get();
  }

  private Boolean consentMissing() throws Exception
  {
    AtomicReference<Result<Boolean>> result = new AtomicReference<>();
    InLoco.checkPrivacyConsentMissing(context, result::set);
    waitFor(() -> result.get() != null);
    // isSuccess is asserted before unwrapping, so an error Result fails here instead of returning
    // a null value.
    assertTrue(result.get().isSuccess());
    return result.get().getResult();
  }

  private int count(String path)
  {
    // Matches by path prefix, so /config requests that carry a query string also count.
    return (int) server.getReceived().stream().filter(request -> request.path.startsWith(path)).count();
  }

  private boolean sent(String path, String text)
  {
    for (BackendServer.Received request : server.getReceived())
    {
      if (request.path.startsWith(path) && request.body.contains(text))
      {
        return true;
      }
    }
    return false;
  }

  private static boolean logged(String text)
  {
    // Searches only messages under the InLoco tag, by substring.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InLoco"))
    {
      if (item.msg.contains(text))
      {
        return true;
      }
    }
    return false;
  }

  /** Polls for up to 10 s, running the main looper between tries. */
  private static void waitFor(Callable<Boolean> done) throws Exception
  {
    // At most 200 tries of 50 ms, with the condition checked before the first idle. On timeout it
    // returns without failing, which is why callers assert the condition again afterwards.
    for (int i = 0; i < 200 && !done.call(); i++)
    {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
  }
}
