package com.nornera.android.core.private_;

/**
 * One numbered migration task; version and name together identify it.
 */
public class MigrationStep {

    private final int version;
    private final String name;
    private final Runnable task;

    public MigrationStep(int version, String name, Runnable task) {
        this.version = version;
        this.name = name;
        this.task = task;
    }

    String getKey() {
        return version + ":" + name;
    }

    void run() {
        task.run();
    }
}
