package com.nornera.android.core.private_;

import android.content.Context;

/**
 * Computes the elapsed-realtime trigger times of alarms.
 */
public class Clock {

    private final Context context;

    private Thread.UncaughtExceptionHandler exceptionHandler;

    public Clock(Context context) {
        this.context = context;
    }

    /**
     * @param triggerTime wanted trigger, on the elapsed-realtime clock
     * @return the trigger to arm; alarms fire at the time asked for
     */
    public long getNextTrigger(long triggerTime) {
        return triggerTime;
    }

    public void setExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }
}
