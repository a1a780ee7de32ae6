package com.nornera.android.core.private_;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the migration steps, then the deletion steps, each in the order added. A step that is done
 * is skipped; a failing step is tried again on the next run, up to maxRetries runs, and then
 * given up as done.
 */
public class MigrationRunner {

    private final int maxRetries;
    private final MigrationManager manager;
    private final List<MigrationStep> migrations = new ArrayList<>();
    private final List<MigrationStep> deletions = new ArrayList<>();

    public MigrationRunner(int maxRetries, MigrationManager manager) {
        this.maxRetries = maxRetries;
        this.manager = manager;
    }

    public void addMigration(MigrationStep step) {
        migrations.add(step);
    }

    public void addDeletion(MigrationStep step) {
        deletions.add(step);
    }

    public void execute() {
        List<MigrationStep> steps = new ArrayList<>(migrations);
        steps.addAll(deletions);
        for (MigrationStep step : steps) {
            if (manager.isDone(step)) {
                continue;
            }
            try {
                step.run();
                manager.setDone(step);
            } catch (Throwable t) {
                int failures = manager.getFailures(step) + 1;
                if (failures >= maxRetries) {
                    manager.setDone(step);
                } else {
                    manager.setFailures(step, failures);
                }
            }
        }
    }
}
