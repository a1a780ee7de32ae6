package com.nornera.android.core.private_;

import android.content.Context;

/**
 * Keeps, in its own preferences file, how often each migration step failed and which ones are
 * done.
 */
public class MigrationManager {

    private static final int DONE = -1;

    private final Context context;
    private final String name;

    public MigrationManager(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    boolean isDone(MigrationStep step) {
        return getFailures(step) == DONE;
    }

    int getFailures(MigrationStep step) {
        return editor().getInt(step.getKey(), 0);
    }

    void setFailures(MigrationStep step, int failures) {
        editor().putInt(step.getKey(), failures).commit();
    }

    void setDone(MigrationStep step) {
        setFailures(step, DONE);
    }

    private Preferences.PreferencesEditor editor() {
        return Preferences.getInstance(context).getEditor(name);
    }
}
