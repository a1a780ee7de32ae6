/*
 * Builds a filtered, paged query over the stored transactions. Each filter method appends one
 * parenthesized condition with ? placeholders and pushes its arguments in the same order. run and
 * count then join the conditions with AND and pass them to TransactionStorage. Filters accumulate,
 * so calling one twice adds a second condition. page and limit affect only run.
 */
package me.pagar.mposandroid.localtransactionsdb;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class Searcher {
    /**
     * Holds the conditions in call order. The nth ? in the joined text takes the nth entry of
     * selectionArgsArray, so the two lists must be appended together; timeRange adds two args for
     * its one clause.
     */
    private ArrayList<String> selectionArray;
    private ArrayList<String> selectionArgsArray;
    private TransactionStorage storage;
    private int page = 1;
    private int limit = 10;

    Searcher(TransactionStorage storage) {
        this.storage = storage;
        selectionArray = new ArrayList<>();
        selectionArgsArray = new ArrayList<>();
    }

    /**
     * Gives the UTC "yyyy-MM-dd HH:mm:ss" text that CreatedAt holds (TransactionStorage's format),
     * so it compares with the column as text and through SQLite date functions.
     */
    private String getTimestamp(Date date) {
        return storage.getFormat().format(date);
    }

    private String[] getSelectionArgs() {
        return selectionArgsArray.toArray(new String[selectionArgsArray.size()]);
    }

    /**
     * Appends " AND " after every clause and then cuts the last 5 characters, so "(A) AND (B) AND
     * " becomes "(A) AND (B)". With no filters the length is max(0 - 5, 0) = 0, which gives the
     * empty string.
     */
    private String getSelection() {
        String selection = "";
        for (String whereClause : selectionArray)
            selection += whereClause + " AND ";

        return selection.substring(0, Integer.max(selection.length() - 5, 0));
    }

    public Searcher localTransactionId(String localTransactionId) {
        selectionArray.add("(LocalTransactionId = ?)");
        selectionArgsArray.add(localTransactionId);

        return this;
    }

    public Searcher amount(int amount) {
        selectionArray.add("(Amount = ?)");
        selectionArgsArray.add(String.valueOf(amount));

        return this;
    }

    public Searcher firstDigits(String firstDigits) {
        selectionArray.add("(FirstDigits = ?)");
        selectionArgsArray.add(firstDigits);

        return this;
    }

    public Searcher lastDigits(String lastDigits) {
        selectionArray.add("(LastDigits = ?)");
        selectionArgsArray.add(lastDigits);

        return this;
    }

    public Searcher createdAt(Date createdAt) {
        // datetime() on both sides compares at whole-second resolution.
        selectionArray.add("(datetime(CreatedAt) = datetime(?))");
        Log.d("CREATED_AT", createdAt.toString());
        selectionArgsArray.add(getTimestamp(createdAt));

        return this;
    }

    public Searcher timeRange(Date startDate, Date endDate) {
        // CreatedAt is compared as plain text against the UTC timestamp strings, and both bounds
        // are inclusive.
        selectionArray.add("(CreatedAt >= ? AND CreatedAt <= ?)");
        selectionArgsArray.add(getTimestamp(startDate));
        selectionArgsArray.add(getTimestamp(endDate));

        return this;
    }

    /**
     * Pages count from 1, and any lower value becomes 1.
     */
    public Searcher page(int page) {
        this.page = Integer.max(page, 1);
        return this;
    }

    public Searcher limit(int limit) {
        // Clamps to 1..100, so 500 becomes 100 and 0 becomes 1.
        this.limit = Integer.bound(limit, 1, 100);
        return this;
    }

    public ArrayList<Transaction> run() {
        String selection = getSelection();
        String[] args = getSelectionArgs();
        // For page 3 with limit 10 the offset is 20, giving rows 21–30 in the storage's
        // newest-first order.
        int offset = (page - 1) * limit;
        int amount = limit;

        return storage.select(selection, args, offset, amount);
    }

    /**
     * Uses the same conditions as run but ignores page and limit, so it counts every matching row.
     */
    public int count() {
        String selection = getSelection();
        String[] args = getSelectionArgs();

        return storage.count(selection, args);
    }
}
