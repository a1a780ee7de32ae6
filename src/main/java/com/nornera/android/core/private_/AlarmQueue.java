/*
 * Scans every value of the map on each call, with no ordering kept between calls; null values are
 * skipped.
 */
package com.nornera.android.core.private_;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the next and the due alarms of a keyed alarm map, by trigger time.
 */
public class AlarmQueue {

    public Alarm peek(Map<String, Alarm> alarms) {
        Alarm next = null;
        for (Alarm alarm : alarms.values()) {
            // Strict less-than keeps the first alarm met among equal triggers; an empty map gives
            // null.
            if (alarm != null && (next == null || alarm.compareTo(next) < 0)) {
                next = alarm;
            }
        }
        return next;
    }

    public List<Alarm> getDue(Map<String, Alarm> alarms, long maxTriggerAt) {
        List<Alarm> due = new ArrayList<>();
        for (Alarm alarm : alarms.values()) {
            // Inclusive bound: an alarm at exactly maxTriggerAt is due.
            if (alarm != null && alarm.getTriggerAt() <= maxTriggerAt) {
                due.add(alarm);
            }
        }
        return due;
    }

    public void removeAll(Map<String, Alarm> alarms, List<Alarm> toRemove) {
        for (Alarm alarm : toRemove) {
            // Removal is by getKey, so an alarm stored under any other key stays in the map.
            alarms.remove(alarm.getKey());
        }
    }
}
