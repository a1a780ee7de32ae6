package com.nornera.android.engagement;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.nornera.android.core.private_.JobSchedulerHelper;

/**
 * Converts the job parameters into an intent for the shared ReceiverHandler, which ends the job
 * when its work ends.
 */
public class EngagementReceiverJobService extends JobService
{
  private ReceiverHandler receiverHandler;

  @Override
  public boolean onStartJob(final JobParameters jobParameters)
  {
    if (receiverHandler == null)
    {
      receiverHandler = ReceiverHandler.getInstance();
    }
    receiverHandler.handle(this, JobSchedulerHelper.toIntent(jobParameters), new Runnable()
    {
      @Override
      public void run()
      {
        jobFinished(jobParameters, false);
      }
    });
    // Returning true tells the system the work goes on until jobFinished.
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters params)
  {
    return false;
  }
}
