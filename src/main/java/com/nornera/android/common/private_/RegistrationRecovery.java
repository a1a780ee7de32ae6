/*
 * Schedules or cancels one repeating background job aimed at the common receiver.
 * RegistrationSchedulerImpl calls schedule after a failed registration send and cancel after a
 * successful one.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.CommonReceiverJobService;
import com.nornera.android.common.InLocoCommonReceiver;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.JobRequest;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.util.Validator;

import java.util.concurrent.TimeUnit;

public class RegistrationRecovery
{
    /**
     * Fixed job id used by the duplicate check, by scheduling and by cancelling.
     */
    static final int recoveryJobId = 813474580;

    public static final String recoveryTag = "[Registration Recovery]";

    public static final String recoveryAction = "com.nornera.android.common."
            + "9XH4P7LCQ1GPNZB8K4DV";

    private static final String logTag = LogFactory.getTag(RegistrationRecovery.class);

    /**
     * Four hours, 14,400,000 ms, used alike as interval, flex and initial delay.
     */
    static final long recoveryInterval = TimeUnit.HOURS.toMillis(4);

    private JobScheduler jobScheduler;

    public RegistrationRecovery(Context context, JobScheduler jobScheduler)
    {
        // Core is initialised with the context before the scheduler is stored.
        Core.init(context);
        this.jobScheduler = jobScheduler;
    }

    public void schedule()
    {
        // Returns early if the job already exists, so repeated failures neither reschedule it nor
        // restart its initial delay.
        if (jobScheduler.isScheduled(recoveryJobId)) return;

        JobRequest.Builder jobRequest = new JobRequest.Builder()
                .setJobId(recoveryJobId)
                .setAction(recoveryAction)
                .setDescription(recoveryTag)
                .setInterval(recoveryInterval)
                .setFlex(recoveryInterval)
                .setInitialDelay(recoveryInterval)
                .setReceiver(InLocoCommonReceiver.class);

        // On API 26 and later the request also names a job service; below that only the receiver
        // is set.
        if (Validator.isAboveOrEqualsAndroid26())
        {
            jobRequest.setJobService(CommonReceiverJobService.class);
        }

        jobScheduler.schedule(jobRequest.build());
    }

    public void cancel()
    {
        // Cancel is skipped when nothing is scheduled under the id.
        if (jobScheduler.isScheduled(recoveryJobId))
        {
            jobScheduler.cancel(recoveryJobId);
        }
    }
}
