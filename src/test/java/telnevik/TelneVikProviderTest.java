/*
 * Sends one event through a TraacImpl whose only provider is a TelneVikProvider aimed at a local
 * AnalyticsEndpoint, then inspects what the endpoint received. It checks the token header and a
 * JSON array that holds the event with its own metadata and the tracker's product context. The
 * main looper is advanced past the batch interval before the wait, so the upload is expected only
 * once that time has passed.
 */
package telnevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.Visibility;
import com.dortevan.traac.model.catalog.Contexts;
import com.dortevan.traac.providers.ManagedAnalyticsProvider;
import com.dortevan.traac.trackers.TraacImpl;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnevik.endpoint.AnalyticsEndpoint;

@RunWith(RobolectricTestRunner.class)
public class TelneVikProviderTest {

    @Test
    public void trackedEventReachesTheEndpointAsJsonWithItsContexts() throws Exception {
        // Port 0 lets the endpoint take a free port, and try-with-resources closes it even when an
        // assertion fails.
        try (AnalyticsEndpoint endpoint = AnalyticsEndpoint.start(0)) {
            TraacImpl traac = new TraacImpl(Collections.<ManagedAnalyticsProvider>singletonList(
                    new TelneVikProvider(RuntimeEnvironment.getApplication(), endpoint.url(), "token-1")));
            traac.addContext(Contexts.fromMap(Collections.singletonMap("app", "Authenticator")));
            // as cs.baseui.AnalyticsProvider tracks a page view
            traac.track(new EventCore(null, "Settings Page", EventOriginator.USER, null, null, null, null,
                    Collections.singletonList(new PiiKeyValue(Visibility.PRIVATE, "", "scan", "from"))));

            // Moves the main looper's clock on five seconds and runs the tasks that fall due in
            // that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the batch interval
            // awaitUploads is given a count of 1 and 10000. The size check below then requires
            // exactly one upload, so a second batch would fail the test.
            List<AnalyticsEndpoint.Upload> uploads = endpoint.awaitUploads(1, 10000);

            assertEquals(1, uploads.size());
            assertEquals("token-1", uploads.get(0).headers.get("X-product-insights-token").get(0));
            JsonNode events = new ObjectMapper().readTree(uploads.get(0).body);
            // The body is a JSON array of events, and the batch must hold exactly this one.
            assertEquals(1, events.size());
            JsonNode event = events.get(0);
            assertEquals("Settings Page", event.get("event-external-name").asText());
            assertEquals("user", event.get("event-originator").asText());
            // The event's own metadata keeps visibility and mask, while the context metadata below
            // has only value and key.
            assertEquals("{\"value\":\"scan\",\"visibility\":\"private\",\"mask\":\"\",\"key\":\"from\"}",
                    event.get("metadata").get(0).toString());
            assertEquals("{\"context-type\":\"product\",\"metadata\":[{\"value\":\"Authenticator\",\"key\":\"app\"}]}",
                    event.get("contexts").get(0).toString());
            // Destroys the tracker before the endpoint closes at the end of the try block.
            traac.destroy();
        }
    }
}
