/*
 * A JobScheduler service that turns each job's parameters into an Intent, passes it to the shared
 * LocationReceiverHandler and finishes the job when the handler signals completion.
 */
package com.nornera.android.location;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.nornera.android.core.private_.JobSchedulerHelper;

public class LocationReceiverJobService extends JobService
{
    private LocationReceiverHandler receiverHandler;

    @Override
    public boolean onStartJob(final JobParameters params)
    {
        // The handler singleton is fetched on the first job and reused for later ones.
        if (this.receiverHandler == null)
        {
            this.receiverHandler = LocationReceiverHandler.getInstance();

        }

        receiverHandler.handle(this, JobSchedulerHelper.toIntent(params), new Runnable()
        {
            @Override
            public void run()
            {
                // Passing false to jobFinished asks for no reschedule once the handler's work is
                // done.
                jobFinished(params, false);
            }
        });

        // True keeps the job running until the handler's work ends and calls jobFinished.
        // onStopJob asks for no reschedule.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params)
    {
        return false;
    }
}
