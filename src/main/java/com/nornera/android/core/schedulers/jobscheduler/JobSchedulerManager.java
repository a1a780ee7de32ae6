/*
 * Keeps two sets of jobs, timed ones with a trigger time and "ageless" ones without, saves both
 * through JobStorage and passes them to the Android JobScheduler. Timed jobs are not scheduled one
 * by one. A single trigger job under PERIODIC_JOB_ID is pointed at the earliest entry of jobsMap.
 * When it fires, JobTriggeredService calls processDueJobs, which hands over the jobs due within
 * the five-minute window, queues periodic ones again one interval later and re-arms the trigger.
 * Each ageless job gets its own JobScheduler entry under its own id and comes back through
 * handleAgelessJobTriggered. The instance methods that read or rewrite the shared maps are
 * synchronized on the one instance.
 */
package com.nornera.android.core.schedulers.jobscheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;

import com.nornera.android.core.Core;
import com.nornera.android.core.annotations.KeepAlive;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.JobQueue;
import com.nornera.android.core.private_.JobSchedulerHelper;
import com.nornera.android.core.private_.ScheduledJob;
import com.nornera.android.core.private_.JobSpec;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class JobSchedulerManager
{

  private static final String LOG_TAG = LogFactory.getTag(JobSchedulerManager.class);

  /**
   * The job id of the JobScheduler job that triggers {@link JobTriggeredService} to process
   * the queue of timed jobs.
   */
  static final int PERIODIC_JOB_ID = 823745823;

  /**
   * Jobs due up to this amount of time from now are processed together.
   */
  static final long FIVE_MINUTES_IN_MILLIS = TimeUnit.MINUTES.toMillis(5);

  /**
   * Only one compareAndSet can succeed, so concurrent first calls end up sharing one instance.
   */
  @KeepAlive
  private static final AtomicReference<JobSchedulerManager> instance = new AtomicReference<>();

  /**
   * Persists both maps, the time of the armed trigger and the last seen elapsed time.
   */
  private final JobStorage storage;
  private final JobQueue jobQueue;

  private final JobScheduler jobScheduler;

  /**
   * Timed jobs, found by the decimal string of the job id. The whole map is replaced on reload and
   * written back to storage after each change.
   */
  Map<String, ScheduledJob> jobsMap;
  /**
   * Ageless jobs, keyed the same way as jobsMap.
   */
  Map<String, ScheduledJob> agelessJobs;

  /**
   * Returns a singleton instance of {@link JobSchedulerManager}
   */
  public static JobSchedulerManager getInstance(Context context)
  {
    // If two threads both see null, each builds a manager and only the first compareAndSet wins.
    // Both then read the reference again, so they return the same object and the losing one is
    // dropped.
    JobSchedulerManager current = instance.get();
    if (current == null)
    {
      instance.compareAndSet(null, new JobSchedulerManager(context));
      current = instance.get();
    }
    return current;
  }

  /**
   * Starts with empty maps. loadJobs must run before scheduling, or the first saveJobs would
   * overwrite the stored jobs with only what is in memory.
   */
  private JobSchedulerManager(Context context)
  {
    // Core.init runs before Core.getContext is used to look up the JobScheduler service.
    Core.init(context);
    storage = new JobStorage(context);
    jobQueue = new JobQueue();
    jobScheduler = (JobScheduler) Core.getContext().getSystemService(Context
            .JOB_SCHEDULER_SERVICE);

    jobsMap = new HashMap<>();
    agelessJobs = new HashMap<>();
  }

  public synchronized void loadJobs()
  {
    jobsMap = storage.loadJobs();
    agelessJobs = storage.loadAgelessJobs();
  }

  /**
   * Checks if the job provided is pending by consulting the JobScheduler: its own job, or the
   * queue trigger job while the queue holds it.
   *
   * @param jobId The job id to look for.
   * @return If the job is pending (still to be executed).
   */
  public synchronized boolean isJobPending(int jobId)
  {
    // True when the trigger job is pending and the id sits in the timed map, or when JobScheduler
    // holds a job under that id itself. The second case covers ageless jobs and timed jobs already
    // handed over by processDueJobs.
    return (jobScheduler.getPendingJob(PERIODIC_JOB_ID) != null &&
            jobsMap.containsKey(Integer.toString(jobId))) ||
            jobScheduler.getPendingJob(jobId) != null;
  }

  /**
   * Picks the path from the spec. For example, interval 0 and latency 60000 gives a timed job due
   * in one minute, while interval and latency both 0 give an ageless job. Returns true on every
   * path.
   */
  public synchronized boolean scheduleJob(JobSpec jobSpec)
  {
    if (jobSpec.isDedicatedSchedule())
    {
      scheduleAgelessJob(jobSpec);
    }
    else
    {
      // A nonzero interval takes precedence over the latency.
      long timeout =
              (jobSpec.getInterval() != 0 ? jobSpec.getInterval() : jobSpec.getLatency());
      if (timeout > 0)
      {
        // Both clocks are stored. The elapsed time orders and compares triggers; a positive
        // wall-clock triggerTime makes scheduleTriggerJob use the shared trigger id. For example,
        // timeout 60000 at elapsedRealtime 1,000,000 gives 1,060,000.
        long triggerElapsedRealTime =
                timeout + SystemClock.elapsedRealtime();
        long triggerTime = timeout + System.currentTimeMillis();

        ScheduledJob scheduledJob = new ScheduledJob(
                jobSpec,
                triggerElapsedRealTime,
                triggerTime
        );
        prepareJob(scheduledJob);
        // put replaces any earlier timed entry with the same key, so scheduling an id again moves
        // it.
        jobsMap.put(scheduledJob.getKey(), scheduledJob);
        storage.saveJobs(jobsMap);

        // Re-arms the trigger in case the new job is now the earliest.
        scheduleNextJob();
      }
      else
      {
        scheduleAgelessJob(jobSpec);
      }
    }
    return true;
  }

  public synchronized void cancelJob(int id)
  {
    String key = Integer.toString(id);
    // An id in neither map is ignored. Removing a timed job re-arms the trigger; removing an
    // ageless one cancels its own JobScheduler entry.
    if (jobsMap.containsKey(key) && jobsMap.get(key) != null)
    {
      jobsMap.remove(key);
      storage.saveJobs(jobsMap);
      scheduleNextJob();
    }

    if (agelessJobs.containsKey(key) && agelessJobs.get(key) != null)
    {
      agelessJobs.remove(key);
      storage.saveAgelessJobs(agelessJobs);
      jobScheduler.cancel(id);
    }
  }

  public synchronized void cancelAllJobs()
  {
    jobsMap.clear();
    storage.saveJobs(jobsMap);
    // With the map empty, scheduleNextJob cancels the trigger and resets the stored timestamp.
    scheduleNextJob();

    // Each ageless job is cancelled by its spec's id before the map is cleared.
    for (ScheduledJob scheduledJob : agelessJobs.values())
    {
      jobScheduler.cancel(scheduledJob.getJobSpec().getJobId());
    }
    agelessJobs.clear();
    storage.saveAgelessJobs(agelessJobs);
  }

  synchronized void processDueJobs()
  {
    // Reloads from storage instead of trusting memory, so a fresh process that never called
    // loadJobs still sees the stored jobs.
    jobsMap = storage.loadJobs();

    // After a reboot only persisted jobs are kept. The reboot check stores the current elapsed
    // time, so only the first caller after a reboot sees true.
    if (storage.isDeviceRebooted())
    {
      jobsMap = filterPersistentJobs(jobsMap);
      storage.saveJobs(jobsMap);
    }

    long currentTime = SystemClock.elapsedRealtime();
    // The window reaches five minutes past now, so jobs due slightly later run in the same pass.
    List<ScheduledJob> dueJobs = jobQueue.getDueJobs(jobsMap, currentTime
            + FIVE_MINUTES_IN_MILLIS);

    if (!dueJobs.isEmpty())
    {
      // Due jobs leave the map first so that periodic ones can be put back under the same key with
      // a new trigger.
      jobQueue.remove(jobsMap, dueJobs);

      Collections.sort(dueJobs);
      for (ScheduledJob job : dueJobs)
      {
        // Hands the job to JobScheduler as its own JobInfo, which is what actually runs it.
        scheduleJobInfo(job);

        JobSpec jobSpec = job.getJobSpec();
        if (jobSpec.isPeriodic())
        {
          // A job picked up early keeps its remaining offset, so its next run lands one interval
          // after its planned time. For example, now 1,000,000, trigger 1,120,000 and interval
          // 3,600,000 give shift 120,000 and a next trigger of about now + 3,720,000. An overdue
          // job counts from now.
          long timeShift;
          if (job.getTriggerElapsedRealTime() > currentTime)
          {
            timeShift = job.getTriggerElapsedRealTime() - currentTime;
          }
          else
          {
            timeShift = 0;
          }

          long newTriggerElapsedRealTime =
                  SystemClock.elapsedRealtime() + timeShift + jobSpec.getInterval();
          long newTriggerTime =
                  System.currentTimeMillis() + timeShift + jobSpec.getInterval();

          // With a zero interval the next trigger is not in the future, so the job is not queued
          // again.
          if (newTriggerElapsedRealTime > SystemClock.elapsedRealtime())
          {
            ScheduledJob newJob = new ScheduledJob(
                    jobSpec,
                    newTriggerElapsedRealTime,
                    newTriggerTime
            );
            jobsMap.put(Integer.toString(jobSpec.getJobId()), newJob);
          }

        }
      }

      // Storage is written only when something was due.
      storage.saveJobs(jobsMap);
    }


    // Runs even when nothing was due, so the trigger follows the current earliest job.
    scheduleNextJob();
  }

  /**
   * Runs a fired ageless job through JobScheduler. One-shot jobs are then removed, and repeating
   * ones stay stored. The run takes the job's id, so a repeating job's next runs are queued as a
   * timed job, one interval apart.
   */
  synchronized void handleAgelessJobTriggered(int jobId)
  {
    // Reloaded from storage for the same reason as in processDueJobs.
    agelessJobs = storage.loadAgelessJobs();

    if (storage.isDeviceRebooted())
    {
      agelessJobs = filterPersistentJobs(agelessJobs);
      storage.saveAgelessJobs(agelessJobs);
      // The timed map is filtered here too, because this call has already used up the reboot flag
      // and processDueJobs would no longer see it.
      jobsMap = filterPersistentJobs(storage.loadJobs());
      storage.saveJobs(jobsMap);
    }

    String key = Integer.toString(jobId);
    ScheduledJob scheduledJob = agelessJobs.get(key);

    // An id no longer stored, for example cancelled or dropped after a reboot, is ignored.
    if (scheduledJob != null)
    {
      scheduleJobInfo(scheduledJob);

      JobSpec jobSpec = scheduledJob.getJobSpec();
      if (jobSpec != null && !jobSpec.isPeriodic())
      {
        agelessJobs.remove(key);
        storage.saveAgelessJobs(agelessJobs);
      }
      else if (jobSpec != null)
      {
        // The timed map is reloaded before adding, so saving it keeps the timed jobs already
        // stored.
        jobsMap = storage.loadJobs();
        jobsMap.put(key, new ScheduledJob(jobSpec,
                SystemClock.elapsedRealtime() + jobSpec.getInterval(),
                System.currentTimeMillis() + jobSpec.getInterval()));
        storage.saveJobs(jobsMap);
        scheduleNextJob();
      }
    }
  }

  /**
   * Points the trigger at the earliest timed job. When none is left, the trigger is cancelled.
   */
  private void scheduleNextJob()
  {
    ScheduledJob nextJob = jobQueue.getNext(jobsMap);
    if (nextJob == null)
    {
      cancelNextJob();
    }
    else
    {
      long elapsedRealTime = nextJob.getTriggerElapsedRealTime();

      // An equal stored timestamp means the trigger is already set for this time, so JobScheduler
      // is not called again.
      if (storage.getNextJobTimestamp() != elapsedRealTime)
      {
        // A next job whose time has passed is removed without running, and the search repeats
        // until a future job or an empty map remains.
        if (elapsedRealTime >= SystemClock.elapsedRealtime())
        {
          scheduleTriggerJob(nextJob);
          storage.setNextJobTimestamp(elapsedRealTime);
          setNextAlarm(elapsedRealTime);
        }
        else
        {
          // already exceeded, prune job and recalculate
          jobsMap.remove(nextJob.getKey());
          storage.saveJobs(jobsMap);

          scheduleNextJob();
        }
      }
    }
  }

  private void setNextAlarm(long elapsedRealTime)
  {
    // intentionally empty
  }

  /**
   * scheduleTriggerJob uses the spec's own id only when the job's trigger time is not positive;
   * otherwise the job would take the shared trigger id.
   */
  private void scheduleAgelessJob(JobSpec jobSpec)
  {
    ScheduledJob scheduledJob = new ScheduledJob(jobSpec);

    agelessJobs.put(scheduledJob.getKey(), scheduledJob);
    storage.saveAgelessJobs(agelessJobs);

    scheduleTriggerJob(scheduledJob);
  }

  /**
   * Resetting the stored timestamp to 0 makes the next scheduleNextJob arm the trigger again.
   */
  private void cancelNextJob()
  {
    if (jobScheduler != null)
    {
      jobScheduler.cancel(PERIODIC_JOB_ID);
    }

    storage.setNextJobTimestamp(0);
  }

  private void scheduleJobInfo(ScheduledJob scheduledJob)
  {
    if (jobScheduler != null)
    {
      JobInfo jobInfo = JobSchedulerHelper.createJobInfoForComponent(Core.getContext(),
              scheduledJob);
      jobScheduler.schedule(jobInfo);
    }
  }

  /**
   * Scheduling under an id that is already in use replaces the earlier JobInfo. This is why every
   * timed job can share one trigger entry that points at JobTriggeredService.
   */
  private void scheduleTriggerJob(ScheduledJob scheduledJob)
  {
    if (jobScheduler != null)
    {
      int jobId = scheduledJob.getTriggerTime() > 0
              ? PERIODIC_JOB_ID
              : scheduledJob.getJobSpec().getJobId();
      JobInfo jobInfo = JobSchedulerHelper.createJobInfo(scheduledJob, jobId,
              new ComponentName(Core.getContext(), JobTriggeredService.class));
      jobScheduler.schedule(jobInfo);
    }
  }

  private void prepareJob(ScheduledJob job)
  {
    // intentionally empty
  }

  /**
   * Creates the manager if needed, then commits its preferences synchronously.
   */
  public static void flushStorage(Context ctx)
  {
    getInstance(ctx).storage.commitPreferences();
  }

  /**
   * Returns a new map holding only entries whose spec is persisted, dropping null jobs and specs.
   * The given map is left unchanged.
   */
  private Map<String, ScheduledJob> filterPersistentJobs(Map<String, ScheduledJob> jobsMap)
  {
    Map<String, ScheduledJob> newMap = new HashMap<>();
    for (Map.Entry<String, ScheduledJob> entry : jobsMap.entrySet())
    {
      ScheduledJob job = entry.getValue();
      if (job != null)
      {
        JobSpec jobSpec = job.getJobSpec();
        if (jobSpec != null && jobSpec.isPersisted())
        {
          newMap.put(entry.getKey(), job);
        }
      }
    }
    return newMap;
  }
}
