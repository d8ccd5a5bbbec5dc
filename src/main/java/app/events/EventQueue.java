package app.events;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dortevan.android.core.network.http.HttpHeaders;
import com.dortevan.traac.model.EventCore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Pending analytics events of one HTTP provider. Each event is serialised to JSON when it is added
 * and kept in a SQLite table (one database per provider name) until it is delivered, so events
 * survive the process. flush uploads them oldest first in batches of at most recordLimit events,
 * each batch POSTed to the endpoint as one JSON array with the given headers. A batch that fails
 * stays queued for the next flush, and an event that has failed more than messageRetries times is
 * dropped. At most maxPendingLimit events are kept: adding to a full queue drops the oldest.
 * Database and network work runs on the queue's own thread, in the order of the calls.
 */
public class EventQueue {

    private static final String TAG = "EventQueue";
    private static final String TABLE = "pending_events";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_EVENT = "event";
    private static final String COLUMN_FAILURES = "failures";
    private static final int TIMEOUT_MILLIS = 30000;
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Store store;
    private final ExecutorService worker;
    private final String endpoint;
    private final HttpHeaders headers;
    private final int recordLimit;
    private final int maxPendingLimit;
    private final int messageRetries;
    /**
     * Counts an event as soon as it is added, before the queue's thread stores it.
     */
    private final AtomicLong pendingCount = new AtomicLong();
    private volatile boolean destroyed;

    private EventQueue(Context context, String providerName, String endpoint, HttpHeaders headers,
                       int recordLimit, int maxPendingLimit, int messageRetries) {
        this.store = new Store(context.getApplicationContext(), "events_" + providerName + ".db");
        this.worker = Executors.newSingleThreadExecutor();
        this.endpoint = endpoint;
        this.headers = headers;
        this.recordLimit = recordLimit;
        this.maxPendingLimit = maxPendingLimit;
        this.messageRetries = messageRetries;

        // Events left by an earlier run are pending again.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                pendingCount.addAndGet(DatabaseUtils.queryNumEntries(store.getReadableDatabase(), TABLE));
            }
        });
    }

    /**
     * Creates the queue of a provider.
     *
     * @param context         Android context
     * @param providerName    names the queue's database, so a provider finds its events again
     * @param endpoint        URL the batches are POSTed to
     * @param headers         request headers of every upload
     * @param recordLimit     most events in one upload
     * @param maxPendingLimit most events kept
     * @param messageRetries  failed uploads an event may have before it is dropped
     * @return the queue
     */
    public static EventQueue createEventQueue(Context context, String providerName, String endpoint,
                                              HttpHeaders headers, int recordLimit, int maxPendingLimit,
                                              int messageRetries) {
        return new EventQueue(context, providerName, endpoint, headers, recordLimit, maxPendingLimit, messageRetries);
    }

    /**
     * Serialises the event now, so later changes to it are not sent, and stores it on the queue's
     * thread. An event that can't be serialised is logged and dropped.
     */
    public void addPendingEvent(EventCore event) {
        final String json;
        try {
            json = MAPPER.writeValueAsString(event);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Event " + event.getEventExternalName() + " dropped", e);
            return;
        }
        pendingCount.incrementAndGet();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = store.getWritableDatabase();
                long surplus = DatabaseUtils.queryNumEntries(db, TABLE) + 1 - maxPendingLimit;
                if (surplus > 0) {
                    deleteOldest(db, surplus);
                }
                ContentValues values = new ContentValues();
                values.put(COLUMN_EVENT, json);
                values.put(COLUMN_FAILURES, 0);
                db.insert(TABLE, null, values);
            }
        });
    }

    public long getPendingEventCount() {
        return pendingCount.get();
    }

    public boolean isInitialized() {
        return !destroyed;
    }

    public boolean isQueueFull() {
        return pendingCount.get() >= maxPendingLimit;
    }

    /**
     * Uploads the pending events on the queue's thread, batch after batch, until none is left or
     * a batch fails.
     */
    public void flush() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                while (uploadBatch()) {
                    // next batch
                }
            }
        });
    }

    /**
     * Stops the queue's thread after the work already handed to it and closes the database. The
     * pending events stay stored for the next queue of this provider.
     */
    public void destroy() {
        destroyed = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                store.close();
            }
        });
        worker.shutdown();
    }

    /**
     * @return true when a batch was delivered and more events may be pending.
     */
    private boolean uploadBatch() {
        SQLiteDatabase db = store.getWritableDatabase();
        StringBuilder body = new StringBuilder("[");
        int count = 0;
        long lastId = 0;
        Cursor cursor = db.query(TABLE, new String[]{COLUMN_ID, COLUMN_EVENT}, null, null, null, null,
                COLUMN_ID, String.valueOf(recordLimit));
        try {
            while (cursor.moveToNext()) {
                body.append(count == 0 ? "" : ",").append(cursor.getString(1));
                lastId = cursor.getLong(0);
                count++;
            }
        } finally {
            cursor.close();
        }
        if (count == 0) {
            return false;
        }
        body.append(']');

        String[] batch = {String.valueOf(lastId)};
        if (post(body.toString())) {
            pendingCount.addAndGet(-db.delete(TABLE, COLUMN_ID + " <= ?", batch));
            return true;
        }
        db.execSQL("UPDATE " + TABLE + " SET " + COLUMN_FAILURES + " = " + COLUMN_FAILURES + " + 1 WHERE "
                + COLUMN_ID + " <= ?", batch);
        pendingCount.addAndGet(-db.delete(TABLE, COLUMN_FAILURES + " > ?",
                new String[]{String.valueOf(messageRetries)}));
        return false;
    }

    private void deleteOldest(SQLiteDatabase db, long count) {
        pendingCount.addAndGet(-db.delete(TABLE, COLUMN_ID + " IN (SELECT " + COLUMN_ID + " FROM " + TABLE
                + " ORDER BY " + COLUMN_ID + " LIMIT ?)", new String[]{String.valueOf(count)}));
    }

    /**
     * @return true when the endpoint answered 2xx.
     */
    private boolean post(String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            for (Map.Entry<String, List<String>> header : headers.getHeaders().entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            if (status / 100 != 2) {
                Log.w(TAG, "Upload to " + endpoint + " answered " + status);
            }
            return status / 100 == 2;
        } catch (IOException e) {
            Log.w(TAG, "Upload to " + endpoint + " failed", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class Store extends SQLiteOpenHelper {

        Store(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_EVENT + " TEXT NOT NULL, " + COLUMN_FAILURES + " INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
