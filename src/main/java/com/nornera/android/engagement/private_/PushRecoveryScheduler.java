/*
 * Manages one repeating job, id 823745856, that asks JobScheduler to run the push registration
 * recovery action every four hours. scheduleRecovery does nothing when that id is already
 * scheduled, so repeated calls keep the first schedule. cancelRecovery cancels the job only when
 * it is scheduled. Core.init runs in the constructor before the scheduler is stored.
 */
package com.nornera.android.engagement.private_;

import android.content.Context;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.JobRequest;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.util.Validator;
import com.nornera.android.engagement.EngagementReceiverJobService;
import com.nornera.android.engagement.InLocoEngagementReceiver;

import java.util.concurrent.TimeUnit;

/**
 * Schedules and cancels the periodic push registration recovery job.
 */
public class PushRecoveryScheduler
{
    private static final String TAG = LogFactory.getTag(PushRecoveryScheduler.class);

    /**
     * Defines the time interval of the recovery job: 4 hours.
     */
    static final long RECOVERY_INTERVAL = TimeUnit.HOURS.toMillis(4);

    /**
     * Assigned only in the constructor and used for every schedule and cancel call.
     */
    private JobScheduler jobScheduler;

    public PushRecoveryScheduler(Context context, JobScheduler jobScheduler)
    {
        Core.init(context);

        this.jobScheduler = jobScheduler;
    }

    /**
     * Schedules the push registration recovery interval.
     */
    protected void scheduleRecovery()
    {
        // Returning early keeps the existing job. A changed interval therefore takes effect only
        // after cancelRecovery has removed the old one.
        if (jobScheduler.isScheduled(823745856))
        {
            return;
        }

        // Interval, flex and initial delay are all RECOVERY_INTERVAL: 4 × 3,600,000 = 14,400,000
        // ms. The first run is requested four hours after scheduling, not immediately.
        JobRequest.Builder builder = new JobRequest.Builder()
                .setJobId(823745856)
                .setAction("com.nornera.android.engagement.9XH4P7RCQ1GUNZB8P4DV")
                .setDescription("[Push Registration Recovery]")
                .setInterval(RECOVERY_INTERVAL)
                .setFlex(RECOVERY_INTERVAL)
                .setInitialDelay(RECOVERY_INTERVAL)
                .setReceiver(InLocoEngagementReceiver.class);

        // On Android 8.0, API 26, and above, a job service is attached as well; below that, only
        // the receiver is set.
        if (Validator.isAboveOrEqualsAndroid26())
        {
            builder.setJobService(EngagementReceiverJobService.class);
        }

        JobRequest jobRequest = builder.build();

        jobScheduler.schedule(jobRequest);
    }

    /**
     * Cancels push registration intervals.
     */
    protected void cancelRecovery()
    {
        // Cancels only the same id that scheduleRecovery uses, and only when it is currently
        // scheduled.
        if (jobScheduler.isScheduled(823745856))
        {
            jobScheduler.cancel(823745856);
        }
    }
}
