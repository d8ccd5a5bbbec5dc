/*
 * Buffers analytics events in an EventQueue and uploads them in batches, sending JSON and gzip
 * headers that carry the token. track adds an event, flushing first when the queue is full, then
 * asks FlushScheduler to post a delayed flush. The scheduler's task keeps reposting itself each
 * interval while events are pending, and clears its flag once the queue is empty. onRemoved
 * cancels pending callbacks and destroys the queue. track and flush throw IllegalStateException
 * unless the queue reports itself initialized.
 */
package telnevik;

import android.content.Context;
import android.os.Handler;

import app.events.EventQueue;

import com.dortevan.android.core.network.http.HttpHeaders;
import com.dortevan.providers.http.HttpProvider;
import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.providers.ManagedAnalyticsProvider;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class TelneVikProvider implements ManagedAnalyticsProvider, HttpProvider {

    private final FlushScheduler scheduler;
    private final EventQueue eventQueue;

    public TelneVikProvider(final Context ctx, final String endpoint, final String token) {
        // Defaults: maxPendingLimit 1000000, recordLimit 20, messageRetries 10 and a 5000 ms batch
        // interval.
        this(ctx, endpoint, token, 1000000, 20, 10, 5000L);
    }

    public TelneVikProvider(final Context ctx, final String endpoint, final String token, final int maxPendingLimit, final int recordLimit, final int messageRetries, final long batchInterval) {
        // The scheduler is built first and holds this provider only weakly.
        scheduler = new FlushScheduler(this, batchInterval);
        // Argument order differs from this constructor's: recordLimit is passed before
        // maxPendingLimit.
        eventQueue = EventQueue.createEventQueue(ctx, getProviderName(), endpoint, buildHeaders(token), recordLimit, maxPendingLimit, messageRetries);
    }

    /**
     * Add the event core to the pending events queue and schedule an upload
     * task, if necessary.
     *
     * @param eventCore Event core
     */
    private void enqueueEvent(final EventCore eventCore) {
        eventQueue.addPendingEvent(eventCore);
        // scheduleFlush posts only when no flush is already scheduled, so repeated track calls
        // within one interval share a single delayed flush.
        scheduler.scheduleFlush();
    }

    private void ensureInitialized() {
        if (!isReady()) {
            throw new IllegalStateException("TelneVikAnalyticsProvider is not initialized correctly.  Create a new instance.");
        }
    }

    private static HttpHeaders buildHeaders(String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.addHeader("Content-Type", "application/json");
        headers.addHeader("Accept", "application/json");
        headers.addHeader("Accept-Encoding", "gzip");
        headers.addHeader("X-PRODUCT-INSIGHTS-TOKEN", token);
        return headers;
    }

    private long pendingEventCount() {
        return eventQueue.getPendingEventCount();
    }

    /**
     * @return True if the provider has been initialized, false otherwise.
     */
    private boolean isReady() {
        return eventQueue != null && eventQueue.isInitialized();
    }

    /**
     * Re-queues a flush after each batch interval while events are pending.
     */
    private static class FlushScheduler extends Handler {
        /**
         * Runs on the handler's thread once per interval and decides whether to flush and repost.
         */
        private final Runnable flushTask = new Runnable() {
            @Override
            public void run() {
                TelneVikProvider host = provider.get();
                // A collected provider or an empty queue ends the cycle.
                boolean repeat = host != null && host.pendingEventCount() > 0L;

                // Clearing the flag lets the next scheduleFlush post again, while keeping it set
                // stops track from posting a second, overlapping task.
                scheduled.set(repeat);
                // An event enqueued after the count but before the clear found the flag set.
                if (!repeat && host != null && host.pendingEventCount() > 0L) {
                    scheduleFlush();
                }

                if (repeat) {
                    host.flush();

                    // Reposts this same task directly, so the chain continues without going
                    // through scheduleFlush; with the 5000 ms default, flushes repeat about every
                    // 5 s while events remain.
                    postDelayed(this, intervalMillis);
                }
            }
        };

        /**
         * Weak so a posted callback does not keep the provider alive; run stops once the provider
         * is collected.
         */
        private final WeakReference<TelneVikProvider> provider;
        private final long intervalMillis;
        /**
         * True while a flush task is posted or repeating, which guards against duplicate posts.
         */
        private final AtomicBoolean scheduled = new AtomicBoolean(false);

        private FlushScheduler(final TelneVikProvider host, final long intervalMillis) {
            // The no-argument Handler constructor binds to the calling thread's Looper, so the
            // provider must be created on a thread that has one.
            super();
            this.intervalMillis = intervalMillis;
            this.provider = new WeakReference<>(host);
        }

        private void scheduleFlush() {
            if (scheduled.compareAndSet(false, true)) {
                postDelayed(flushTask, intervalMillis);
            }
        }

        private void cancelFlush() {
            // A null token removes every pending callback and message on this handler, the flush
            // task included.
            removeCallbacksAndMessages(null);
            // Reset after removal so a later scheduleFlush can post again.
            scheduled.set(false);
        }
    }

    /////// MANAGED PROVIDER METHODS ///////

    @Override
    public String getTag() {
        return "TelneVikAnalyticsProvider";
    }

    @Override
    public String getProviderName() {
        return "TelneVik";
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRemoved() {
        // Cancelling before destroying keeps a posted task from flushing a destroyed queue.
        scheduler.cancelFlush();
        eventQueue.destroy();
    }

    /**
     * Add an event to the pending events queue
     *
     * @param eventName The event name
     * @param model     The model for the event
     */
    @Override
    public void track(String eventName, EventCore model) {
        ensureInitialized();

        // When the queue is full it is flushed first to make room; both branches then enqueue the
        // event.
        if (eventQueue.isQueueFull()) {
            flush();
            enqueueEvent(model);
        } else {
            enqueueEvent(model);
        }
    }

    /**
     * Flush the pending events queue.
     */
    @Override
    public void flush() {
        ensureInitialized();

        // Also called by the scheduler's task on each interval while events are pending.
        eventQueue.flush();

    }

}
