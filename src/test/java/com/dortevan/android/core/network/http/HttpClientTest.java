/*
 * Exercises HttpClient against a loopback HttpServer started on a free port before each test. The
 * server's handlers echo the method and body, answer conditional requests with 304 when the ETag
 * or Last-Modified validator matches, and return 404. Every request goes through send, which
 * builds a client, connects, reads the response and always disconnects. The validators list
 * records the conditional header each request carried, so a test can check both what the caller
 * gets back and what actually went over the wire. HttpCacheManager is initialised on the
 * application before each test and destroyed after it.
 */
package com.dortevan.android.core.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dortevan.android.core.network.http.HttpClient.RequestMethod;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Sent as Last-Modified by /modified and compared verbatim with the incoming
     * If-Modified-Since, so the cache has to echo this exact string to earn a 304.
     */
    private static final String LAST_MODIFIED = "Wed, 21 Oct 2015 07:28:00 GMT";

    private HttpServer server;
    /** The validator each request to the server carried ("-" for none). */
    private final List<String> validators = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back from the bound address;
        // a backlog of 0 selects the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // readAllBytes drains the whole request body, so a request without one yields an empty
            // string and a reply such as "GET:".
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            respond(exchange, 200, exchange.getRequestMethod() + ":" + body);
        });
        server.createContext("/etag", exchange -> {
            String validator = exchange.getRequestHeaders().getFirst("If-None-Match");
            // "-" stands for an unconditional request, so the list's toString shows the order of
            // plain and conditional requests.
            validators.add(validator == null ? "-" : validator);
            // The ETag is sent with 304 responses as well as 200 ones.
            exchange.getResponseHeaders().add("ETag", "\"v1\"");
            // Only an exact match of the quoted tag gets 304; a missing or different header gets
            // the full body.
            respond(exchange, "\"v1\"".equals(validator) ? 304 : 200, "tagged body");
        });
        server.createContext("/modified", exchange -> {
            String validator = exchange.getRequestHeaders().getFirst("If-Modified-Since");
            validators.add(validator == null ? "-" : validator);
            exchange.getResponseHeaders().add("Last-Modified", LAST_MODIFIED);
            respond(exchange, LAST_MODIFIED.equals(validator) ? 304 : 200, "dated body");
        });
        server.createContext("/missing", exchange -> respond(exchange, 404, "no such thing"));
        server.start();
        // Set up after the server starts and before any request, because the conditional tests
        // depend on it remembering validators between requests.
        HttpCacheManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // The cache-reload test swaps the singleton, so getInstance here returns whichever manager
        // that test created last.
        HttpCacheManager.getInstance().destroy();
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        // A 304 never carries a body, whatever body the handler passed in.
        byte[] bytes = status == 304 ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer that no body follows, whereas 0 would mean a chunked
        // body of unknown length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * A null data argument means no request body; otherwise the body is the UTF-8 bytes of the
     * string. disconnect runs in finally, so the connection is released even when processResponse
     * throws HttpClientException.
     */
    private HttpResponse send(RequestMethod method, String path, String data) throws HttpClientException {
        HttpClient client = new HttpClient(method, url(path), null,
                data == null ? null : data.getBytes(StandardCharsets.UTF_8));
        client.connect();
        try {
            return client.processResponse();
        } finally {
            client.disconnect();
        }
    }

    @Test
    public void eachMethodReachesTheServerWithItsData() throws Exception {
        assertEquals("GET:", send(RequestMethod.GET, "/echo", null).getServerResponseAsString());
        assertEquals("POST:{\"a\":1}", send(RequestMethod.POST, "/echo", "{\"a\":1}").getServerResponseAsString());
        assertEquals("PUT:x", send(RequestMethod.PUT, "/echo", "x").getServerResponseAsString());
        HttpResponse deleted = send(RequestMethod.DELETE, "/echo", "ignored");
        assertEquals(200, deleted.getHttpStatusCode());
        assertEquals("DELETE:", deleted.getServerResponseAsString());
    }

    @Test
    public void notModifiedIsServedFromTheCacheForETagAndLastModified() throws Exception {
        // In the first round each path gets a plain request and a 200. Later rounds send the
        // stored validator and get 304, and the client must still hand back the cached body.
        for (int i = 0; i < 3; i++) {
            HttpResponse tagged = send(RequestMethod.GET, "/etag", null);
            assertEquals(i == 0 ? 200 : 304, tagged.getHttpStatusCode());
            assertEquals("round " + i, "tagged body", tagged.getServerResponseAsString());
            assertEquals("dated body", send(RequestMethod.GET, "/modified", null).getServerResponseAsString());
        }
        // Entries alternate between /etag and /modified within each round: round 0 adds two "-",
        // and rounds 1 and 2 each add the tag and then the date.
        assertEquals("[-, -, \"v1\", " + LAST_MODIFIED + ", \"v1\", " + LAST_MODIFIED + "]", validators.toString());
    }

    @Test
    public void cachedValidatorsAreSentAfterTheCacheReloadsFromItsDatabase() throws Exception {
        assertEquals(200, send(RequestMethod.GET, "/etag", null).getHttpStatusCode());
        // the app starts again: a new cache loads what the database kept
        Field instance = HttpCacheManager.class.getDeclaredField("sInstance");
        // Clearing the private singleton field by reflection lets init build a new manager, which
        // has to load the validator stored by the first request from its database.
        instance.setAccessible(true);
        instance.set(null, null);
        HttpCacheManager.init(RuntimeEnvironment.getApplication());

        HttpResponse again = send(RequestMethod.GET, "/etag", null);
        assertEquals(304, again.getHttpStatusCode());
        assertEquals("tagged body", again.getServerResponseAsString());
        // Only two requests reached the server: the first plain, the second carrying the reloaded
        // tag.
        assertEquals("[-, \"v1\"]", validators.toString());
    }

    @Test
    public void errorStatusesThrowWithTheStatusAndBody() throws Exception {
        try {
            // A 404 surfaces as an exception whose status is the HTTP code and whose message is
            // the response body.
            send(RequestMethod.GET, "/missing", null);
            fail();
        } catch (HttpClientException e) {
            assertEquals(404, e.getStatusCode());
            assertEquals("no such thing", e.getMessage());
        }
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // connect fails before any status exists.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        try {
            new HttpClient("http://127.0.0.1:" + closedPort + "/").connect();
            fail();
        } catch (HttpClientException e) {
            // -1 marks a failure that has no HTTP status.
            assertEquals(-1, e.getStatusCode());
        }
        try {
            // The constructor itself rejects a malformed URL, before connect is ever called.
            new HttpClient("not a url");
            fail();
        } catch (HttpClientException e) {
            assertEquals("Unable to process given URL: not a url", e.getMessage());
        }
    }
}
