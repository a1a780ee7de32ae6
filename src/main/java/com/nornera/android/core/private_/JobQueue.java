/*
 * Same approach as AlarmQueue but for ScheduledJob values: every call scans the whole map, null
 * values are skipped, and an empty map gives null or an empty list.
 */
package com.nornera.android.core.private_;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the next and the due jobs of a keyed job map, by elapsed-realtime trigger.
 */
public class JobQueue {

    public ScheduledJob getNext(Map<String, ScheduledJob> jobs) {
        ScheduledJob next = null;
        for (ScheduledJob job : jobs.values()) {
            // Order is ScheduledJob's compareTo; strict less-than keeps the first job met among
            // ties.
            if (job != null && (next == null || job.compareTo(next) < 0)) {
                next = job;
            }
        }
        return next;
    }

    public List<ScheduledJob> getDueJobs(Map<String, ScheduledJob> jobs, long maxElapsedRealTime) {
        List<ScheduledJob> due = new ArrayList<>();
        for (ScheduledJob job : jobs.values()) {
            // Inclusive: a job whose elapsed trigger equals the bound is due.
            if (job != null && job.getTriggerElapsedRealTime() <= maxElapsedRealTime) {
                due.add(job);
            }
        }
        return due;
    }

    public void remove(Map<String, ScheduledJob> jobs, List<ScheduledJob> toRemove) {
        for (ScheduledJob job : toRemove) {
            // Removal is by getKey, so jobs must be stored under their own key.
            jobs.remove(job.getKey());
        }
    }
}
