/*
 * Turns PeriodicTask and RetryTask values into JobRequest objects and passes them to the injected
 * JobScheduler. Each request uses CommonReceiverJobService as the job service and requires
 * network. isJobSchedulerSupported is the only gate before a request is queued, and a false return
 * from either schedule method means nothing was queued.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.CommonReceiverJobService;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.JobRequest;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.util.Validator;

/**
 * RequestScheduler backed by JobScheduler. Both schedule methods return false when
 * isJobSchedulerSupported is false, which sends the handler to its fallback. isScheduled and
 * cancel always go to the manager.
 */
public class JobRequestScheduler implements RequestScheduler
{

    private static final String logTag = LogFactory.getTag(JobRequestScheduler.class);

    private final JobScheduler jobScheduler;

    public JobRequestScheduler(Context context, JobScheduler jobScheduler)
    {
        // Core.init is run with the context at construction, before any request can reach the
        // JobScheduler.
        Core.init(context);
        this.jobScheduler = jobScheduler;
    }

    @Override
    public boolean isScheduled(int taskId)
    {
        return jobScheduler.isScheduled(taskId);
    }

    @Override
    public boolean schedulePeriodicTask(PeriodicTask periodicTask)
    {
        if (isJobSchedulerSupported())
        {
            // The task id becomes the job id, so cancel and isScheduled with the same id address
            // this job. The interval is the period already randomized by the handler. The flex is
            // boxed to Long for the builder, and persistence follows the task's flag.
            JobRequest jobRequest = new JobRequest.Builder()
                .setJobId(periodicTask.getTaskId())
                .setAction(periodicTask.getAction())
                .setDescription(periodicTask.getDescription())
                .setType(2)
                .setPeriodic(true)
                .setInterval(periodicTask.getPeriod())
                .setFlex(Long.valueOf(periodicTask.getFlex()))
                .setSchedulerType("job")
                .setJobService(CommonReceiverJobService.class)
                .setRequiresNetwork(true)
                .setPersisted(periodicTask.isPersistent())
                .build();

            return jobScheduler.schedule(jobRequest);
        }
        return false;
    }

    @Override
    public boolean scheduleRetryTask(RetryTask retryTask)
    {
        if (isJobSchedulerSupported())
        {
            // No periodic flag is set here, and the task's backoff becomes the initial delay. The
            // scheduler type, job service and network requirement match the periodic job, but the
            // type is 1 instead of 2.
            JobRequest jobRequest = new JobRequest.Builder()
                .setJobId(retryTask.getTaskId())
                .setAction(retryTask.getAction())
                .setDescription(retryTask.getDescription())
                .setInitialDelay(retryTask.getBackoff())
                .setType(1)
                .setSchedulerType("job")
                .setJobService(CommonReceiverJobService.class)
                .setRequiresNetwork(true)
                .setPersisted(retryTask.isPersistent())
                .build();

            return jobScheduler.schedule(jobRequest);
        }
        return false;
    }

    @Override
    public void cancel(int taskId)
    {
        jobScheduler.cancel(taskId);
    }

    /**
     * Protected so a subclass can replace the platform check. The result comes only from
     * Validator.isAboveOrEqualsAndroid26 and is read again on every schedule call.
     */
    protected boolean isJobSchedulerSupported()
    {
        return Validator.isAboveOrEqualsAndroid26();
    }
}
