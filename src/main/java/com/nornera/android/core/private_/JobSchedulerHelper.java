/*
 * Turns job specs into platform JobInfo objects and turns a running job's parameters back into a
 * broadcast Intent. buildJobSpec copies a JobRequest into a JobSpec. createJobInfo and
 * createJobInfoForComponent store the action, description, optional timing markers and the
 * caller's extras bundle in the job's extras. Persisted jobs get PersistableBundle extras and
 * other jobs get transient Bundle extras. toIntent reads those same keys back, so the key strings
 * used for writing and reading must stay identical. The small switch helpers map the spec's
 * integer codes onto JobInfo constants.
 */
package com.nornera.android.core.private_;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.PersistableBundle;

import java.util.concurrent.TimeUnit;

import com.nornera.android.core.util.BundleUtils;

public class JobSchedulerHelper {

    /**
     * Initial backoff handed to the platform for every JobInfo built by createJobInfo: 30 seconds,
     * which is 30000 ms.
     */
    private static final long BACKOFF_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(30);

    /**
     * Written into the job extras by putJobExtras but not copied into the Intent by toIntent.
     */
    public final static String DESCRIPTION_EXTRA = "com.nornera.android.core.schedules" +
            ".jobscheduler.EXTRA_JOB_DESCRIPTION";
    public final static String ACTION_EXTRA =
            "com.nornera.android.core.schedulers.jobscheduler.EXTRA_JOB_ACTION";
    /**
     * Key of the nested bundle that holds the caller's extras. toIntent unpacks it into the
     * Intent's top-level extras.
     */
    public final static String BUNDLE_EXTRA =
            "com.nornera.android.core.schedulers.jobscheduler.EXTRA_JOB_BUNDLE";

    /**
     * A periodic request sets only the interval and flex, while a one-off request sets only the
     * latency and maximum delay. The unused pair keeps the builder's defaults.
     */
    public static JobSpec buildJobSpec(final JobRequest request) {
        JobSpec.Builder builder = new JobSpec.Builder();
        if (request.isPeriodic()) {
            builder.setInterval(request.getInterval()).setPeriodFlex(request.getPeriodFlex());
        } else {
            builder.setLatency(request.getLatency()).setMaxDelay(request.getMaxDelay());
        }
        builder.setJobId(request.getJobId()).setAction(request.getAction())
                .setDescription(request.getDescription()).setBackoffPolicy(request.getBackoffPolicy())
                .setNetworkType(request.getNetworkType())
                .setRequiresCharging(request.requiresCharging()).setExtras(request.getExtras())
                .setJobService(request.getJobService())
                .setDedicatedSchedule(request.isDedicatedSchedule()).setPersisted(request
                .isPersisted());
        return builder.build();
    }

    /**
     * Uses the jobId argument rather than the spec's own id, so the caller chooses the platform
     * job id.
     */
    public static JobInfo createJobInfo(final ScheduledJob job, int jobId, final ComponentName
            jobServiceClass) {

        JobSpec jobSpec = job.getJobSpec();

        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(jobId, jobServiceClass);

        // The flex overload is used only when a flex value is set. Otherwise the single-argument
        // setPeriodic applies the platform's default flex.
        if (jobSpec.isPeriodic()) {
            if (jobSpec.getPeriodFlex() != null) {
                Long flex = jobSpec.getPeriodFlex();
                jobInfoBuilder.setPeriodic(jobSpec.getInterval(), flex.longValue());
            } else {
                jobInfoBuilder.setPeriodic(jobSpec.getInterval());
            }
        } else {
            // A latency or maximum delay of 0 or less is not passed to the builder. For example,
            // latency 5000 with maxDelay 0 yields a job with a 5 s minimum latency and no
            // deadline.
            if (jobSpec.getLatency() > 0) {
                jobInfoBuilder.setMinimumLatency(jobSpec.getLatency());
            }
            if (jobSpec.getMaxDelay() > 0) {
                jobInfoBuilder.setOverrideDeadline(jobSpec.getMaxDelay());
            }
        }

        ExtrasBundle extrasBundle = jobSpec.getExtras();
        // Persisted jobs must carry PersistableBundle extras, because only those are written to
        // storage. Transient Bundle extras hold values for non-persisted jobs.
        if (jobSpec.isPersisted()) {
            PersistableBundle extras = new PersistableBundle();
            putJobExtras(extras, job);
            if (extrasBundle != null) {
                // The key string equals BUNDLE_EXTRA, which toIntent uses to find the nested
                // bundle.
                extras.putPersistableBundle("com.nornera.android.core.schedulers" +
                        ".jobscheduler.EXTRA_JOB_BUNDLE", BundleUtils.toPersistableBundle(extrasBundle));
            }
            jobInfoBuilder.setPersisted(true).setExtras(extras);
        } else {
            Bundle extras = new Bundle();
            putJobExtras(extras, job);
            if (extrasBundle != null) {
                extras.putBundle("com.nornera.android.core.schedulers.jobscheduler" +
                        ".EXTRA_JOB_BUNDLE", BundleUtils.toBundle(extrasBundle));
            }
            jobInfoBuilder.setTransientExtras(extras);
        }

        // The backoff code 1 maps to exponential backoff and any other code to linear. The network
        // code is mapped through toNetworkType before it is applied.
        return jobInfoBuilder.setBackoffCriteria(BACKOFF_DELAY_MILLIS, toBackoffPolicy(jobSpec
                .getBackoffPolicy()))
                .setRequiredNetworkType(toNetworkType(jobSpec.getNetworkType()))
                .setRequiresCharging(jobSpec.requiresCharging()).build();
    }

    /**
     * Writes the action and description to both bundle kinds through their shared BaseBundle type.
     */
    private static void putJobExtras(final BaseBundle extras, final
    ScheduledJob job) {
        JobSpec spec = job.getJobSpec();
        extras.putString(ACTION_EXTRA, spec.getAction());
        extras.putString(DESCRIPTION_EXTRA, spec.getDescription());
        // The original timestamp and trigger type are recorded only when both latency and maxDelay
        // are positive. For example, latency 1000 with maxDelay 0 records neither key, and
        // toIntent then copies neither.
        if (spec.getLatency() > 0 && spec.getMaxDelay() > 0) {
            extras.putLong("com.nornera.android.core.schedulers.EXTRA_ORIGINAL_TIMESTAMP",
                    job.getTriggerTime());
            extras.putString("com.nornera.android.core.schedulers.EXTRA_TRIGGER_TYPE",
                    "job_scheduler");
        }
    }

    /**
     * Builds an Intent that has only an action and flat extras: the nested caller bundle is
     * unpacked, and the timestamp and trigger-type keys are copied when present.
     */
    public static Intent toIntent(final JobParameters jobParameters) {
        BaseBundle baseBundle;
        // persisted jobs carry their data in the (never null) persistable extras
        if (jobParameters.getExtras() != null && !jobParameters.getExtras().isEmpty()) {
            // Non-empty regular extras are treated as those of a persisted job. Otherwise the
            // transient extras are read instead.
            baseBundle = jobParameters.getExtras();
        } else {
            baseBundle = jobParameters.getTransientExtras();
        }
        String compleAlarmReceiverClassAction = baseBundle.getString(ACTION_EXTRA);
        Bundle originalBundle = new Bundle();

        if (baseBundle.containsKey(BUNDLE_EXTRA)) {
            // The nested bundle is read with the getter that matches the container type, since the
            // two bundle kinds store it differently.
            if (baseBundle instanceof PersistableBundle) {
                originalBundle.putAll(((PersistableBundle)baseBundle).getPersistableBundle(BUNDLE_EXTRA));
            } else if (baseBundle instanceof Bundle) {
                originalBundle.putAll(((Bundle)baseBundle).getBundle(BUNDLE_EXTRA));
            }
        }
        if (baseBundle.containsKey("com.nornera.android.core.schedulers.EXTRA_ORIGINAL_TIMESTAMP")) {
            originalBundle.putLong("com.nornera.android.core.schedulers.EXTRA_ORIGINAL_TIMESTAMP",
                    baseBundle.getLong("com.nornera.android.core.schedulers.EXTRA_ORIGINAL_TIMESTAMP"));
        }
        if (baseBundle.containsKey("com.nornera.android.core.schedulers.EXTRA_TRIGGER_TYPE")) {
            originalBundle.putString("com.nornera.android.core.schedulers.EXTRA_TRIGGER_TYPE",
                    baseBundle.getString("com.nornera.android.core.schedulers.EXTRA_TRIGGER_TYPE"));
        }
        // No component or class is set, so the Intent's target is determined only by its action.
        Intent broadcastIntentWithExtras = new Intent();
        broadcastIntentWithExtras.setAction(compleAlarmReceiverClassAction);
        broadcastIntentWithExtras.putExtras(originalBundle);

        return broadcastIntentWithExtras;
    }

    /**
     * Maps the spec's backoff code onto JobInfo: 1 becomes exponential, and every other value,
     * including 0, becomes linear.
     */
    static int toBackoffPolicy(final int policy) {
        switch (policy) {
            case 1:
                return JobInfo.BACKOFF_POLICY_EXPONENTIAL;
            default:
                return JobInfo.BACKOFF_POLICY_LINEAR;
        }
    }

    /**
     * Maps the spec's network code onto JobInfo: 1 becomes any, 2 unmetered and 3 not roaming. Any
     * other value, such as 0, means no network requirement.
     */
    static int toNetworkType(final int networkType) {
        switch (networkType) {
            case 2:
                return JobInfo.NETWORK_TYPE_UNMETERED;
            case 3:
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;
            case 1:
                return JobInfo.NETWORK_TYPE_ANY;
            default:
                return JobInfo.NETWORK_TYPE_NONE;
        }
    }

    /**
     * Targets the spec's own service class and job id. Only the extras, the persistence setting
     * and a zero override deadline are applied. Interval, latency, backoff, network and charging
     * settings are not passed to the builder here.
     */
    public static JobInfo createJobInfoForComponent(Context context, final ScheduledJob job) {
        JobSpec jobSpec = job.getJobSpec();
        ComponentName serviceComponent = new ComponentName(context, jobSpec.getJobService());
        JobInfo.Builder builder = new JobInfo.Builder(jobSpec.getJobId(), serviceComponent);
        ExtrasBundle extras = jobSpec.getExtras();
        if (jobSpec.isPersisted()) {
            PersistableBundle bundle = new PersistableBundle();
            putJobExtras(bundle, job);
            if (extras != null) {
                bundle.putPersistableBundle(BUNDLE_EXTRA, BundleUtils.toPersistableBundle(extras));
            }
            builder.setPersisted(true).setExtras(bundle);
        } else {
            Bundle b = new Bundle();
            putJobExtras(b, job);
            if (extras != null) {
                b.putBundle(BUNDLE_EXTRA, BundleUtils.toBundle(extras));
            }
            builder.setTransientExtras(b);
        }
        // A deadline of 0 ms allows the system to run the job as soon as possible.
        return builder.setOverrideDeadline(0L).build();
    }

}
