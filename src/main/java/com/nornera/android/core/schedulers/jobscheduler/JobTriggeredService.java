/*
 * Runs the jobs that JobSchedulerManager schedules. The work is posted through EventPipeline, sent
 * by job id to either processDueJobs or handleAgelessJobTriggered, and then closed with
 * jobFinished. Returning true from onStartJob keeps the job open until then.
 */
package com.nornera.android.core.schedulers.jobscheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.BaseBundle;

import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.EventPipeline;

public class JobTriggeredService extends JobService
{
  private static final String TAG = LogFactory.getTag(JobTriggeredService.class);

  @Override
  public boolean onStartJob(final JobParameters jobParameters)
  {
    try
    {
      final Context context = getApplicationContext();
      // Falls back to the transient extras when the persistable ones are null.
      BaseBundle extras = jobParameters.getExtras();
      if (extras == null)
      {
        extras = jobParameters.getTransientExtras();
      }
      String jobDescription = extras
          .getString("com.nornera.android.core.schedules.jobscheduler.EXTRA_JOB_DESCRIPTION");
      final int jobId = jobParameters.getJobId();
      EventPipeline.getInstance().then(new Runnable()
      {
        @Override
        public void run()
        {
          // The shared trigger id means timed jobs are due, and any other id is an ageless job
          // firing.
          if (JobSchedulerManager.PERIODIC_JOB_ID == jobId)
          {
            JobSchedulerManager.getInstance(context).processDueJobs();
          }
          else
          {
            JobSchedulerManager.getInstance(context).handleAgelessJobTriggered(jobId);
          }
          // false asks the system not to retry; later runs come from the manager's own scheduling.
          jobFinished(jobParameters, false);
        }
      }).start();
    }
    catch (Throwable t)
    {
      // failures are ignored
    }
    // Errors while reading the parameters or posting the work are swallowed, and true is still
    // returned.
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters params)
  {
    // true asks JobScheduler to reschedule the job if it is stopped early.
    return true;
  }
}
