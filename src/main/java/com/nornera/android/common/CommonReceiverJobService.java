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
    public boolean onStartJob(JobParameters params)
    {
        if (receiverHandler == null) {
            receiverHandler = CommonActionHandler.getInstance();
        }
        // No pending broadcast result exists for a job, so null is passed in its place.
        receiverHandler.handleIntent(this, JobSchedulerHelper.toIntent(params), null);
        // Returning false tells the scheduler no work is left running, so the job counts as
        // finished once handleIntent returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        return false;
    }
}
