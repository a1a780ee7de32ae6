/*
 * Assembles an EventsStorage from collected settings. build creates a LogsDatabaseHelper from the
 * database config's name and version and wraps it in a LogStorage. That storage's limit, lifetime
 * and filtering come from the EventsConfig. The result is wrapped in EventsStorage with the same
 * uncaught-exception handler.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import java.util.List;

public class PrivacyServiceBuilder {

  private Context context;
  private StorageConfig databaseConfig;
  private EventsConfig sdkConfig;
  private Thread.UncaughtExceptionHandler exceptionHandler;
  private List<List<String>> logFilters;
  private com.nornera.android.core.private_.LogStorage.Listener listener;

  public PrivacyServiceBuilder() {
  }

  public PrivacyServiceBuilder setContext(Context context) {
    this.context = context;
    return this;
  }

  public PrivacyServiceBuilder setDatabaseConfig(StorageConfig databaseConfig) {
    this.databaseConfig = databaseConfig;
    return this;
  }

  public PrivacyServiceBuilder setSdkConfig(EventsConfig sdkConfig) {
    this.sdkConfig = sdkConfig;
    return this;
  }

  public PrivacyServiceBuilder setExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
    this.exceptionHandler = exceptionHandler;
    return this;
  }

  public PrivacyServiceBuilder setLogFilters(List<List<String>> logFilters) {
    this.logFilters = logFilters;
    return this;
  }

  public PrivacyServiceBuilder setListener(com.nornera.android.core.private_.LogStorage.Listener listener) {
    this.listener = listener;
    return this;
  }

  public EventsStorage build() {
    // Context, database config and events config must all be set before build; the exception
    // handler and listener are passed on as they are.
    com.nornera.android.core.private_.LogsDatabaseHelper visitsDatabaseHelper = new com.nornera.android.core.private_.LogsDatabaseHelper(context, databaseConfig.getDbName(),
        null, databaseConfig.getDbVersion(), exceptionHandler);

    com.nornera.android.core.private_.LogStorage visitsStorage = new com.nornera.android.core.private_.LogStorageImpl.Builder()
        .setDatabaseHelper(visitsDatabaseHelper)
        .setStorageLimit(sdkConfig.getStorageLimit())
        .setStorageLifetime(sdkConfig.getStorageLifetime())
        .setLogFilters(sdkConfig.isFilterEnabled() ? logFilters : null)
        .setListener(listener)
        .build();

    // The same exception handler given to the database helper is reused here.
    return new EventsStorage.EventsStorageBuilder()
        .setStorage(visitsStorage)
        .setUncaughtHandler(exceptionHandler)
        .build();
  }
}
