/*
 * Keeps transactions in a local SQLite table through SQLiteOpenHelper. insert writes a row and
 * lets the table's default fill CreatedAt. A Searcher collects conditions that select and count
 * run through query, and clean deletes rows older than the expiration window. Dates cross into the
 * database as GMT "yyyy-MM-dd HH:mm:ss" text from getFormat, the same shape CURRENT_TIMESTAMP
 * stores, so text comparisons order correctly. expirationDays is static, so setStorageLimit
 * applies to every instance.
 */
package me.pagar.mposandroid.localtransactionsdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TransactionStorage extends SQLiteOpenHelper {
    /**
     * Age in days past which clean deletes rows. It starts at 30 and is shared by all instances.
     */
    private static int expirationDays = 30;

    /**
     * Returns null after logging if formatting throws.
     */
    private String dateToString(Date date) {
        try {
            return getFormat().format(date);
        } catch (Exception e) {
            Log.e("Date Conversion Error", e.getMessage() + Arrays.toString(e.getStackTrace()));
            return null;
        }
    }

    private Date stringToDate(String date) {
        try {
            return getFormat().parse(date);
        } catch (Exception e) {
            Log.e("Date Conversion Error", e.getMessage() + Arrays.toString(e.getStackTrace()));
            return null;
        }
    }

    /**
     * Returns a new formatter on each call, so no SimpleDateFormat instance is ever shared between
     * callers or threads.
     */
    DateFormat getFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat;
    }

    Cursor query(String selection, String[] selectionArgs, String limit) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] projection = {
                TransactionStorageContract.Entry.COLUMN_NAME_LOCAL_TRANSACTION_ID,
                TransactionStorageContract.Entry.COLUMN_NAME_AMOUNT,
                TransactionStorageContract.Entry.COLUMN_NAME_FIRST_DIGITS,
                TransactionStorageContract.Entry.COLUMN_NAME_LAST_DIGITS,
                TransactionStorageContract.Entry.COLUMN_NAME_CREATED_AT };
        // Sorting by the autoincrement _ID descending puts the newest inserts first, and paging
        // offsets count from there.
        String sortOrder = TransactionStorageContract.Entry._ID + " DESC";

        // A null limit means no LIMIT clause, which is what count relies on.
        return db.query(
                TransactionStorageContract.Entry.TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder,
                limit);
    }

    /**
     * Runs the full unlimited query and counts the cursor's rows.
     */
    int count(String selection, String[] selectionArgs) {
        Cursor cursor = query(selection, selectionArgs, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    ArrayList<Transaction> select(String selection, String[] selectionArgs, int offset, int limit) {
        // Uses SQLite's "offset,count" LIMIT form, so offset 20 and limit 10 give "20,10": skip 20
        // rows and return up to 10.
        String limitString = String.valueOf(offset) + "," + String.valueOf(limit);
        Cursor cursor = query(selection, selectionArgs, limitString);

        ArrayList<Transaction> transactions = new ArrayList<>();
        // Needed because the do-while below reads the current row before it ever tests moveToNext.
        if(cursor.getCount() == 0) {
            cursor.close();
            return transactions;
        }

        cursor.moveToFirst();
        do {
            Transaction transaction = new Transaction();
            // createdAt is null when the stored text doesn't parse in getFormat's pattern.
            transaction.createdAt = stringToDate(cursor.getString(cursor.getColumnIndex(TransactionStorageContract.Entry.COLUMN_NAME_CREATED_AT)));
            transaction.amount = cursor.getInt(cursor.getColumnIndex(TransactionStorageContract.Entry.COLUMN_NAME_AMOUNT));
            transaction.localTransactionId = cursor.getString(cursor.getColumnIndex(TransactionStorageContract.Entry.COLUMN_NAME_LOCAL_TRANSACTION_ID));
            transaction.firstDigits = cursor.getString(cursor.getColumnIndex(TransactionStorageContract.Entry.COLUMN_NAME_FIRST_DIGITS));
            transaction.lastDigits = cursor.getString(cursor.getColumnIndex(TransactionStorageContract.Entry.COLUMN_NAME_LAST_DIGITS));
            transactions.add(transaction);
        } while (cursor.moveToNext());
        cursor.close();

        return transactions;
    }

    public Searcher getSearcher() {return new Searcher(this);}

    public void setStorageLimit(int days) {
        // Clamps the window to 1..120 days.
        expirationDays = Integer.bound(days, 1, 120);
    }

    public TransactionStorage(Context context) {
        super(context, TransactionStorageContract.DATABASE_NAME, null, TransactionStorageContract.DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TransactionStorageContract.SQL_CREATE_ENTRIES);

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and recreates it, discarding every stored row; onDowngrade takes the
        // same path.
        db.execSQL(TransactionStorageContract.SQL_DELETE_ENTRIES);
        onCreate(db);
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public void insert(Transaction transaction) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TransactionStorageContract.Entry.COLUMN_NAME_LOCAL_TRANSACTION_ID, transaction.localTransactionId);
        values.put(TransactionStorageContract.Entry.COLUMN_NAME_AMOUNT, transaction.amount);
        values.put(TransactionStorageContract.Entry.COLUMN_NAME_FIRST_DIGITS, transaction.firstDigits);
        values.put(TransactionStorageContract.Entry.COLUMN_NAME_LAST_DIGITS, transaction.lastDigits);

        // CreatedAt is not put, so the column default CURRENT_TIMESTAMP stamps the row in UTC.
        db.insert(TransactionStorageContract.Entry.TABLE_NAME, null, values);
    }

    public void clean() {
        SQLiteDatabase db = this.getWritableDatabase();
        Calendar calendar = Calendar.getInstance();
        // With 30 days the cutoff is now minus 30 days, formatted in GMT. Rows whose CreatedAt
        // text sorts below it are deleted, which works because the format has a fixed width.
        calendar.add(Calendar.DAY_OF_MONTH, -expirationDays);
        String whereClause = TransactionStorageContract.Entry.COLUMN_NAME_CREATED_AT + " < ?";
        String[] WhereArgs = { dateToString(calendar.getTime()) };
        db.delete(TransactionStorageContract.Entry.TABLE_NAME, whereClause, WhereArgs);
    }
}
