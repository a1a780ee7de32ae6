/*
 * Builds a ScheduledTask from a last trigger time, delay and listener.
 */
package com.nornera.android.core.private_;

public class ScheduledTaskFactory {

    public ScheduledTask create(long lastTimestamp, long delay, ScheduledTaskListener listener) {
        return new ScheduledTask(lastTimestamp, delay, listener);
    }
}
