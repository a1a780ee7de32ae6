/*
 * Maps each StoredEvent to one row of VisitsDatabaseHelper.TABLE: id, type, category, status and
 * tag go into plain columns, and its context, visit and state JSON objects into three text columns
 * through the subclass's toJsonValue. Reads share one query helper that selects rows by type,
 * category, id or tag, walks them in rowid order and rebuilds each StoredEvent, turning each JSON
 * column back through readColumn. Writes call getWritableDatabase each time, and insertAll swaps
 * all rows of a type inside one transaction.
 */
package com.nornera.android.location.private_;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornera.android.core.private_.VisitsDatabaseHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored events table of the visits database. Subclasses decide how a JSON column is written
 * (toJsonValue) and read back (readColumn). A row whose JSON can't be read back is left out of
 * the results.
 */
public abstract class EventStore<T>
{
    /**
     * Same order as the data array in toValues: context, visit, state. Reordering one without the
     * other would write each JSON object into the wrong column.
     */
    private static final String[] JSON_COLUMNS = {"context_data", "visit_data", "state_data"};

    protected final Context context;
    protected final VisitsDatabaseHelper database;

    protected EventStore(Builder builder)
    {
        this.context = builder.context;
        this.database = builder.database;
    }

    /**
     * @return the column's value, or null when the column is absent (index -1) or empty
     */
    protected abstract T readColumn(int columnIndex, Cursor cursor) throws Exception;

    /**
     * Turns a JSON object into the value whose toString is stored; readJson later parses the
     * toString of readColumn's result, so that text must be a JSON object for the row to come
     * back.
     */
    protected abstract T toJsonValue(JSONObject object) throws Exception;

    /**
     * A failure in toJsonValue surfaces here as the IllegalStateException thrown by toValues,
     * before anything is written.
     */
    public void insert(StoredEvent event)
    {
        database.getWritableDatabase().insert(VisitsDatabaseHelper.TABLE, null, toValues(event));
    }

    /**
     * Replaces all the records of the type with the given ones, in one transaction.
     */
    public void insertAll(int type, List<StoredEvent> events)
    {
        // The delete and the inserts share one transaction: if toValues throws part way,
        // endTransaction runs without setTransactionSuccessful and the type's earlier rows stay.
        // An empty list just deletes every row of the type.
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try
        {
            db.delete(VisitsDatabaseHelper.TABLE, "type = ?", new String[] {String.valueOf(type)});
            for (StoredEvent event : events)
            {
                db.insert(VisitsDatabaseHelper.TABLE, null, toValues(event));
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public List<StoredEvent> getByType(int type)
    {
        return query("type = ?", String.valueOf(type));
    }

    /**
     * @return the first record of the type with the id, or null
     */
    public StoredEvent getByTypeAndId(int type, String id)
    {
        if (id == null)
        {
            return null;
        }
        List<StoredEvent> events = query("type = ? AND id = ?", String.valueOf(type), id);
        // Several rows may share the type and id; the query orders by rowid, so the earliest
        // inserted one is returned.
        return events.isEmpty() ? null : events.get(0);
    }

    /**
     * @return the first record of the type and category with the id, or null
     */
    public StoredEvent getByTypeCategoryAndId(int type, int category, String id)
    {
        // A null id gives null without touching the database, as getByTypeAndId does.
        List<StoredEvent> events = id == null ? new ArrayList<StoredEvent>()
                : query("type = ? AND category = ? AND id = ?", String.valueOf(type), String.valueOf(category), id);
        return events.isEmpty() ? null : events.get(0);
    }

    public List<StoredEvent> getByTypeAndTag(int type, String tag)
    {
        return query("type = ? AND tag = ?", String.valueOf(type), tag);
    }

    public List<StoredEvent> getByCategory(int category)
    {
        return query("category = ?", String.valueOf(category));
    }

    public void deleteByType(int type)
    {
        database.getWritableDatabase()
                .delete(VisitsDatabaseHelper.TABLE, "type = ?", new String[] {String.valueOf(type)});
    }

    public void deleteByCategory(int category)
    {
        database.getWritableDatabase().delete(VisitsDatabaseHelper.TABLE, "category = ?",
                new String[] {String.valueOf(category)});
    }

    private ContentValues toValues(StoredEvent event)
    {
        ContentValues values = new ContentValues();
        values.put("id", event.getId());
        values.put("type", event.getType());
        values.put("category", event.getCategory());
        values.put("status", event.getStatus());
        values.put("tag", event.getTag());
        JSONObject[] data = {event.getContextData(), event.getVisitData(), event.getStateData()};
        for (int i = 0; i < JSON_COLUMNS.length; i++)
        {
            // Example: a null visit object writes SQL NULL to visit_data without calling
            // toJsonValue; a toJsonValue that returns null does the same.
            T value = null;
            try
            {
                value = data[i] != null ? toJsonValue(data[i]) : null;
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Could not write " + JSON_COLUMNS[i], e);
            }
            values.put(JSON_COLUMNS[i], value != null ? value.toString() : null);
        }
        return values;
    }

    private List<StoredEvent> query(String selection, String... selectionArgs)
    {
        List<StoredEvent> events = new ArrayList<>();
        // All columns, filtered by the caller's selection with each ? bound to the next argument,
        // ordered by rowid so results follow insertion order.
        Cursor cursor = database.getReadableDatabase().query(VisitsDatabaseHelper.TABLE, null,
                selection, selectionArgs, null, null, "rowid");
        try
        {
            while (cursor.moveToNext())
            {
                // The try sits inside the loop, so one unreadable row is dropped while the rows
                // after it are still read.
                try
                {
                    events.add(new StoredEvent.StoredEventBuilder()
                            .setId(cursor.getString(cursor.getColumnIndex("id")))
                            .setType(cursor.getInt(cursor.getColumnIndex("type")))
                            .setCategory(cursor.getInt(cursor.getColumnIndex("category")))
                            .setStatus(cursor.getInt(cursor.getColumnIndex("status")))
                            .setTag(cursor.getString(cursor.getColumnIndex("tag")))
                            .setContextData(readJson(cursor, "context_data"))
                            .setVisitData(readJson(cursor, "visit_data"))
                            .setStateData(readJson(cursor, "state_data"))
                            .build());
                }
                catch (Exception ignored)
                {
                    // a row that can't be read back is left out
                }
            }
        }
        finally
        {
            cursor.close();
        }
        return events;
    }

    private JSONObject readJson(Cursor cursor, String column) throws Exception
    {
        // getColumnIndex gives -1 for a missing column; readColumn then returns null, which leaves
        // that JSON field null instead of failing the row.
        T value = readColumn(cursor.getColumnIndex(column), cursor);
        // new JSONObject throws JSONException on text that isn't a JSON object, and query's catch
        // then drops the whole row.
        return value != null ? new JSONObject(value.toString()) : null;
    }

    /**
     * Holds the Context and VisitsDatabaseHelper that the EventStore constructor copies; a
     * subclass supplies buildBase to make the concrete store.
     */
    public abstract static class Builder
    {
        private Context context;
        private String key;
        private String iv;
        private String salt;
        private String algorithm;
        private VisitsDatabaseHelper database;

        public Builder setContext(Context context)
        {
            this.context = context;
            return this;
        }

        public Builder setKey(String key)
        {
            this.key = key;
            return this;
        }

        public Builder setIv(String iv)
        {
            this.iv = iv;
            return this;
        }

        public Builder setSalt(String salt)
        {
            this.salt = salt;
            return this;
        }

        public Builder setAlgorithm(String algorithm)
        {
            this.algorithm = algorithm;
            return this;
        }

        public Builder setDatabase(VisitsDatabaseHelper database)
        {
            this.database = database;
            return this;
        }

        public abstract EventStore buildBase();
    }
}
