/*
 * Implements TimeProvider with the real clocks: wall time from System.currentTimeMillis, time
 * since boot from SystemClock, and the zone id from the default TimeZone.
 */
package com.nornera.android.core.private_;

import android.content.Context;
import android.os.SystemClock;

import java.util.TimeZone;

/**
 * TimeProvider backed by the system clocks.
 */
public class SystemTimeProvider implements TimeProvider {

    private final Context context;

    public SystemTimeProvider(Context context) {
        this.context = context;
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public boolean hasElapsed(long timestamp, long duration) {
        // Uses wall time, e.g. timestamp 1000 and duration 500 give true from 1500 on; a clock set
        // backwards gives a negative difference and false.
        return currentTimeMillis() - timestamp >= duration;
    }
}
