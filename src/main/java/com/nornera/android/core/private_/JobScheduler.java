package com.nornera.android.core.private_;

import android.content.Context;

import com.nornera.android.core.Core;
import com.nornera.android.core.schedulers.alarm.AlarmScheduler;
import com.nornera.android.core.schedulers.jobscheduler.JobSchedulerManager;

/**
 * Schedules job requests: through Android's JobScheduler (JobSchedulerManager) when the request
 * names a job service and either asks for a dedicated job or JobScheduler is enabled, otherwise as
 * an alarm (AlarmScheduler) broadcast to the request's receiver. So the enabled flag only picks
 * between the two for requests that name both. Stored jobs and alarms are loaded back when it is
 * created. The settings take effect on apply().
 */
public class JobScheduler {

    private final JobSchedulerManager jobs;
    private final AlarmScheduler alarms;

    private boolean jobSchedulerEnabled = true;
    private boolean allowWhileIdleEnabled;
    private boolean useJobScheduler = true;

    public JobScheduler(Context context) {
        Core.init(context);
        jobs = JobSchedulerManager.getInstance(context);
        jobs.loadJobs();
        alarms = AlarmScheduler.getInstance(context);
        alarms.loadAlarms();
    }

    public boolean schedule(JobRequest request) {
        if ((useJobScheduler || request.isDedicatedSchedule()) && request.getJobService() != null) {
            return jobs.scheduleJob(JobSchedulerHelper.buildJobSpec(request));
        }
        if (request.getReceiver() != null) {
            return alarms.scheduleAlarm(new AlarmRequest(request.getJobId(), request.getAction(),
                    request.getReceiver(), request.getDescription(), request.getLatency(),
                    request.isPeriodic() ? request.getInterval() : 0, request.getExtras(),
                    AlarmScheduler.DEFAULT_ALARM_TYPE));
        }
        return false;
    }

    public boolean isScheduled(int id) {
        return jobs.isJobPending(id) || alarms.hasAlarm(id);
    }

    public void cancel(int id) {
        jobs.cancelJob(id);
        alarms.cancelAlarm(id);
    }

    public void setJobSchedulerEnabled(boolean enabled) {
        jobSchedulerEnabled = enabled;
    }

    public void setAllowWhileIdleEnabled(boolean enabled) {
        allowWhileIdleEnabled = enabled;
    }

    public void apply() {
        useJobScheduler = jobSchedulerEnabled;
        alarms.setAllowWhileIdle(allowWhileIdleEnabled);
    }
}
