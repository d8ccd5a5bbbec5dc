/*
 * Stand-in for the multifactor server that MultifactorWebClient talks to, which can't be had here.
 * Listens on 127.0.0.1 and keeps in memory what it enrols (TOTP secret and mfar id, handed out as an
 * otpauth URI), each account's factor (device info; address = push delivery token) and the login
 * requests a site asks for; checks every call's one-time password on its own clock; answers the
 * time. Plain sockets, as the JDK's HTTP server writes its own Date header over the server clock's.
 */
package mfa;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jboss.aerogear.security.otp.Totp;
import org.jboss.aerogear.security.otp.api.Base32;
import org.jboss.aerogear.security.otp.api.Clock;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class MultifactorServer implements AutoCloseable {

    private static final String API = "/api/mfa/v1/";
    private static final long STEP_MILLIS = 30_000L;
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private record Reply(int status, String json) {
    }

    /** An enrolled account: its secret, enrolment (mfar) id, factor once registered, login requests. */
    private static final class Account {
        final String secret = Base32.random();
        final String mfarId = UUID.randomUUID().toString();
        final Map<String, JsonObject> requests = new LinkedHashMap<>();
        JsonObject factor;
        boolean gone;
    }

    private final ServerSocket socket;
    private final Map<String, Account> accounts = new HashMap<>();
    private volatile long clockOffsetMillis;
    private volatile boolean refuseRegistrations;

    private MultifactorServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptConnections, "multifactor-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on a free port of 127.0.0.1 (port 0) or on the given one. */
    public static MultifactorServer start(int port) throws IOException {
        return new MultifactorServer(port);
    }

    /** The base URL the client is pointed at (the otpauth url= parameter), ending with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /**
     * Enrols (again: with a new secret) the site's account, a plain id (letters, digits, '-'); returns
     * the otpauth URI to scan, with a= the account, m= the enrolment id, url= this server.
     */
    public synchronized String enrol(String account, String issuer, String label) {
        Account enrolled = new Account();
        accounts.put(account, enrolled);
        return "otpauth://totp/" + encode(issuer) + ":" + encode(label) + "?secret=" + enrolled.secret
                + "&issuer=" + encode(issuer) + "&a=" + encode(account) + "&m=" + enrolled.mfarId
                + "&url=" + encode(baseUrl()) + "&digits=6&algorithm=SHA1&period=30";
    }

    /** Stands in for the site asking the account's owner to approve a login; returns its id. */
    public synchronized String createRequest(String account, String productName, String humanName) {
        String id = UUID.randomUUID().toString();
        accounts.get(account).requests.put(id, GSON.toJsonTree(Map.of("id", id, "status", "REQUESTED",
                "createdDate", DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(now())),
                "notificationDetail", Map.of("data", Map.of("p", productName, "n", humanName)))).getAsJsonObject());
        return id;
    }

    /** REQUESTED until validated, then SUCCEEDED (the status the client reads as approved); null if unknown. */
    public synchronized String requestStatus(String requestId) {
        for (Account account : accounts.values()) {
            if (account.requests.containsKey(requestId)) {
                return account.requests.get(requestId).get("status").getAsString();
            }
        }
        return null;
    }

    /** A copy of the account's registered factor (address, device, manufacturer, name, os), or null. */
    public synchronized JsonObject factor(String account) {
        Account enrolled = accounts.get(account);
        return enrolled == null || enrolled.factor == null ? null : enrolled.factor.deepCopy();
    }

    /** From now on the account's calls are answered 410 Gone, as for a factor removed on the server. */
    public synchronized void markGone(String account) {
        accounts.get(account).gone = true;
    }

    /** Moves this server's clock (the one codes, Date answers and createdDate use) by offsetMillis. */
    public void setClockOffset(long offsetMillis) {
        clockOffsetMillis = offsetMillis;
    }

    /** While on, every registration is refused with 403. */
    public void setRefuseRegistrations(boolean refuse) {
        refuseRegistrations = refuse;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private synchronized Reply answer(String method, String path, String authorization, String body) {
        if (!path.startsWith(API)) {
            return new Reply(404, "");
        }
        path = path.substring(API.length());
        if (path.equals("time")) {
            return new Reply("HEAD".equals(method) || "GET".equals(method) ? 200 : 405, "");
        }
        Account account = authorise(authorization);
        if (account == null) {
            return new Reply(401, "");
        }
        if (account.gone) {
            return new Reply(410, "");
        }
        String route = method + " " + path;
        if (route.equals("POST factors/me/register")) {
            JsonObject registration = JsonParser.parseString(body).getAsJsonObject();
            if (refuseRegistrations) {
                return new Reply(403, "");
            } else if (!account.mfarId.equals(registration.get("mfarId").getAsString())) {
                return new Reply(400, "");
            }
            account.factor = registration.getAsJsonObject("factor");
            return new Reply(200, GSON.toJson(account.factor));
        } else if (path.startsWith("factors/me") && account.factor == null) {
            return new Reply(404, "");
        } else if (route.equals("GET factors/me")) {
            return new Reply(200, GSON.toJson(account.factor));
        } else if (route.equals("PUT factors/me")) {
            account.factor = JsonParser.parseString(body).getAsJsonObject();
            return new Reply(204, "");
        } else if (route.equals("GET factors/me/requests")) {
            JsonArray list = new JsonArray();
            account.requests.values().forEach(list::add);
            return new Reply(200, GSON.toJson(list));
        } else if (!path.startsWith("requests/")) {
            return new Reply(404, "");
        }
        String id = path.split("/")[1];
        JsonObject request = account.requests.get(id);
        if (request == null) {
            return new Reply(404, "");
        } else if (route.equals("GET requests/" + id)) {
            return new Reply(200, GSON.toJson(request));
        } else if (!route.equals("POST requests/" + id + "/validate")) {
            return new Reply(405, "");
        } else if (!"REQUESTED".equals(request.get("status").getAsString())) {
            return new Reply(409, "");
        }
        request.addProperty("status", "SUCCEEDED");
        return new Reply(204, "");
    }

    /**
     * "OTP <6 digits, maybe split by a space>:<account>": the account's code of the current step
     * of this server's clock, or of the step before or after.
     */
    private Account authorise(String header) {
        if (header == null || !header.startsWith("OTP ") || header.indexOf(':') < 0) {
            return null;
        }
        String code = header.substring(4, header.indexOf(':')).replace(" ", "");
        Account account = accounts.get(header.substring(header.indexOf(':') + 1));
        if (account == null || !code.matches("\\d{6}")) {
            return null;
        }
        long step = now() / STEP_MILLIS;
        for (long candidate = step - 1; candidate <= step + 1; candidate++) {
            final long interval = candidate;
            Totp totp = new Totp(account.secret, new Clock() {
                @Override
                public long getCurrentInterval() {
                    return interval;
                }
            });
            if (code.equals(totp.now())) {
                return account;
            }
        }
        return null;
    }

    private void acceptConnections() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                Thread thread = new Thread(() -> exchange(connection), "multifactor-server");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** One HTTP/1.1 call per connection (Connection: close); the body is read by Content-Length. */
    private void exchange(Socket connection) {
        try (connection) {
            connection.setSoTimeout(10_000);
            InputStream in = new BufferedInputStream(connection.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
            String body = new String(in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0"))),
                    StandardCharsets.UTF_8);
            Reply reply;
            try {
                reply = answer(requestLine[0], URI.create(requestLine[1]).getPath(), headers.get("authorization"), body);
            } catch (RuntimeException e) {
                reply = new Reply(400, "");
            }
            byte[] json = ("HEAD".equals(requestLine[0]) ? "" : reply.json).getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + reply.status + " \r\nDate: " + HTTP_DATE.format(Instant.ofEpochMilli(now()))
                    + "\r\nConnection: close\r\nContent-Type: application/json\r\nContent-Length: " + json.length + "\r\n\r\n";
            OutputStream out = connection.getOutputStream();
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(json);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // A broken or malformed connection is dropped.
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("Connection closed");
            }
            line.append((char) c);
        }
        return line.toString().replace("\r", "");
    }

    /** Runs the stand-in alone: java mfa.MultifactorServer [port]; enrols one account and prints its URI. */
    public static void main(String[] args) throws Exception {
        MultifactorServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Multifactor server at " + server.baseUrl());
        System.out.println(server.enrol("account-1", "Example", "user@example.com"));
        Thread.currentThread().join();
    }
}
