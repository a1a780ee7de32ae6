/*
 * Checks, under Robolectric, how requests that name a job service pass through the platform
 * JobScheduler. Timed requests share one trigger job under PERIODIC_JOB_ID, while a request of
 * scheduler type "job" gets its own pending job under the request's id; JobTriggeredService runs
 * both kinds. When a trigger run finds a request due, the service schedules a platform job for
 * TestJobService with the request's action in its transient extras, then cancels or re-queues the
 * shared trigger. restartProcess, which the alarm and push tests also call, simulates a new
 * process between steps so that persistence can be checked.
 */
package com.nornera.android.core.schedulers.jobscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Looper;
import android.os.SystemClock;

import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.JobRequest;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.private_.JobSchedulerHelper;
import com.nornera.android.core.private_.ScheduledJob;
import com.nornera.android.core.schedulers.alarm.AlarmScheduler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class JobTriggeredServiceTest
{
  private static final int JOB_ID = 42;

  private Application app;
  private android.app.job.JobScheduler system;

  @Before
  public void setUp() throws Exception
  {
    app = RuntimeEnvironment.getApplication();
    system = app.getSystemService(android.app.job.JobScheduler.class);
    restartProcess();
  }

  /**
   * Drops the scheduler singletons, as a new process would; only storage and the system remain.
   * The old process ends first: the SDK's queued start-up steps run out, so none of them marks a
   * module of the new start as done with the old start's components.
   */
  public static void restartProcess() throws Exception
  {
    // Each executor gets a marker task; once its latch opens, the executor has reached the marker.
    for (Executor executor : new Executor[]{EventExecutors.initialization(), EventExecutors.background()})
    {
      CountDownLatch done = new CountDownLatch(1);
      executor.execute(done::countDown);
      // Waits up to about 15 seconds (300 × 50 ms) per executor and idles the main looper between
      // waits, because queued work can post to it; a timeout falls through without failing.
      for (int i = 0; i < 300 && !done.await(50, TimeUnit.MILLISECONDS); i++)
      {
        shadowOf(Looper.getMainLooper()).idle();
      }
    }
    // Reflection on private static AtomicReference fields: once they are cleared, the next manager
    // or JobScheduler is built anew and reloads from storage.
    for (Field field : new Field[]{JobSchedulerManager.class.getDeclaredField("instance"),
        AlarmScheduler.class.getDeclaredField("INSTANCE")})
    {
      field.setAccessible(true);
      ((AtomicReference<?>) field.get(null)).set(null);
    }
  }

  private JobRequest.Builder request()
  {
    return new JobRequest.Builder().setJobId(JOB_ID).setAction("test.ACTION")
        .setDescription("[Test]").setJobService(TestJobService.class);
  }

  /** Hands a pending job to JobTriggeredService as the system would, and waits for jobFinished. */
  private void runTriggeredService(JobInfo info) throws Exception
  {
    JobTriggeredService service = Robolectric.setupService(JobTriggeredService.class);
    // Copies the pending job's id and both extras bundles, so the service sees what scheduling
    // stored, as it would from the system.
    JobParameters params = new JobParameters(null, null, info.getId(), info.getExtras(),
        info.getTransientExtras(), null, 0, false, false, false, null, null, null);
    // A true result means the service works asynchronously and calls jobFinished itself.
    assertTrue(service.onStartJob(params));
    // Polls for up to about 5 seconds; the assertion after the loop fails if jobFinished never
    // came.
    for (int i = 0; i < 500 && !shadowOf(service).getIsJobFinished(); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(shadowOf(service).getIsJobFinished());
  }

  private void assertTargetJobPending()
  {
    // The trigger's product is a real platform job under the request's id, for the request's
    // service, with the action in transient extras under ACTION_EXTRA.
    JobInfo target = system.getPendingJob(JOB_ID);
    assertNotNull(target);
    assertEquals(TestJobService.class.getName(), target.getService().getClassName());
    assertEquals("test.ACTION",
        target.getTransientExtras().getString(JobSchedulerHelper.ACTION_EXTRA));
  }

  @Test
  public void timedJobIsRunThroughTheSharedTrigger() throws Exception
  {
    JobScheduler scheduler = new JobScheduler(app);
    assertTrue(scheduler.schedule(request().setInitialDelay(Duration.ofMinutes(30).toMillis()).build()));

    // A 30-minute delay creates no platform job of its own; the request waits behind the shared
    // trigger.
    JobInfo trigger = system.getPendingJob(JobSchedulerManager.PERIODIC_JOB_ID);
    assertEquals(JobTriggeredService.class.getName(), trigger.getService().getClassName());
    assertNull(system.getPendingJob(JOB_ID));
    // The shared trigger counts only for the ids in the queue.
    assertTrue(scheduler.isScheduled(JOB_ID));
    assertFalse(scheduler.isScheduled(JOB_ID + 1));

    // Not due yet: the trigger run leaves the job queued.
    runTriggeredService(trigger);
    assertNull(system.getPendingJob(JOB_ID));

    // Moves the shadow clock to the request's due time, so the second run finds it due.
    ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
    runTriggeredService(trigger);

    assertTargetJobPending();
    // A one-shot job leaves the queue, so the shared trigger is cancelled.
    assertNull(system.getPendingJob(JobSchedulerManager.PERIODIC_JOB_ID));
  }

  @Test
  public void dedicatedJobIsRunThroughItsOwnTrigger() throws Exception
  {
    JobScheduler scheduler = new JobScheduler(app);
    // Scheduler type "job" with a network requirement sends the request to its own platform job
    // under JOB_ID, still run by JobTriggeredService.
    assertTrue(scheduler.schedule(request().setSchedulerType("job").setRequiresNetwork(true).build()));

    JobInfo trigger = system.getPendingJob(JOB_ID);
    assertEquals(JobTriggeredService.class.getName(), trigger.getService().getClassName());
    // Nothing is queued for the shared trigger, so it does not exist.
    assertNull(system.getPendingJob(JobSchedulerManager.PERIODIC_JOB_ID));

    runTriggeredService(trigger);

    assertTargetJobPending();
  }

  @Test
  public void periodicJobIsKeptAcrossRestartAndRescheduled() throws Exception
  {
    long interval = Duration.ofHours(4).toMillis();
    new JobScheduler(app).schedule(request().setInterval(interval).setFlex(interval).build());
    // Captured before the restart; the platform job survives because restartProcess drops only SDK
    // singletons.
    JobInfo trigger = system.getPendingJob(JobSchedulerManager.PERIODIC_JOB_ID);

    restartProcess();
    JobScheduler scheduler = new JobScheduler(app);
    assertTrue(scheduler.isScheduled(JOB_ID));

    // One full interval passes, so the periodic request is due when the trigger runs.
    ShadowSystemClock.advanceBy(Duration.ofHours(4));
    runTriggeredService(trigger);

    assertTargetJobPending();
    // Re-queued one interval later under the shared trigger, and stored so.
    assertNotNull(system.getPendingJob(JobSchedulerManager.PERIODIC_JOB_ID));
    restartProcess();
    scheduler = new JobScheduler(app);
    // Reads the stored entry through the rebuilt manager; jobsMap is keyed by the job id as a
    // string.
    ScheduledJob next = JobSchedulerManager.getInstance(app).jobsMap.get(Integer.toString(JOB_ID));
    // The clock has not moved since the run, so the stored trigger sits exactly one interval,
    // 14400000 ms, ahead.
    assertEquals(interval, next.getTriggerElapsedRealTime() - SystemClock.elapsedRealtime());

    scheduler.cancel(JOB_ID);
    // Cancelling the only queued request also removes the shared trigger.
    assertNull(system.getPendingJob(JobSchedulerManager.PERIODIC_JOB_ID));
  }
}

/** A job service the scheduled jobs name; top-level, so its stored name resolves again. */
class TestJobService extends JobService
{
  /**
   * Returning false tells the system no work continues, so these jobs end at once.
   */
  @Override public boolean onStartJob(JobParameters params) { return false; }

  @Override public boolean onStopJob(JobParameters params) { return false; }
}
