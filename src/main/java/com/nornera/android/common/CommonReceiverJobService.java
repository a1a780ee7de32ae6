package com.nornera.android.common;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.nornera.android.core.private_.JobSchedulerHelper;

/**
 * A {@link JobService} for handling common receiver events programmatically using
 * {@link android.app.job.JobScheduler}.
 */
public class CommonReceiverJobService extends JobService
{

    private CommonActionHandler receiverHandler;

    @Override
    public boolean onStartJob(final JobParameters params)
    {
        if (receiverHandler == null) {
            receiverHandler = CommonActionHandler.getInstance();
        }
        receiverHandler.handleIntent(this, JobSchedulerHelper.toIntent(params), new Runnable()
        {
            @Override
            public void run()
            {
                jobFinished(params, false);
            }
        });
        // Returning true keeps the job running until the handler's work ends and calls
        // jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        return false;
    }
}
