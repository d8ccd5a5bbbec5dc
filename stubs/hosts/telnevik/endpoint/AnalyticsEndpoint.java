/*
 * Stand-in for the TelneVik analytics endpoint (the server TelneVikProvider's EventQueue uploads
 * to), which can't be had here. Listens on 127.0.0.1, answers every POST with 200 and keeps what it
 * was sent: the path, the headers and the JSON body of each upload.
 */
package telnevik.endpoint;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AnalyticsEndpoint implements AutoCloseable {

    /** One upload as it arrived. */
    public static final class Upload {
        public final String path;
        public final Map<String, List<String>> headers;
        public final String body;

        Upload(String path, Map<String, List<String>> headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Upload> uploads = new ArrayList<>();

    private AnalyticsEndpoint(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post) {
                synchronized (uploads) {
                    uploads.add(new Upload(exchange.getRequestURI().getPath(), exchange.getRequestHeaders(), body));
                    uploads.notifyAll();
                }
            }
            exchange.sendResponseHeaders(post ? 200 : 405, -1);
            exchange.close();
        });
        server.start();
    }

    /** Starts on a free port of 127.0.0.1 (port 0) or on the given one. */
    public static AnalyticsEndpoint start(int port) throws IOException {
        return new AnalyticsEndpoint(port);
    }

    /** The URL to give TelneVikProvider as its endpoint. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
    }

    /** Waits until at least count uploads arrived or the time is up, and returns those kept. */
    public List<Upload> awaitUploads(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (uploads) {
            while (uploads.size() < count && System.currentTimeMillis() < end) {
                uploads.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(uploads);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the stand-in alone: java telnevik.endpoint.AnalyticsEndpoint [port]; prints each upload. */
    public static void main(String[] args) throws Exception {
        AnalyticsEndpoint endpoint = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Analytics endpoint at " + endpoint.url());
        for (int seen = 0; ; seen++) {
            System.out.println(endpoint.awaitUploads(seen + 1, Long.MAX_VALUE / 2).get(seen).body);
        }
    }
}
