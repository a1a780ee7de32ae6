package com.nornera.android.core.private_;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * Runs a chain of tasks on one executor:
 * {@code EventPipeline.getInstance().subscribeOn(EventExecutors.background()).then(task).start()}.
 * The tasks run one after the other in the order given, then the success callback. The first
 * task that throws ends the chain: the error goes to the error callback, or else to the uncaught
 * exception handler.
 */
public class EventPipeline {

    /**
     * The executor whose pipeline the current thread is running, if any.
     */
    private static final ThreadLocal<Executor> CURRENT_EXECUTOR = new ThreadLocal<>();

    private Executor executor = EventExecutors.background();

    private final List<Runnable> tasks = new ArrayList<>();

    private EventCallback successCallback;

    private ErrorCallback errorCallback;

    private Thread.UncaughtExceptionHandler uncaughtHandler;

    private String name;

    public static EventPipeline getInstance() {
        return new EventPipeline();
    }

    public EventPipeline subscribeOn(Executor executor) {
        this.executor = executor;
        return this;
    }

    public EventPipeline then(Runnable task) {
        tasks.add(task);
        return this;
    }

    public EventPipeline onSuccess(EventCallback callback) {
        this.successCallback = callback;
        return this;
    }

    public EventPipeline withErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
        return this;
    }

    public EventPipeline withUncaughtHandler(Thread.UncaughtExceptionHandler handler) {
        this.uncaughtHandler = handler;
        return this;
    }

    /**
     * Names the thread while the tasks run.
     */
    public EventPipeline withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Hands the chain to the executor and returns at once.
     */
    public void start() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runSteps();
            }
        });
    }

    /**
     * Runs the chain on the executor and waits until it has finished. Called from the
     * executor's own thread, it runs the chain in place.
     */
    public void startSync() {
        if (CURRENT_EXECUTOR.get() == executor) {
            runSteps();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runSteps();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void runSteps() {
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        Executor outer = CURRENT_EXECUTOR.get();
        CURRENT_EXECUTOR.set(executor);
        if (name != null) {
            thread.setName(name);
        }
        try {
            for (Runnable task : tasks) {
                task.run();
            }
            if (successCallback != null) {
                successCallback.run();
            }
        } catch (Throwable error) {
            fail(thread, error);
        } finally {
            thread.setName(threadName);
            CURRENT_EXECUTOR.set(outer);
        }
    }

    private void fail(Thread thread, Throwable error) {
        if (errorCallback != null) {
            try {
                errorCallback.onError(error);
                return;
            } catch (Throwable callbackError) {
                error = callbackError;
            }
        }
        if (uncaughtHandler != null) {
            uncaughtHandler.uncaughtException(thread, error);
        } else if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        } else {
            throw (Error) error;
        }
    }
}
