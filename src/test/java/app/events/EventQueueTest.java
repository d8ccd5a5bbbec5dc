/*
 * Runs EventQueue against a local AnalyticsEndpoint server and waits on its asynchronous uploads.
 * The tests check that a full queue drops its oldest events, that flush sends batches carrying the
 * configured headers, and that failed events stay pending until their retries run out. A queue
 * created later under the same name picks up the pending events.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dortevan.android.core.network.http.HttpHeaders;
import com.dortevan.traac.model.catalog.Events;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnevik.endpoint.AnalyticsEndpoint;

@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fullQueueDropsTheOldestAndFlushUploadsBatchesWithTheHeaders() throws Exception {
        try (AnalyticsEndpoint endpoint = AnalyticsEndpoint.start(0)) {
            HttpHeaders headers = new HttpHeaders();
            headers.addHeader("X-Token", "t1");
            // With five events added and only three kept, e1 and e2 are dropped; e3 to e5 then go
            // out as one batch of two and one of one.
            EventQueue queue = EventQueue.createEventQueue(context, "Test", endpoint.url(), headers, 2, 3, 1);
            for (int i = 1; i <= 5; i++) {
                queue.addPendingEvent(Events.fromName("e" + i));
            }
            assertTrue(queue.isQueueFull());
            queue.flush();

            List<AnalyticsEndpoint.Upload> uploads = endpoint.awaitUploads(2, 10000);
            assertEquals(2, uploads.size());
            assertEquals("[e3, e4]", names(uploads.get(0)).toString());
            assertEquals("[e5]", names(uploads.get(1)).toString());
            // The header is read back under different capitalisation than it was added with.
            assertEquals("t1", uploads.get(0).headers.get("X-token").get(0));
            // Uploads finish on another thread, so the pending count is polled rather than checked
            // once.
            awaitPending(queue, 0);
            queue.destroy();
        }
    }

    @Test
    public void failedUploadIsKeptForLaterFlushesUntilItsRetriesAreSpent() throws Exception {
        // Starting an endpoint and closing it at once gives a URL that uploads fail against.
        String unreachable;
        try (AnalyticsEndpoint closed = AnalyticsEndpoint.start(0)) {
            unreachable = closed.url();
        }
        EventQueue queue = EventQueue.createEventQueue(context, "Retry", unreachable, new HttpHeaders(), 20, 100, 1);
        queue.addPendingEvent(Events.fromName("e1"));
        queue.flush();
        queue.addPendingEvent(Events.fromName("e2"));
        queue.flush(); // e1 failed twice (dropped), e2 once
        // Only e2 is left pending.
        awaitPending(queue, 1);
        queue.destroy();

        try (AnalyticsEndpoint endpoint = AnalyticsEndpoint.start(0)) {
            // A new queue with the same name "Retry" finds e2, which was left by the destroyed
            // queue.
            EventQueue next = EventQueue.createEventQueue(context, "Retry", endpoint.url(), new HttpHeaders(), 20, 100, 1);
            awaitPending(next, 1);
            next.flush();
            assertEquals("[e2]", names(endpoint.awaitUploads(1, 10000).get(0)).toString());
            awaitPending(next, 0);
            next.destroy();
        }
    }

    /**
     * Reads the upload body as a JSON array and collects each element's "event-external-name"
     * text.
     */
    private static List<String> names(AnalyticsEndpoint.Upload upload) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonNode event : new ObjectMapper().readTree(upload.body)) {
            names.add(event.get("event-external-name").asText());
        }
        return names;
    }

    private static void awaitPending(EventQueue queue, long count) throws InterruptedException {
        // Polls every 50 ms for at most 200 rounds, about ten seconds, then asserts, so a timeout
        // fails with the actual count.
        for (int i = 0; i < 200 && queue.getPendingEventCount() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, queue.getPendingEventCount());
    }
}
