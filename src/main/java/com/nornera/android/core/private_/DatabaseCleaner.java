package com.nornera.android.core.private_;

import android.content.Context;

import java.util.List;

public class DatabaseCleaner {

    /**
     * A task that deletes the named databases of the app, with their journal files.
     */
    public static Runnable deleteDatabases(final Context context, final List<String> names) {
        return new Runnable() {
            @Override
            public void run() {
                for (String name : names) {
                    context.deleteDatabase(name);
                }
            }
        };
    }
}
