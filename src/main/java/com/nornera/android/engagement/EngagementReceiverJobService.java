package com.nornera.android.engagement;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.nornera.android.core.private_.JobSchedulerHelper;

/**
 * Converts the job parameters into an intent for the shared ReceiverHandler. No pending broadcast
 * result exists here, so null is passed.
 */
public class EngagementReceiverJobService extends JobService
{
  private ReceiverHandler receiverHandler;

  @Override
  public boolean onStartJob(JobParameters jobParameters)
  {
    if (receiverHandler == null)
    {
      receiverHandler = ReceiverHandler.getInstance();
    }
    receiverHandler.handle(this, JobSchedulerHelper.toIntent(jobParameters), null);
    // Returning false tells the system the job's work is done on return.
    return false;
  }

  @Override
  public boolean onStopJob(JobParameters params)
  {
    return false;
  }
}
