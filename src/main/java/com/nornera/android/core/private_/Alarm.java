/*
 * Pairs an AlarmRequest with the elapsed-realtime trigger it was armed for and a window, and turns
 * that trigger into a wall-clock time once, when the alarm is built. Alarms sort by trigger alone,
 * which AlarmQueue uses to pick the next one, and getKey gives the map key that AlarmQueue removes
 * them by.
 */
package com.nornera.android.core.private_;

import android.os.SystemClock;

/**
 * A scheduled alarm: its request and its elapsed-realtime trigger. The original timestamp is the
 * wall-clock time of that trigger.
 */
public class Alarm implements Comparable<Alarm> {

    private final AlarmRequest request;
    private final long triggerAt;
    private final long window;
    private final long originalTimestamp;

    private Alarm(Builder builder) {
        request = builder.request;
        triggerAt = builder.triggerAt;
        window = builder.window;
        // Wall-clock now plus the time left until the trigger: with wall clock 1,000,000, elapsed
        // 10,000 and trigger 15,000 this stores 1,005,000. It is fixed here, so a later change of
        // the wall clock does not move it.
        originalTimestamp = System.currentTimeMillis() + (triggerAt - SystemClock.elapsedRealtime());
    }

    public AlarmRequest getRequest() {
        return request;
    }

    public long getTriggerAt() {
        return triggerAt;
    }

    public long getWindow() {
        return window;
    }

    public long getOriginalTimestamp() {
        return originalTimestamp;
    }

    public int getType() {
        return request.getType();
    }

    public String getKey() {
        // The id as decimal text, e.g. id 42 gives "42"; alarms must sit in the map under this key
        // for AlarmQueue.removeAll to find them.
        return Integer.toString(request.getId());
    }

    @Override
    public int compareTo(Alarm another) {
        // Only the trigger counts, so two alarms with the same trigger compare as 0 whatever their
        // requests.
        return Long.compare(triggerAt, another.triggerAt);
    }

    public static class Builder {
        private AlarmRequest request;
        private long triggerAt;
        private long window;

        public Builder setRequest(AlarmRequest request) {
            this.request = request;
            return this;
        }

        public Builder setTriggerAt(long triggerAt) {
            this.triggerAt = triggerAt;
            return this;
        }

        public Builder setWindow(long window) {
            this.window = window;
            return this;
        }

        public Alarm build() {
            return new Alarm(this);
        }
    }
}
