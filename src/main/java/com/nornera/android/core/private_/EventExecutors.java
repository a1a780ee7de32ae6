/*
 * Makes three single-thread executors when the class loads and never shuts them down; each getter
 * returns the same instance every time, typed as Executor so callers only get execute.
 */
package com.nornera.android.core.private_;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's named executors. Each runs its tasks one at a time, in the order they were given,
 * on its own thread.
 */
public class EventExecutors {

    /**
     * Tasks on one executor queue behind each other, so a slow task delays every later one.
     */
    private static final ExecutorService BACKGROUND = create("nornera-background");

    private static final ExecutorService IN_LOCO_THREAD = create("nornera-inloco");

    private static final ExecutorService INITIALIZATION = create("nornera-initialization");

    public static Executor background() {
        return BACKGROUND;
    }

    public static Executor inLocoThread() {
        return IN_LOCO_THREAD;
    }

    public static Executor initialization() {
        return INITIALIZATION;
    }

    private static ExecutorService create(final String name) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                // Daemon threads do not keep the process from exiting. If a task throws, the
                // executor makes a replacement thread through this factory, under the same name.
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
