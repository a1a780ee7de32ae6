/*
 * Runs a listener on its own single thread, a fixed delay after the last trigger time. start arms
 * the first run. Each run records its time and arms the next before calling the listener.
 * reschedule changes the delay and re-arms, and stop cancels and shuts the thread down; start
 * works again after stop. Every state change holds the object's lock.
 */
package com.nornera.android.core.private_;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * In-process timer: once started it triggers at the last trigger time plus the delay (at once when
 * that has passed), and then every delay, until stopped. Listener errors go to onError.
 */
public class ScheduledTask {

    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledTaskListener listener;
    private long lastTimestamp;
    private long delay;
    private ScheduledFuture<?> next;
    /**
     * Number of the latest arm; a run carrying another number was superseded and does nothing.
     */
    private long armed;

    ScheduledTask(long lastTimestamp, long delay, ScheduledTaskListener listener) {
        this.lastTimestamp = lastTimestamp;
        this.delay = delay;
        this.listener = listener;
    }

    public synchronized void start() {
        if (next == null) {
            if (executor.isShutdown()) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            arm();
        }
    }

    public synchronized void stop() {
        if (next != null) {
            next.cancel(false);
            next = null;
            executor.shutdown();
        }
    }

    public synchronized void reschedule(long delay) {
        this.delay = delay;
        if (next != null) {
            next.cancel(false);
            arm();
        }
    }

    private void arm() {
        // E.g. last trigger 1000, delay 500, now 1200: waits 300 ms; a negative wait becomes 0.
        long wait = Math.max(0, lastTimestamp + delay - System.currentTimeMillis());
        final long id = ++armed;
        next = executor.schedule(new Runnable() {
            @Override
            public void run() {
                trigger(id);
            }
        }, wait, TimeUnit.MILLISECONDS);
    }

    private void trigger(long id) {
        long timestamp;
        synchronized (this) {
            // cancel(false) does not stop a run already started, so a stale or stopped run is
            // dropped here.
            if (next == null || id != armed) {
                return;
            }
            timestamp = lastTimestamp = System.currentTimeMillis();
            // Arming before the listener runs measures the next period from this trigger, and the
            // listener runs outside the lock.
            arm();
        }
        try {
            listener.onTrigger(timestamp);
        } catch (Throwable t) {
            listener.onError(t);
        }
    }
}
