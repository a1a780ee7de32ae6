/*
 * Produces three storage configurations (error notifier, analytics, critical events), each pairing
 * a manager id, a database name and version, and a send endpoint through StorageConfig's builder.
 * The values live in static fields, so the endpoints are looked up once when the class is
 * initialized and shared by every config built later. Each call returns a new StorageConfig built
 * from the same values.
 */
package com.nornera.android.common.private_;

public class LogDatabaseConfigs {

    private static final String errorNotifierLogsName = "InLocoErrorNotifierLogs";
    private static final String errorNotifierDbName = "InLocoErrorNotifierDB";
    /**
     * Passed as the database version; PrivacyServiceBuilder hands it to LogsDatabaseHelper.
     */
    private static final int errorNotifierDbVersion = 2;
    private static final com.nornera.android.core.private_.Endpoint errorNotifierCipher = com.nornera.android.core.private_.CoreServerUrls.getErrorNotifierEndpoint();

    private static final String analyticsLogsName = "NorneRaAnalyticsLogs";
    /**
     * Analytics reuses one string for both the manager id and the database name, unlike the other
     * two configs.
     */
    private static final String analyticsDbName = "NorneRaAnalyticsLogs";
    private static final int analyticsDbVersion = 3;
    /**
     * Resolved through ServerUrls here, while the error notifier endpoint comes from
     * CoreServerUrls.
     */
    private static final com.nornera.android.core.private_.Endpoint analyticsCipher = ServerUrls.getEventsEndpoint();

    private static final String criticalEventsLogsName = "NorneRaCriticalEventsLogs";
    private static final String criticalEventsDbName = "NorneRaCriticalEventsDB";
    private static final int criticalEventsDbVersion = 1;
    private static final com.nornera.android.core.private_.Endpoint criticalEventsCipher = ServerUrls.getCriticalEventsEndpoint();

    public static StorageConfig errorNotifierConfig() {
        return new StorageConfig.StorageConfigBuilder()
                .setManagerId(errorNotifierLogsName)
                .setDbName(errorNotifierDbName)
                .setDbVersion(errorNotifierDbVersion)
                .setEndpoint(errorNotifierCipher)
                .build();
    }

    public static StorageConfig analyticsConfig() {
        return new StorageConfig.StorageConfigBuilder()
                .setManagerId(analyticsLogsName)
                .setDbName(analyticsDbName)
                .setDbVersion(analyticsDbVersion)
                .setEndpoint(analyticsCipher)
                .build();
    }

    public static StorageConfig criticalEventsConfig() {
        return new StorageConfig.StorageConfigBuilder()
                .setManagerId(criticalEventsLogsName)
                .setDbName(criticalEventsDbName)
                .setDbVersion(criticalEventsDbVersion)
                .setEndpoint(criticalEventsCipher)
                .build();
    }
}
