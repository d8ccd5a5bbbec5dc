/*
 * Drives CoreDatabaseHelper and PersistenceManager against a real SQLite file under Robolectric.
 * The tests cover bulk inserts and removals that succeed or roll back as a whole, and access
 * before init or on the main thread being refused. They also cover a version bump calling the
 * initializer's upgrade, and SQLiteUtils.getTime formatting on several threads at once. Database
 * work goes through a single worker thread. tearDown resets the static helper so each test starts
 * from a fresh init.
 */
package com.dortevan.android.core.database.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortevan.android.core.util.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistenceManagerTest {

    /**
     * Initializer callbacks in the order they ran, so the tests can tell create from upgrade.
     */
    private final List<String> calls = new ArrayList<>();
    /** The helper's database may not be opened on the main thread. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Only onCreate touches the schema; the upgrade and downgrade callbacks just record
     * themselves, so rows survive a version change.
     */
    private final DatabaseInitializer accounts = new DatabaseInitializer() {
        @Override
        public void onCreate(SQLiteDatabase db) {
            calls.add("create");
            db.execSQL("CREATE TABLE account (name TEXT PRIMARY KEY)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            calls.add("upgrade " + oldVersion + " to " + newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            calls.add("downgrade " + oldVersion + " to " + newVersion);
        }
    };

    /**
     * Writes one row per table in its content-values map; insertOrThrow makes a duplicate name
     * throw SQLException, a RuntimeException, instead of returning -1.
     */
    private static class Account implements Persistable, Removable {
        final String name;

        Account(String name) {
            this.name = name;
        }

        @Override
        public void persistToDatabase(SQLiteDatabase database) {
            for (Map.Entry<String, ContentValues> row : toContentValuesMap().entrySet()) {
                database.insertOrThrow(row.getKey(), null, row.getValue());
            }
        }

        @Override
        public Map<String, ContentValues> toContentValuesMap() {
            ContentValues values = new ContentValues();
            values.put("name", name);
            return Collections.singletonMap("account", values);
        }

        @Override
        public void removeFromDatabase(SQLiteDatabase database) {
            // Deletes by name with a bound argument, so removing an absent account changes
            // nothing.
            database.delete("account", "name = ?", new String[] { name });
        }
    }

    @After
    public void tearDown() throws Exception {
        // Reset runs on the worker because the helper's database is used only there; without it
        // the next test's init would meet the previous helper.
        onWorker(() -> {
            CoreDatabaseHelper.reset();
            return null;
        });
        worker.shutdown();
    }

    private <T> T onWorker(Callable<T> work) throws Exception {
        // Blocks until the work finishes; an exception thrown in it comes back wrapped in
        // ExecutionException.
        return worker.submit(work).get();
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        // Sorting by name makes the list order fixed, whatever the insert order.
        try (Cursor cursor = CoreDatabaseHelper.getDatabase(true).query("account", null, null, null, null, null, "name")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void accountsAreSavedAndRemovedInTransactions() throws Exception {
        // init is called on the test thread; only the database work below goes to the worker.
        CoreDatabaseHelper.init("core.db", 1, RuntimeEnvironment.getApplication(), new DefaultCursorFactory(), accounts);
        List<Account> saved = Arrays.asList(new Account("alice"), new Account("bob"), new Account("carol"));
        assertEquals(Arrays.asList("alice", "bob", "carol"), onWorker(() -> {
            PersistenceManager.bulkInsert(saved, CoreDatabaseHelper.getInstance());
            return names();
        }));
        assertEquals(Collections.singletonList("bob"), onWorker(() -> {
            // Removing alice and carol leaves only bob.
            PersistenceManager.bulkRemove(Arrays.asList(saved.get(0), saved.get(2)), CoreDatabaseHelper.getInstance());
            return names();
        }));
        // one failing row (bob again) rolls the whole batch back
        assertEquals(Collections.singletonList("bob"), onWorker(() -> {
            try {
                // This overload takes the database itself rather than the helper.
                PersistenceManager.bulkInsert(Arrays.asList(new Account("dave"), new Account("bob")), CoreDatabaseHelper.getDatabase());
                fail();
            } catch (RuntimeException expected) {
            }
            return names();
        }));
        // Three rounds of work against one database ran onCreate once and no upgrade.
        assertEquals(Collections.singletonList("create"), calls);
    }

    @Test
    public void databaseNeedsInitOffTheMainThreadAndUpgradesThroughItsInitializers() throws Exception {
        // Each misuse must throw: getInstance before any init, and persist on the main thread with
        // a null database; either exception type passes.
        for (Runnable misuse : new Runnable[] { CoreDatabaseHelper::getInstance,
                () -> PersistenceManager.persist(new Account("x"), (SQLiteDatabase) null) }) {
            try {
                misuse.run();
                fail();
            } catch (IllegalStateException | ThreadUtils.InvalidThreadException expected) {
            }
        }
        CoreDatabaseHelper.init("core.db", 1, RuntimeEnvironment.getApplication(), new DefaultCursorFactory(), accounts);
        onWorker(() -> {
            PersistenceManager.persist(new Account("alice"), CoreDatabaseHelper.getInstance());
            // Reset drops the helper so that the next init builds a new one, at version 2, over
            // the same file.
            CoreDatabaseHelper.reset();
            return null;
        });
        // The file is already at version 1, so upgrade 1 to 2 runs instead of create, and alice is
        // still there.
        CoreDatabaseHelper.init("core.db", 2, RuntimeEnvironment.getApplication(), new DefaultCursorFactory(), accounts);
        assertEquals(Collections.singletonList("alice"), onWorker(PersistenceManagerTest::names));
        assertEquals(Arrays.asList("create", "upgrade 1 to 2"), calls);
    }

    @Test
    public void timestampsFormattedOnSeveralThreadsAtOnceStayRight() throws Exception {
        // Two instants, each used twice, so threads format equal and different values at the same
        // time.
        Date[] dates = { new Date(0L), new Date(1700000000123L), new Date(0L), new Date(1700000000123L) };
        ExecutorService threads = Executors.newFixedThreadPool(dates.length);
        try {
            List<Future<String>> firstWrong = new ArrayList<>();
            for (Date date : dates) {
                // The expected text comes from a fresh SimpleDateFormat per date on this thread,
                // since one SimpleDateFormat shared across threads can give wrong results.
                String expected = new SimpleDateFormat(SQLiteUtils.SQL_DATE_FORMAT_STRING).format(date);
                firstWrong.add(threads.submit(() -> {
                    // Many rounds give concurrent calls room to interleave; the first mismatch
                    // comes back as text so the assertion shows it.
                    for (int i = 0; i < 50000; i++) {
                        String time = SQLiteUtils.getTime(date);
                        if (!time.equals(expected)) {
                            return time + " for " + expected;
                        }
                    }
                    return null;
                }));
            }
            for (Future<String> wrong : firstWrong) {
                assertEquals(null, wrong.get());
            }
        } finally {
            threads.shutdown();
        }
    }
}
