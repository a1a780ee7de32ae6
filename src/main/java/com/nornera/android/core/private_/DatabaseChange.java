package com.nornera.android.core.private_;

/**
 * Events dropped from a log database by one operation ("limit" or "lifetime").
 */
public class DatabaseChange {

    private final String database;
    private final String operation;
    private final int count;

    public DatabaseChange(String database, String operation, int count) {
        this.database = database;
        this.operation = operation;
        this.count = count;
    }

    public String getDatabase() {
        return database;
    }

    public String getOperation() {
        return operation;
    }

    public int getCount() {
        return count;
    }
}
