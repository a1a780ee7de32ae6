/*
 * Turns lifecycle resume and pause events into a debounced active/idle signal for an
 * ActionListener. start registers the monitor with LifecycleMonitor, and each resume or pause is
 * posted as a task to its own StreamThread. There the task records the current action name,
 * recomputes state and, on a change, schedules MSG_UPDATE on a handler bound to that same thread's
 * looper, so state changes and callbacks are handled one after another. Going active is reported
 * at once; going idle is reported only after a two-second delay, which a quick resume cancels.
 * uncaughtException forwards to the handler given to start, if any.
 */
package com.nornera.android.common.private_;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.LifecycleEvent;
import com.nornera.android.core.private_.LifecycleMonitor;
import com.nornera.android.core.util.StreamThread;

public class AppActionMonitor implements LifecycleMonitor.Listener, Thread.UncaughtExceptionHandler {

    private static final String TAG = LogFactory.getTag(AppActionMonitor.class);

    private static final int MSG_UPDATE = 1;

    /**
     * How long the idle state must last before onIdle is delivered.
     */
    private static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);

    static final int STATE_IDLE = 0;

    static final int STATE_ACTIVE = 1;

    ActionListener listener;

    String currentAction;

    /**
     * Starts as STATE_IDLE and is recomputed by updateState inside the tasks run on the worker.
     */
    int state = 0;

    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    private final StreamThread worker = new StreamThread("App Action Monitor", this);

    private final MonitorHandler handler;

    private final LifecycleMonitor lifecycleMonitor;

    /**
     * The worker is started before its looper is taken, so the handler is bound to the worker's
     * message queue.
     */
    public AppActionMonitor() {
        worker.start();
        handler = new MonitorHandler(worker.getLooper());
        lifecycleMonitor = LifecycleMonitor.getInstance();
    }

    /**
     * The exception handler is stored before registering, and the true flag is passed straight
     * through to LifecycleMonitor.register.
     */
    public void start(Thread.UncaughtExceptionHandler defaultExceptionHandler) {
        this.defaultExceptionHandler = defaultExceptionHandler;
        lifecycleMonitor.register(this, true);
    }

    public void stop() {
        lifecycleMonitor.unregister(this);
        worker.quit();
    }

    /**
     * The new listener is told the current state at once, on the caller's thread, instead of
     * waiting for the next transition; passing null fails on this call.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;

        if (state == STATE_ACTIVE) {
            listener.onActive();
        } else {
            listener.onIdle();
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onCreated(final LifecycleEvent action) {
    }

    @Override
    public void onStarted(final LifecycleEvent action) {
    }

    @Override
    public void onResumed(final LifecycleEvent action) {

        // The listener hears about the action before state is recomputed. The name is kept so that
        // only the matching pause clears it.
        worker.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onActionStarted(action.getName());
                }
                currentAction = action.getName();
                updateState();
            }
        });
    }

    @Override
    public void onPaused(final LifecycleEvent action) {

        worker.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onActionEnded();
                }
                // Only a pause for the same action name clears it. If a second action resumes
                // before the first one's pause arrives, the later action stays current and the
                // state remains active.
                if (currentAction != null && currentAction.equals(action.getName())) {
                    currentAction = null;
                }
                updateState();
            }
        });
    }

    @Override
    public void onStopped(final LifecycleEvent action) {
    }

    @Override
    public void onSaveState(final LifecycleEvent action) {
    }

    @Override
    public void onDestroyed(final LifecycleEvent action) {
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(t, e);
        }
    }

    private void updateState() {
        int previousState = state;
        if (currentAction != null) {
            state = STATE_ACTIVE;
        } else {
            state = STATE_IDLE;
        }
        if (state != previousState) {
            scheduleUpdate();
        }
    }

    // A pending update is cancelled when the state flips back before it is delivered.
    private void scheduleUpdate() {
        // Example: pausing the only action sets idle and queues MSG_UPDATE for two seconds later.
        // A resume inside that window finds the message pending and just removes it, so the
        // listener gets neither onIdle nor a repeated onActive.
        if (handler.hasMessages(MSG_UPDATE)) {
            handler.removeMessages(MSG_UPDATE);
        } else {
            if (state == STATE_ACTIVE) {
                handler.sendEmptyMessage(MSG_UPDATE);
            } else {
                handler.sendEmptyMessageDelayed(MSG_UPDATE, DELAY_MILLIS);
            }
        }
    }

    private class MonitorHandler extends Handler {

        private MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // State is read at delivery time, not at scheduling time.
            if (msg.what == MSG_UPDATE) {
                if (listener != null) {
                    if (state == STATE_ACTIVE) {
                        listener.onActive();
                    } else {
                        listener.onIdle();
                    }
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Callbacks from lifecycle events and from the handler arrive on the worker thread. The
     * onActive or onIdle call made by setListener runs on the caller's thread instead.
     */
    public interface ActionListener {

        void onActionStarted(String config);

        void onActionEnded();

        void onActive();

        void onIdle();

    }
}
