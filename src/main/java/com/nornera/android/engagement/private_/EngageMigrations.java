/*
 * Runs the engagement module's one-time data migrations through a MigrationRunner driven by a
 * MigrationManager that is created under a fixed name. runMigrations registers two steps and one
 * deletion, all at version 1, and then calls execute. The first step moves the stored user id from
 * the device store to the user store. The second step removes obsolete keys from the device store,
 * and the deletion removes the log databases listed in logFileNames. Whether a step runs, or runs
 * again, is decided by MigrationRunner and MigrationManager.
 */
package com.nornera.android.engagement.private_;

import android.content.Context;

import com.nornera.android.core.private_.DatabaseCleaner;
import com.nornera.android.core.private_.MigrationManager;
import com.nornera.android.core.private_.MigrationRunner;
import com.nornera.android.core.private_.MigrationStep;
import com.nornera.android.core.private_.Preferences;

import java.util.Arrays;
import java.util.List;

public class EngageMigrations
{
    /**
     * Names of the log databases handed to DatabaseCleaner.deleteDatabases by the "Delete DBs"
     * deletion. The list comes from Arrays.asList, so it is fixed-size: entries can be replaced
     * but not added or removed.
     */
    static final List<String> logFileNames = Arrays.asList(new String[]{
            "NorneRaEngageCriticalErrorLogs",
            "NorneRaEngageEventsLogs",
            "NorneRaEngageAnalyticsLogs"
    });

    public static void runMigrations(final Context context)
    {
        MigrationManager migrationManager = new MigrationManager(
                context,
                "com.nornera.android.engagement.core.migration.EngageMigrationManager"
        );

        // The runner's version, 1, equals the version given to both steps and to the deletion
        // registered below.
        MigrationRunner migrationRunner = new MigrationRunner(1, migrationManager);

        migrationRunner.addMigration(new MigrationStep(1, "Migrate User ID", new Runnable()
        {
            @Override
            public void run()
            {
                // Both registries are opened through getRegistry. Each call resolves its named
                // store from the shared Preferences instance for this context.
                Preferences.PreferencesEditor deviceRegistry = getRegistry(context, "com.nornera.android.engagement.core.data.local.DeviceRegistry");
                Preferences.PreferencesEditor userRegistry = getRegistry(context, "com.nornera.android.common.core.user.UserRegistry");
                String userId = deviceRegistry.getString("user");
                // With no stored user id, nothing is written or removed, so this step changes
                // nothing.
                if (userId != null)
                {
                    // The id is committed to the user registry before it is removed from the
                    // device registry. A failure between the two commits therefore leaves the id
                    // in both stores rather than in neither.
                    userRegistry.putString("user", userId).commit();
                    deviceRegistry.remove("user").commit();
                }
            }
        }));
        migrationRunner.addMigration(new MigrationStep(1, "Delete Registry Keys", new Runnable()
        {
            @Override
            public void run()
            {
                // All five removals are staged on one editor and applied together by the single
                // commit at the end of the chain.
                getRegistry(context, "com.nornera.android.engagement.core.data.local.DeviceRegistry")
                        .remove("last_registered_device")
                        .remove("last_failed_request")
                        .remove("register_device_state")
                        .remove("opt_in_state")
                        .remove("user_opt_in_setting")
                        .commit();
            }
        }));
        // Registered with addDeletion, apart from the steps added above.
        migrationRunner.addDeletion(new MigrationStep(1, "Delete DBs", DatabaseCleaner.deleteDatabases(context, logFileNames)));
        // Called last, so both steps and the deletion are already registered when the runner
        // starts.
        migrationRunner.execute();
    }

    private static Preferences.PreferencesEditor getRegistry(Context context, String registry)
    {
        return Preferences.getInstance(context).getEditor(registry);
    }
}
