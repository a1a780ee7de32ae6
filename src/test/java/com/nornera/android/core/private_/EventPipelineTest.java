/*
 * Checks how EventPipeline chains work: subscribeOn picks the executor, then-tasks run in order,
 * and onSuccess runs last. The first test runs asynchronously and records each step with its
 * thread name. The other two use startSync and check where a thrown exception goes. A registered
 * error callback receives the exact instance, and later steps and success are skipped. With no
 * error callback, the exception goes to the uncaught handler.
 */
package com.nornera.android.core.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventPipelineTest {

    /**
     * Records both order and thread, as "step@threadName".
     */
    private static EventCallback record(final List<String> steps, final String step) {
        return new EventCallback() {
            @Override
            public void run() {
                steps.add(step + "@" + Thread.currentThread().getName());
            }
        };
    }

    @Test
    public void runsTasksInOrderOnTheNamedExecutor() throws InterruptedException {
        // Synchronized because the callbacks add to the list from the executor thread.
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        EventPipeline.getInstance()
                .subscribeOn(EventExecutors.initialization())
                .then(record(steps, "first"))
                .then(record(steps, "second"))
                .onSuccess(new EventCallback() {
                    @Override
                    public void run() {
                        record(steps, "success").run();
                        done.countDown();
                    }
                })
                .start();

        // start() returns at once, so the test waits up to 5 s for the success callback.
        assertTrue(done.await(5, TimeUnit.SECONDS));

        // All three steps ran in order on the thread named "nornera-initialization".
        assertEquals(Arrays.asList("first@nornera-initialization", "second@nornera-initialization",
                "success@nornera-initialization"), steps);
    }

    @Test
    public void failingTaskEndsTheChainAndReachesTheErrorCallback() {
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        final RuntimeException failure = new IllegalStateException("boom");
        final AtomicReference<Throwable> reported = new AtomicReference<>();
        EventPipeline.getInstance()
                .subscribeOn(EventExecutors.background())
                .then(new EventCallback() {
                    @Override
                    public void run() {
                        throw failure;
                    }
                })
                .then(record(steps, "second"))
                .onSuccess(record(steps, "success"))
                .withErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(Throwable throwable) {
                        reported.set(throwable);
                    }
                })
                .startSync();

        // The error callback gets the thrown instance itself, not a wrapper.
        assertSame(failure, reported.get());
        // The failure skipped both the later step and the success callback.
        assertEquals(Collections.emptyList(), steps);
    }

    @Test
    public void errorWithoutErrorCallbackGoesToTheUncaughtHandler() {
        final AtomicReference<Throwable> reported = new AtomicReference<>();
        final RuntimeException failure = new IllegalStateException("boom");
        EventPipeline.getInstance()
                .subscribeOn(EventExecutors.inLocoThread())
                .then(new EventCallback() {
                    @Override
                    public void run() {
                        throw failure;
                    }
                })
                .withUncaughtHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable error) {
                        reported.set(error);
                    }
                })
                .startSync();

        // With no error callback set, the failure reached the uncaught handler unchanged.
        assertSame(failure, reported.get());
    }
}
