/*
 * Defines the database name, version and table schema that TransactionStorage creates and drops.
 * Entry names the columns and, through BaseColumns, the _ID key.
 */
package me.pagar.mposandroid.localtransactionsdb;

import android.provider.BaseColumns;

final class TransactionStorageContract {
    private TransactionStorageContract() {}

    /**
     * Changing this value makes TransactionStorage's onUpgrade or onDowngrade drop and recreate
     * the table, losing all rows.
     */
    static final int DATABASE_VERSION = 1;
    static final String DATABASE_NAME = "TransactionStorage.db";
    static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + Entry.TABLE_NAME;
    /**
     * _ID autoincrements, giving the insertion order used for newest-first sorting. CreatedAt
     * defaults to CURRENT_TIMESTAMP, whose UTC "YYYY-MM-DD HH:MM:SS" text matches getFormat's
     * pattern.
     */
    static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS " + Entry.TABLE_NAME + " ("
                    + Entry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Entry.COLUMN_NAME_LOCAL_TRANSACTION_ID + " VARCHAR(26),"
                    + Entry.COLUMN_NAME_AMOUNT + " INTEGER,"
                    + Entry.COLUMN_NAME_FIRST_DIGITS + " VARCHAR(6),"
                    + Entry.COLUMN_NAME_LAST_DIGITS + " VARCHAR(4),"
                    + Entry.COLUMN_NAME_CREATED_AT + " DATETIME DEFAULT CURRENT_TIMESTAMP"
                    + ")";


    static class Entry implements BaseColumns {
        static final String TABLE_NAME = "TransactionStorage";
        static final String COLUMN_NAME_LOCAL_TRANSACTION_ID = "LocalTransactionId";
        static final String COLUMN_NAME_AMOUNT = "Amount";
        static final String COLUMN_NAME_FIRST_DIGITS = "FirstDigits";
        static final String COLUMN_NAME_LAST_DIGITS = "LastDigits";
        static final String COLUMN_NAME_CREATED_AT = "CreatedAt";
    }
}
