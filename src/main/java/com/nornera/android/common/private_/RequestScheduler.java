/*
 * Scheduling backend: queue periodic or retry tasks and query or cancel them by task id. A false
 * return means the task was not queued.
 */
package com.nornera.android.common.private_;

public interface RequestScheduler
{

    public boolean isScheduled(int taskId);

    public boolean schedulePeriodicTask(PeriodicTask periodicTask);

    public boolean scheduleRetryTask(RetryTask retryTask);

    public void cancel(int taskId);
}
