/*
 * Robolectric tests of TransactionStorage. setUp inserts three transactions, and each test either
 * runs the searcher from getSearcher with chained filters, paging and counting, or calls clean
 * after setting the storage limit. The tests check that rows come back newest first, that filters
 * combine with AND, and that date filters still match under a non-UTC time zone and a locale whose
 * digits are not ASCII.
 */
package me.pagar.mposandroid.localtransactionsdb;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransactionStorageTest {
    private TransactionStorage storage;

    @Before
    public void setUp() {
        // A new storage for each test. tx-1 and tx-3 share amount 1000, and tx-2 and tx-3 share
        // first digits 522222, so each single filter matches two rows and the pair matches only
        // tx-3.
        storage = new TransactionStorage(RuntimeEnvironment.getApplication());
        storage.insert(new Transaction("tx-1", 1000, "411111", "1111"));
        storage.insert(new Transaction("tx-2", 2500, "522222", "2222"));
        storage.insert(new Transaction("tx-3", 1000, "522222", "3333"));
    }

    @Test
    public void searchesByEachFilterNewestFirst() {
        ArrayList<Transaction> all = storage.getSearcher().run();
        assertEquals(3, all.size());
        // tx-3 was inserted last and comes back first.
        assertEquals("tx-3", all.get(0).localTransactionId);

        Transaction found = storage.getSearcher().localTransactionId("tx-2").run().get(0);
        assertEquals(2500, found.amount);
        assertEquals("522222", found.firstDigits);
        assertEquals("2222", found.lastDigits);
        assertEquals(2, storage.getSearcher().amount(1000).count());
        assertEquals(2, storage.getSearcher().firstDigits("522222").count());
        assertEquals("tx-1", storage.getSearcher().lastDigits("1111").run().get(0).localTransactionId);
        // Filters are ANDed.
        assertEquals("tx-3", storage.getSearcher().amount(1000).firstDigits("522222").run().get(0).localTransactionId);
        // An amount no row has gives an empty list, not null.
        assertEquals(0, storage.getSearcher().amount(7).run().size());

        Date now = new Date();
        Date hourAgo = new Date(now.getTime() - 3600_000L);
        // A two-hour window centred on now holds all three rows, while the window ending an hour
        // ago holds none.
        assertEquals(3, storage.getSearcher().timeRange(hourAgo, new Date(now.getTime() + 3600_000L)).count());
        assertEquals(0, storage.getSearcher().timeRange(new Date(now.getTime() - 7200_000L), hourAgo).count());
        Date createdAt = all.get(0).createdAt;
        // The createdAt read from the newest row matches all three rows inserted in setUp.
        assertEquals(3, storage.getSearcher().createdAt(createdAt).count());
    }

    @Test
    public void searchesByDateOutsideUtcIncludingTheStartSecond() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // These defaults are changed process-wide so the searcher's date handling runs away from
        // UTC; the finally block restores them so later tests run under the original zone and
        // locale.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        // A locale whose digits are not ASCII still reads and matches the stored dates.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            Date createdAt = storage.getSearcher().localTransactionId("tx-3").run().get(0).createdAt;
            // Passing back the Date read from the row matches that row, so reading and querying
            // dates agree under these defaults.
            assertEquals(1, storage.getSearcher().localTransactionId("tx-3").createdAt(createdAt).count());
            // A range whose start and end are the same instant still matches, so the start second
            // is included.
            assertEquals(1, storage.getSearcher().localTransactionId("tx-3").timeRange(createdAt, createdAt).count());
            long now = System.currentTimeMillis();
            // The upper bound is only one minute ahead, so stored times shifted by the zone's
            // offset would fall outside the window.
            assertEquals(3, storage.getSearcher().timeRange(new Date(now - 3600_000L), new Date(now + 60_000L)).count());
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void pagesAndCountsIgnoringThePage() {
        assertEquals(2, storage.getSearcher().limit(2).run().size());
        // Pages start at 1: with limit 2, page 2 holds only the third and oldest row, tx-1.
        ArrayList<Transaction> second = storage.getSearcher().limit(2).page(2).run();
        assertEquals(1, second.size());
        assertEquals("tx-1", second.get(0).localTransactionId);
        // Page 0 is page 1, limit 0 is 1.
        assertEquals("tx-3", storage.getSearcher().page(0).limit(0).run().get(0).localTransactionId);
        assertEquals(1, storage.getSearcher().page(0).limit(0).run().size());
        // count ignores limit and page: page 3 of size 1 would hold one row, yet count gives 3.
        assertEquals(3, storage.getSearcher().limit(1).page(3).count());
    }

    @Test
    public void cleanDeletesRowsOlderThanTheStorageLimit() {
        ContentValues old = new ContentValues();
        old.put(TransactionStorageContract.Entry.COLUMN_NAME_LOCAL_TRANSACTION_ID, "tx-old");
        // Inserted through the raw database, bypassing insert, so CreatedAt can be set far in the
        // past.
        old.put(TransactionStorageContract.Entry.COLUMN_NAME_CREATED_AT, "2000-01-01 00:00:00");
        storage.getWritableDatabase().insert(TransactionStorageContract.Entry.TABLE_NAME, null, old);
        ContentValues tenDays = new ContentValues();
        tenDays.put(TransactionStorageContract.Entry.COLUMN_NAME_LOCAL_TRANSACTION_ID, "tx-10d");
        // Inserted without CreatedAt; the UPDATE then moves it ten days back with SQLite's
        // datetime('now', '-10 days'), in the same text format the other rows use.
        storage.getWritableDatabase().insert(TransactionStorageContract.Entry.TABLE_NAME, null, tenDays);
        storage.getWritableDatabase().execSQL("UPDATE TransactionStorage SET CreatedAt = datetime('now', '-10 days') WHERE LocalTransactionId = 'tx-10d'");

        storage.setStorageLimit(30);
        storage.clean();
        // With 30 days only the old row goes: the three rows from setUp plus the ten-day row make
        // 4.
        assertEquals(4, storage.getSearcher().count());
        assertEquals(0, storage.getSearcher().localTransactionId("tx-old").count());

        // Zero is kept to one day, the minimum.
        storage.setStorageLimit(0);
        storage.clean();
        // At one day the ten-day row is removed too, leaving the three rows from setUp.
        assertEquals(3, storage.getSearcher().count());
        storage.setStorageLimit(30);
    }
}
