package com.nornera.android.core.private_;

import android.os.SystemClock;

/**
 * Measures the time between start() and stop().
 */
public class DiagnosticsCollector {

    private long startTime;
    private long stopTime;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        stopTime = SystemClock.elapsedRealtime();
    }

    /**
     * The measured time in milliseconds.
     */
    public long getData() {
        return stopTime - startTime;
    }
}
