/*
 * Exercises NotificationHelper's channel lookup and enabled checks against the Robolectric
 * notification manager, and the LifecycleMonitor singleton's forwarding of activity callbacks. The
 * channel test builds the default channel from a config, then adds an app channel with importance
 * NONE. It compares what the helper reports for each source. The lifecycle test attaches the
 * monitor to an already-resumed activity. It records which callbacks a listener receives across
 * pause, stop, re-register and resume.
 */
package com.nornera.android.core.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ComponentNotificationTest {

    /**
     * Uses framework string resources for name and description, so they resolve in any context;
     * the channel id is "in_loco_engage".
     */
    private static NotificationChannelConfig defaultConfig() {
        return new NotificationChannelConfig.NotificationChannelConfigBuilder()
                .setName(android.R.string.ok)
                .setId("in_loco_engage")
                .setDescription(android.R.string.cancel)
                .setEnabled(true)
                .setImportance(NotificationManager.IMPORTANCE_DEFAULT).build();
    }

    @Test
    public void channelsAreCreatedAndTheirStateIsRead() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // No app channel of that source: the default channel is made from the config.
        assertEquals("in_loco_engage", NotificationHelper.getChannelId(context, "missing", defaultConfig()));
        // getChannelId created the default channel as a side effect, so it can be read back here.
        NotificationChannel created = manager.getNotificationChannel("in_loco_engage");
        assertEquals(context.getString(android.R.string.ok), created.getName().toString());
        assertEquals(context.getString(android.R.string.cancel), created.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, created.getImportance());

        // An app channel named as the source is used as it is.
        manager.createNotificationChannel(new NotificationChannel("app_blocked", "Blocked", NotificationManager.IMPORTANCE_NONE));
        // An existing channel with the source id is returned unchanged, even though its importance
        // is NONE.
        assertEquals("app_blocked", NotificationHelper.getChannelId(context, "app_blocked", defaultConfig()));

        // The arguments are a source channel and a default channel; a null or unknown source is
        // judged by the enabled default channel, while an existing source is judged by its own
        // importance.
        assertTrue(NotificationHelper.isNotificationChannelEnabled(context, null, "in_loco_engage"));
        assertTrue(NotificationHelper.isNotificationChannelEnabled(context, "missing", "in_loco_engage"));
        assertFalse(NotificationHelper.isNotificationChannelEnabled(context, "app_blocked", "in_loco_engage"));
        // Once notifications are disabled for the whole app, the answer is false even for the
        // enabled default channel.
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(NotificationHelper.isNotificationChannelEnabled(context, null, "in_loco_engage"));
    }

    @Test
    public void lifecycleMonitorPassesActivityCallbacksOnAndKeepsTheResumedOne() {
        final List<String> seen = new ArrayList<>();
        LifecycleMonitor.Listener listener = new LifecycleMonitor.Listener() {
            public void onCreated(LifecycleEvent event) { seen.add("created"); }
            public void onStarted(LifecycleEvent event) { seen.add("started"); }
            public void onResumed(LifecycleEvent event) { seen.add("resumed " + event.getName()); }
            public void onPaused(LifecycleEvent event) { seen.add("paused"); }
            public void onStopped(LifecycleEvent event) { seen.add("stopped"); }
            public void onSaveState(LifecycleEvent event) { seen.add("saved"); }
            public void onDestroyed(LifecycleEvent event) { seen.add("destroyed"); }
        };
        LifecycleMonitor monitor = LifecycleMonitor.getInstance();
        // setup() drives the activity through create, start and resume.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Started from a resumed activity: it counts as resumed from the attach on.
        monitor.attach(controller.get());
        // Registering with true replays only the current resumed state, so the listener sees no
        // created or started event.
        monitor.register(listener, true);
        String name = Activity.class.getName();
        assertEquals(List.of("resumed " + name), seen);

        controller.pause().stop();
        assertEquals(List.of("resumed " + name, "paused", "stopped"), seen);
        monitor.unregister(listener);
        seen.clear();
        // The activity is now stopped, so registering again replays nothing.
        monitor.register(listener, true);
        assertTrue(seen.isEmpty());
        controller.start().resume();
        assertEquals(List.of("started", "resumed " + name), seen);
        // Unregisters so the singleton keeps no listener from this test.
        monitor.unregister(listener);
    }
}
