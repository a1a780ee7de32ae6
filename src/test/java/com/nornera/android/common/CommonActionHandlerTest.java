/*
 * Runs the SDK against a local BackendServer and checks that each action in the cases table,
 * request or retry, makes its handler send to the matching endpoint. setUp writes a minimal config
 * file and sets the server's URL as the nornera.server.url property. The test waits for start-up,
 * then for each case counts the matching requests already received, stores data where the handler
 * needs some, fires the action until the count grows and asserts that it did. count reads the
 * server's received list, which every case shares.
 */
package com.nornera.android.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.listener.InLocoListener;
import com.nornera.android.common.listener.Result;
import com.nornera.android.common.private_.DeviceCapabilities;
import com.nornera.android.common.private_.DeviceDataRequestFactory;
import com.nornera.android.common.private_.NetworkRequests;
import com.nornera.android.common.private_.PeriodicRequestSettings;
import com.nornera.android.common.private_.RemoteConfigRequestFactory;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.core.private_.JobSchedulerHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonActionHandlerTest
{
  private BackendServer server;

  @Before
  public void setUp() throws Exception
  {
    File config = File.createTempFile("config", ".json");
    Files.write(config.toPath(), "{\"ts\":1,\"configs\":{}}".getBytes(StandardCharsets.UTF_8));
    server = new BackendServer(config);
    System.setProperty("nornera.server.url", server.start(0));
  }

  @After
  public void tearDown()
  {
    server.stop();
  }

  @Test
  public void eachScheduledActionRunsItsPeriodicRequest() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    InLoco.init(context, new InLocoOptions.Builder().appId("actions-test").build());
    // Any call that waits for the start-up tells when the SDK's own components are in place.
    final AtomicBoolean started = new AtomicBoolean();
    InLoco.getInstallationId(context, new InLocoListener<String>()
    {
      public void onResult(Result<String> result) { started.set(true); }
    });
    // Waits at most 150 rounds of 100 ms, about 15 seconds. Each round runs the main looper's
    // pending work and then sleeps so background threads can move on. A time-out does not fail
    // here; it shows up later as failed cases.
    for (int i = 0; i < 150 && !started.get(); i++)
    {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    PeriodicRequestSettings deviceData = DeviceDataRequestFactory.createRequest(new DeviceCapabilities());
    // Action, and the request its handler makes: path and a marker in the body. The requests the
    // start-up makes itself (config, device data) are over by the time the last cases run.
    String[][] cases = {
        {NetworkRequests.errorNotifierRequestKey, "/errors", "scheduled-error-0"},
        {NetworkRequests.errorNotifierRetryKey, "/errors", "scheduled-error-1"},
        {NetworkRequests.analyticsRequestKey, "/events", "scheduled_event_0"},
        {NetworkRequests.analyticsRetryKey, "/events", "scheduled_event_1"},
        {NetworkRequests.criticalEventsRequestKey, "/critical-events", "\"privacy_event\""},
        {NetworkRequests.criticalEventsRetryKey, "/critical-events", "\"privacy_event\""},
        {deviceData.getPeriodicTaskAction(), "/critical-events", "\"device_info_event\""},
        {deviceData.getRetryTaskAction(), "/critical-events", "\"device_info_event\""},
        {RemoteConfigRequestFactory.REQUEST_ENDPOINT, "/config", ""},
        {RemoteConfigRequestFactory.RETRY_REQUEST_ENDPOINT, "/config", ""}};

    for (int c = 0; c < cases.length; c++)
    {
      // before is read ahead of the seeding step, so any matching request that arrives after it
      // raises the count.
      int before = count(cases[c][1], cases[c][2]);
      // Stored data for the upload handlers to send.
      if (cases[c][1].equals("/errors"))
      {
        SdkComponentAccessor.getLogger().logException("test", new IllegalStateException(cases[c][2]),
            CommonModules.SDK_MODULE);
      } else if (cases[c][1].equals("/events"))
      {
        InLocoEvents.trackEvent(context, cases[c][2]);
      } else if (cases[c][2].contains("privacy_event"))
      {
        // Each consent change is stored as a realtime privacy event.
        InLoco.givePrivacyConsent(context, c % 2 == 0 ? Collections.singleton(ConsentTypes.EVENTS)
            : new HashSet<>(Arrays.asList(ConsentTypes.EVENTS, ConsentTypes.LOCATION)));
      }
      // Request actions through the receiver, retry actions through the job service.
      for (int i = 0; i < 60 && count(cases[c][1], cases[c][2]) == before; i++)
      {
        // Odd indexes, the retry actions, go through the job service and even ones through the
        // receiver. The same parity picks the consent set above, so the consent given at index 5
        // differs from the one given at index 4.
        fire(context, cases[c][0], c % 2 == 1);
        ShadowLooper.idleMainLooper();
        // Up to 60 tries, 250 ms apart, about 15 seconds per case.
        Thread.sleep(250);
      }
      // The /config cases use an empty marker, which every body contains, so any new /config
      // request passes them.
      assertTrue(cases[c][0] + " sent nothing to " + cases[c][1], count(cases[c][1], cases[c][2]) > before);
    }
    InLoco.givePrivacyConsent(context, true);
  }

  /** Through the receiver, or through the job service with the job extras JobSchedulerHelper reads. */
  private void fire(Context context, String action, boolean viaJob) throws Exception
  {
    if (viaJob)
    {
      PersistableBundle extras = new PersistableBundle();
      extras.putString(JobSchedulerHelper.ACTION_EXTRA, action);
      // Robolectric.setupService creates the service and runs its onCreate before onStartJob is
      // called.
      CommonReceiverJobService job = Robolectric.setupService(CommonReceiverJobService.class);
      // The job keeps running until the handler's work ends, and then finishes.
      assertTrue(job.onStartJob(new JobParameters(null, null, 1,
          extras, null, null, 0, false, false, false, null, null, null)));
      // A true result from onStartJob means the work goes on after it returns. The loop gives the
      // job up to 100 rounds of 50 ms, about 5 seconds, to finish, and the assertion below fails
      // the case if it has not.
      for (int i = 0; i < 100 && !shadowOf(job).getIsJobFinished(); i++)
      {
        ShadowLooper.idleMainLooper();
        Thread.sleep(50);
      }
      assertTrue(shadowOf(job).getIsJobFinished());
    } else
    {
      new InLocoCommonReceiver().onReceive(context, new Intent(action));
    }
  }

  private int count(String path, String marker)
  {
    int count = 0;
    for (BackendServer.Received request : server.getReceived())
    {
      // Paths match by prefix, so a request to a longer path under the case's path also counts.
      if (request.path.startsWith(path) && request.body.contains(marker))
      {
        count++;
      }
    }
    return count;
  }
}
