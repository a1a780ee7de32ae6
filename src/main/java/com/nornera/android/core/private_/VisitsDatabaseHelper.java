/*
 * Creates and versions an SQLite database holding a single stored_events table. Any version
 * change, up or down, drops the table and creates it empty, so stored rows are lost. On
 * corruption, an IllegalStateException naming the file first goes to the given exception handler,
 * if there is one, and then the default handler deletes the file.
 */
package com.nornera.android.core.private_;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the visits database with its one table of stored events. An upgrade starts the table
 * over; a corrupt file is reported to the exception handler and then deleted.
 */
public class VisitsDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE = "stored_events";

    public VisitsDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                int version, final Thread.UncaughtExceptionHandler exceptionHandler) {
        super(context, name, factory, version, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase db) {
                // The handler may be null; then corruption is left to the default handler alone.
                if (exceptionHandler != null) {
                    exceptionHandler.uncaughtException(Thread.currentThread(),
                            new IllegalStateException("Corrupt database " + db.getPath()));
                }
                // DefaultDatabaseErrorHandler deletes the corrupt database file so that it can be
                // created anew on the next open.
                new DefaultDatabaseErrorHandler().onCorruption(db);
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT, type INTEGER, category INTEGER,"
                + " status INTEGER, tag TEXT, context_data TEXT, visit_data TEXT, state_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's own onDowngrade throws, so downgrades take the same drop-and-create
        // path as upgrades.
        onUpgrade(db, oldVersion, newVersion);
    }
}
