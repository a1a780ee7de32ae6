package com.nornera.android.core.private_;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the activity lifecycle callbacks of the app on to its listeners, once attached to the
 * app. It keeps the resumed activity so a listener can be told of it when it registers.
 */
public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleMonitor instance = new LifecycleMonitor();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private Application application;

    private volatile LifecycleEvent resumed;

    public static LifecycleMonitor getInstance() {
        return instance;
    }

    /**
     * Starts receiving the app's activity callbacks. When it attaches, an activity given as the
     * context counts as resumed, since the SDK is commonly started from it.
     */
    public synchronized void attach(Context context) {
        if (application == context.getApplicationContext()) {
            return;
        }
        if (context instanceof Activity) {
            resumed = new LifecycleEvent(context.getClass().getName());
        }
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * @param notifyResumed when true, the listener at once gets onResumed for the resumed activity
     */
    public void register(Listener listener, boolean notifyResumed) {
        listeners.add(listener);
        LifecycleEvent current = resumed;
        if (notifyResumed && current != null) {
            listener.onResumed(current);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LifecycleEvent event = new LifecycleEvent(activity.getClass().getName());
        for (Listener listener : listeners) {
            listener.onCreated(event);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LifecycleEvent event = new LifecycleEvent(activity.getClass().getName());
        for (Listener listener : listeners) {
            listener.onStarted(event);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LifecycleEvent event = new LifecycleEvent(activity.getClass().getName());
        resumed = event;
        for (Listener listener : listeners) {
            listener.onResumed(event);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LifecycleEvent event = new LifecycleEvent(activity.getClass().getName());
        LifecycleEvent current = resumed;
        if (current != null && current.getName().equals(event.getName())) {
            resumed = null;
        }
        for (Listener listener : listeners) {
            listener.onPaused(event);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LifecycleEvent event = new LifecycleEvent(activity.getClass().getName());
        for (Listener listener : listeners) {
            listener.onStopped(event);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LifecycleEvent event = new LifecycleEvent(activity.getClass().getName());
        for (Listener listener : listeners) {
            listener.onSaveState(event);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LifecycleEvent event = new LifecycleEvent(activity.getClass().getName());
        for (Listener listener : listeners) {
            listener.onDestroyed(event);
        }
    }

    public interface Listener {

        void onCreated(LifecycleEvent event);

        void onStarted(LifecycleEvent event);

        void onResumed(LifecycleEvent event);

        void onPaused(LifecycleEvent event);

        void onStopped(LifecycleEvent event);

        void onSaveState(LifecycleEvent event);

        void onDestroyed(LifecycleEvent event);
    }
}
