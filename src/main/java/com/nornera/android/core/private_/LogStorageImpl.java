package com.nornera.android.core.private_;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLite storage of events. Before each insert, events past the lifetime are dropped, and then,
 * at the limit, the oldest ones; with log filters the events of the lowest priority go first.
 * Values are always passed as SQL parameters.
 */
public class LogStorageImpl implements LogStorage {

    private static final String TABLE = LogsDatabaseHelper.TABLE;

    private final LogsDatabaseHelper databaseHelper;
    private final long storageLimit;
    private final long storageLifetime;
    private final List<List<String>> logFilters;
    private final Listener listener;

    private LogStorageImpl(Builder builder) {
        databaseHelper = builder.databaseHelper;
        storageLimit = builder.storageLimit;
        storageLifetime = builder.storageLifetime;
        logFilters = builder.logFilters;
        listener = builder.listener;
    }

    @Override
    public synchronized int insert(StoredRequest request) {
        String data;
        try {
            data = request.toJSON().toString();
        } catch (JSONException e) {
            return 0;
        }
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        if (storageLifetime > 0) {
            int expired = db.delete(TABLE, "timestamp < ?",
                    new String[]{Long.toString(System.currentTimeMillis() - storageLifetime)});
            notifyDropped("lifetime", expired);
        }
        if (storageLimit > 0) {
            long excess = DatabaseUtils.queryNumEntries(db, TABLE) - storageLimit + 1;
            if (excess > 0) {
                String order = logFilters != null ? "priority DESC, timestamp ASC" : "timestamp ASC";
                int dropped = db.delete(TABLE, "id IN (SELECT id FROM " + TABLE + " ORDER BY " + order
                        + " LIMIT CAST(? AS INTEGER))", new String[]{Long.toString(excess)});
                notifyDropped("limit", dropped);
            }
        }
        ContentValues values = new ContentValues();
        values.put("id", request.getId());
        values.put("name", request.getName());
        values.put("timestamp", request.getTimestamp());
        values.put("priority", request.getPriority());
        values.put("size", data.length());
        values.put("data", data);
        return db.insert(TABLE, null, values) != -1 ? 1 : 0;
    }

    @Override
    public synchronized List<StoredRequestInfo> getBatches() {
        List<StoredRequestInfo> batches = new ArrayList<>();
        Cursor cursor = databaseHelper.getReadableDatabase().query(TABLE, new String[]{"id", "size"},
                null, null, null, null, "priority ASC, timestamp ASC");
        try {
            while (cursor.moveToNext()) {
                batches.add(new StoredRequestInfo(cursor.getString(0), cursor.getLong(1)));
            }
        } finally {
            cursor.close();
        }
        return batches;
    }

    @Override
    public synchronized List<StoredRequest> getEvents(List<String> ids) {
        List<StoredRequest> events = new ArrayList<>();
        if (ids.isEmpty()) {
            return events;
        }
        Cursor cursor = databaseHelper.getReadableDatabase().query(TABLE, new String[]{"data"},
                "id IN (" + placeholders(ids.size()) + ")", ids.toArray(new String[0]), null, null,
                "priority ASC, timestamp ASC");
        try {
            while (cursor.moveToNext()) {
                try {
                    events.add(new StoredRequest(new JSONObject(cursor.getString(0))));
                } catch (JSONException e) {
                    // an unreadable row is left out
                }
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    @Override
    public synchronized void deleteByIds(List<String> ids) {
        delete("id", ids);
    }

    @Override
    public synchronized void deleteByNames(List<String> names) {
        delete("name", names);
    }

    @Override
    public synchronized void clear() {
        databaseHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    private void delete(String column, List<String> values) {
        if (values != null && !values.isEmpty()) {
            databaseHelper.getWritableDatabase().delete(TABLE,
                    column + " IN (" + placeholders(values.size()) + ")", values.toArray(new String[0]));
        }
    }

    private static String placeholders(int count) {
        return TextUtils.join(",", Collections.nCopies(count, "?"));
    }

    private void notifyDropped(String operation, int count) {
        if (count > 0 && listener != null) {
            listener.onChange(new DatabaseChange(databaseHelper.getDatabaseName(), operation, count));
        }
    }

    public static class Builder {
        private LogsDatabaseHelper databaseHelper;
        private long storageLimit;
        private long storageLifetime;
        private List<List<String>> logFilters;
        private Listener listener;

        public Builder setDatabaseHelper(LogsDatabaseHelper databaseHelper) {
            this.databaseHelper = databaseHelper;
            return this;
        }

        public Builder setStorageLimit(long storageLimit) {
            this.storageLimit = storageLimit;
            return this;
        }

        public Builder setStorageLifetime(long storageLifetime) {
            this.storageLifetime = storageLifetime;
            return this;
        }

        public Builder setLogFilters(List<List<String>> logFilters) {
            this.logFilters = logFilters;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public LogStorageImpl build() {
            return new LogStorageImpl(this);
        }
    }
}
