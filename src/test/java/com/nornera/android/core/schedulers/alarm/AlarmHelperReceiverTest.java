/*
 * Checks, under Robolectric, the alarm path the job scheduler takes when a request names a
 * receiver and no job service. Scheduling arms a system alarm aimed at AlarmHelperReceiver. Firing
 * that alarm broadcasts each due request to TestReceiver, and the receiver's work then re-arms the
 * alarm for the next stored request. Every test begins with restartProcess, which drops the
 * scheduler singletons but keeps stored jobs and the shadow alarm manager, and a second restart
 * mid-test shows what was persisted. The helpers poll with short sleeps because the receiver
 * finishes its work on executors, after fireAlarm returns.
 */
package com.nornera.android.core.schedulers.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.nornera.android.core.private_.JobRequest;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.schedulers.jobscheduler.JobTriggeredServiceTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AlarmHelperReceiverTest
{
  private Application app;
  private ShadowAlarmManager alarmManager;

  @Before
  public void setUp() throws Exception
  {
    app = RuntimeEnvironment.getApplication();
    alarmManager = shadowOf(app.getSystemService(AlarmManager.class));
    // Clears scheduler singletons left by an earlier test, so each JobScheduler built here reloads
    // its state from storage.
    JobTriggeredServiceTest.restartProcess();
  }

  private JobRequest request(int id, long delay, long interval)
  {
    // No job service, as below Android 8: the request goes to its receiver through an alarm.
    return new JobRequest.Builder().setJobId(id).setAction("test.ALARM_" + id)
        .setDescription("[Test]").setInitialDelay(delay).setInterval(interval)
        .setReceiver(TestReceiver.class).build();
  }

  /** The next system alarm once AlarmHelperReceiver's work has re-armed it. */
  private ShadowAlarmManager.ScheduledAlarm awaitNextAlarm() throws Exception
  {
    // Polls for up to about 5 seconds (500 × 10 ms) and returns null if nothing was armed, so a
    // caller reading triggerAtTime then fails.
    for (int i = 0; i < 500 && alarmManager.peekNextScheduledAlarm() == null; i++)
    {
      Thread.sleep(10);
    }
    return alarmManager.peekNextScheduledAlarm();
  }

  /** Fires the armed system alarm into AlarmHelperReceiver and returns the broadcasts it sent. */
  private List<String> fireNextAlarm() throws Exception
  {
    ShadowAlarmManager.ScheduledAlarm alarm = alarmManager.peekNextScheduledAlarm();
    Intent trigger = shadowOf(alarm.operation).getSavedIntent();
    // The armed alarm must target the helper receiver, not TestReceiver directly.
    assertEquals(AlarmHelperReceiver.class.getName(), trigger.getComponent().getClassName());
    // Moves the shadow clock exactly to the alarm time so the request counts as due: for a
    // 10-minute delay this advances 600000 ms; with the clock left behind, nothing would be due.
    ShadowSystemClock.advanceBy(Duration.ofMillis(alarm.triggerAtTime - SystemClock.elapsedRealtime()));

    // The broadcast list grows across the whole test, so only intents after this index belong to
    // this firing.
    int before = shadowOf(app).getBroadcastIntents().size();
    alarmManager.fireAlarm(alarm);
    List<String> sent = new ArrayList<>();
    // Stops at the first poll that finds any TestReceiver broadcast, so broadcasts arriving after
    // that poll are not counted.
    for (int i = 0; i < 500 && sent.isEmpty(); i++)
    {
      // Runs work the receiver posted to the main looper before the list is read.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
      List<Intent> all = shadowOf(app).getBroadcastIntents();
      for (Intent intent : all.subList(before, all.size()))
      {
        if (TestReceiver.class.getName().equals(intent.getComponent().getClassName()))
        {
          // Every delivery must mark itself as alarm-triggered in the trigger-type extra.
          assertEquals("alarm",
              intent.getStringExtra("com.nornera.android.core.schedulers.EXTRA_TRIGGER_TYPE"));
          sent.add(intent.getAction());
        }
      }
    }
    return sent;
  }

  @Test
  public void dueAlarmIsBroadcastAndLaterOneStaysArmed() throws Exception
  {
    JobScheduler scheduler = new JobScheduler(app);
    assertTrue(scheduler.schedule(request(7, Duration.ofMinutes(10).toMillis(), 0)));
    assertTrue(scheduler.schedule(request(8, Duration.ofHours(2).toMillis(), 0)));
    // Computed before firing: fireNextAlarm then advances the clock 10 minutes, so the later check
    // proves job 8 keeps its original time and is not recomputed from the new now.
    long secondTrigger = SystemClock.elapsedRealtime() + Duration.ofHours(2).toMillis();

    List<String> sent = fireNextAlarm();

    // Only the due alarm goes out; the stored one keeps its own time.
    assertEquals(1, sent.size());
    assertEquals("test.ALARM_7", sent.get(0));
    assertEquals(secondTrigger, awaitNextAlarm().triggerAtTime);
    // A restart makes isScheduled read storage: the fired one-shot job 7 is gone and job 8
    // remains.
    JobTriggeredServiceTest.restartProcess();
    scheduler = new JobScheduler(app);
    assertFalse(scheduler.isScheduled(7));
    assertTrue(scheduler.isScheduled(8));
  }

  @Test
  public void repeatingAlarmIsKeptAcrossRestartAndRescheduled() throws Exception
  {
    long interval = Duration.ofHours(1).toMillis();
    // The initial delay equals the interval, so the first alarm is one hour out.
    new JobScheduler(app).schedule(request(7, interval, interval));

    JobTriggeredServiceTest.restartProcess();
    JobScheduler scheduler = new JobScheduler(app);
    assertTrue(scheduler.isScheduled(7));

    assertEquals("test.ALARM_7", fireNextAlarm().get(0));

    // After firing, the clock sits at the first trigger time, so the re-armed alarm is exactly one
    // interval past it.
    assertEquals(SystemClock.elapsedRealtime() + interval, awaitNextAlarm().triggerAtTime);
    scheduler.cancel(7);
    // Cancelling the only job leaves no alarm armed.
    assertNull(alarmManager.peekNextScheduledAlarm());
  }
}

/** The receiver the alarms name; the test reads what is broadcast to it. */
class TestReceiver extends BroadcastReceiver
{
  @Override public void onReceive(Context context, Intent intent) { }
}
