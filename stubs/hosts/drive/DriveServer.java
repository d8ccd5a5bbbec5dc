/*
 * Stand-in for Google Drive (the v3 REST API that DriveController reaches through
 * com.google.api.services.drive), which can't be had here. Listens on 127.0.0.1 and keeps files in
 * memory: lists them by space (appDataFolder or drive) a page at a time, returns the fields asked
 * for (fields=, e.g. "nextPageToken, files(id, name, modifiedTime, size)"), serves content
 * (alt=media), creates and updates files with their content (resumable or multipart/related
 * uploads, as the client library sends them) and deletes them. Calls without a bearer token are
 * answered 401, as Drive does.
 */
package drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public final class DriveServer implements AutoCloseable {

    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";
    private static final String DOWNLOAD = "/download/drive/v3/files/";
    private static final String APP_DATA = "appDataFolder";
    private static final String DEFAULT_FILE_FIELDS = "kind, id, name, mimeType";
    private static final String DEFAULT_LIST_FIELDS = "kind, nextPageToken, incompleteSearch, files(" + DEFAULT_FILE_FIELDS + ")";
    private static final Gson GSON = new Gson();

    /** A stored file as Drive keeps it; parents holds "appDataFolder" for the app's hidden space. */
    public record StoredFile(String id, String name, String mimeType, List<String> parents, Instant modifiedTime,
                             byte[] content) {
        public String text() {
            return new String(content, StandardCharsets.UTF_8);
        }

        /**
         * Drive files have many more fields, such as createdTime and webViewLink; here fields=*
         * yields only these seven.
         */
        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("kind", "drive#file");
            json.addProperty("id", id);
            json.addProperty("name", name);
            json.addProperty("mimeType", mimeType);
            json.add("parents", GSON.toJsonTree(parents));
            json.addProperty("modifiedTime", modifiedTime.toString());
            json.addProperty("size", Long.toString(content.length)); // int64 fields travel as strings
            return json;
        }
    }

    private record Reply(int status, String contentType, byte[] body, String location) {
        static Reply json(int status, JsonObject json) {
            return new Reply(status, "application/json; charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply error(int status, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("code", status);
            error.addProperty("message", message);
            JsonObject json = new JsonObject();
            json.add("error", error);
            return json(status, json);
        }
    }

    /** A resumable upload begun with its metadata (and, for an update, the file's id). */
    private record Session(String fileId, JsonObject metadata, String fields, ByteArrayOutputStream content) {
    }

    private final HttpServer server;
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();

    private DriveServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts on a free port of 127.0.0.1 (port 0) or on the given one. */
    public static DriveServer start(int port) throws IOException {
        return new DriveServer(port);
    }

    /** The root URL the Drive client is pointed at (system property drive.root.url), ending with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The stored files, oldest first. */
    public synchronized List<StoredFile> files() {
        return new ArrayList<>(files.values());
    }

    /** Stores a file in appDataFolder as another device's upload would; returns its id. */
    public synchronized String addFile(String name, byte[] content) {
        StoredFile file = new StoredFile(newId(), name, "text/plain", List.of(APP_DATA), Instant.now(), content);
        files.put(file.id(), file);
        return file.id();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            byte[] body = in.readAllBytes();
            String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // Any non-empty Bearer token is accepted here, whereas Google Drive checks the token
            // and answers 401 to an invalid or expired one.
            if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() == 7) {
                reply = Reply.error(401, "Request is missing required authentication credential.");
            } else {
                reply = answer(method != null ? method : exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                        query(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders().getFirst("Content-Type"),
                        exchange.getRequestHeaders().getFirst("Content-Range"), body);
            }
        } catch (RuntimeException e) {
            reply = Reply.error(400, "Bad request: " + e);
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        exchange.getResponseBody().write(reply.body);
        exchange.close();
    }

    private synchronized Reply answer(String method, String path, Map<String, String> query, String contentType,
                                      String contentRange, byte[] body) {
        // Google Drive's files.list serves q search queries and orderBy sorting, but this stub
        // answers both with 400.
        if (query.containsKey("q") || query.containsKey("orderBy")) {
            return Reply.error(400, "q and orderBy are not served by this stand-in");
        }
        String fields = query.get("fields");
        if (path.startsWith(UPLOAD)) {
            String fileId = path.length() > UPLOAD.length() ? path.substring(UPLOAD.length() + 1) : null;
            return upload(method, fileId, query, fields, contentType, contentRange, body);
        } else if (path.equals(FILES) && method.equals("GET")) {
            return list(query, fields == null ? DEFAULT_LIST_FIELDS : fields);
        } else if (path.startsWith(DOWNLOAD)) {
            path = FILES + path.substring(DOWNLOAD.length() - 1); // the client library fetches media from /download/...
        }
        if (!path.startsWith(FILES + "/")) {
            return Reply.error(404, "Not found");
        }
        String fileId = path.substring(FILES.length() + 1);
        StoredFile file = files.get(fileId);
        if (file == null) {
            return Reply.error(404, "File not found: " + fileId + ".");
        } else if (method.equals("DELETE")) {
            files.remove(fileId);
            return new Reply(204, null, new byte[0], null);
        } else if (method.equals("GET") && "media".equals(query.get("alt"))) {
            return new Reply(200, file.mimeType(), file.content(), null);
        } else if (method.equals("GET")) {
            return Reply.json(200, select(file.toJson(), fields == null ? DEFAULT_FILE_FIELDS : fields));
        }
        return Reply.error(405, "Method not allowed");
    }

    private Reply list(Map<String, String> query, String fields) {
        List<String> spaces = Arrays.asList(query.getOrDefault("spaces", "drive").split(","));
        List<StoredFile> matching = new ArrayList<>();
        for (StoredFile file : files.values()) {
            if (spaces.contains(file.parents().contains(APP_DATA) ? APP_DATA : "drive")) {
                matching.add(file);
            }
        }
        int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        int to = Math.min(matching.size(), from + Integer.parseInt(query.getOrDefault("pageSize", "100")));
        JsonArray page = new JsonArray();
        matching.subList(from, to).forEach(file -> page.add(file.toJson()));
        JsonObject json = new JsonObject();
        json.addProperty("kind", "drive#fileList");
        if (to < matching.size()) {
            json.addProperty("nextPageToken", Integer.toString(to));
        }
        json.addProperty("incompleteSearch", false);
        json.add("files", page);
        return Reply.json(200, select(json, fields));
    }

    /**
     * uploadType=multipart: one multipart/related body, metadata then content. uploadType=resumable:
     * the metadata opens a session whose URL (Location) then takes the content by PUT, in one or more
     * Content-Range chunks; 308 asks for the rest.
     */
    private Reply upload(String method, String fileId, Map<String, String> query, String fields, String contentType,
                         String contentRange, byte[] body) {
        if (fileId != null && !files.containsKey(fileId)) {
            return Reply.error(404, "File not found: " + fileId + ".");
        } else if (!method.equals(fileId == null ? "POST" : "PATCH") && !(method.equals("PUT") && query.containsKey("upload_id"))) {
            return Reply.error(405, "Method not allowed");
        }
        String uploadType = query.get("uploadType");
        if ("multipart".equals(uploadType)) {
            List<byte[]> parts = multipart(contentType, body);
            JsonObject metadata = JsonParser.parseString(new String(parts.get(0), StandardCharsets.UTF_8)).getAsJsonObject();
            return finish(fileId, metadata, fields, parts.get(1));
        } else if (!"resumable".equals(uploadType)) {
            // Google Drive also accepts uploadType=media, which sends content without metadata;
            // this stub answers it with 400.
            return Reply.error(400, "uploadType " + uploadType + " is not served by this stand-in");
        } else if (!query.containsKey("upload_id")) {
            String uploadId = newId();
            JsonObject metadata = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            sessions.put(uploadId, new Session(fileId, metadata, fields, new ByteArrayOutputStream()));
            String location = baseUrl() + UPLOAD.substring(1) + (fileId == null ? "" : "/" + fileId)
                    + "?uploadType=resumable&upload_id=" + uploadId;
            return new Reply(200, null, new byte[0], location);
        }
        Session session = sessions.get(query.get("upload_id"));
        if (session == null) {
            return Reply.error(404, "No such upload session");
        }
        session.content().writeBytes(body);
        String total = contentRange == null ? "*" : contentRange.substring(contentRange.indexOf('/') + 1);
        // Google Drive's 308 carries a Range header with the bytes received so far. This one has
        // none, so a client asking where to resume gets no offset.
        if (total.equals("*") || session.content().size() < Long.parseLong(total)) {
            return new Reply(308, null, new byte[0], null);
        }
        sessions.remove(query.get("upload_id"));
        return finish(session.fileId(), session.metadata(), session.fields(), session.content().toByteArray());
    }

    private Reply finish(String fileId, JsonObject metadata, String fields, byte[] content) {
        StoredFile file = store(fileId == null ? newId() : fileId, metadata, content);
        return Reply.json(200, select(file.toJson(), fields == null ? DEFAULT_FILE_FIELDS : fields));
    }

    /** Creates or updates a file from its metadata (name, mimeType; parents on create) and content. */
    private StoredFile store(String fileId, JsonObject metadata, byte[] content) {
        StoredFile old = files.get(fileId);
        List<String> parents = old != null ? old.parents() : new ArrayList<>();
        // A file created without parents in its metadata has none here, while Google Drive places
        // such a file in the user's My Drive root.
        if (old == null && metadata.has("parents")) {
            metadata.getAsJsonArray("parents").forEach(parent -> parents.add(parent.getAsString()));
        }
        StoredFile file = new StoredFile(fileId,
                metadata.has("name") ? metadata.get("name").getAsString() : old != null ? old.name() : "Untitled",
                metadata.has("mimeType") ? metadata.get("mimeType").getAsString() : old != null ? old.mimeType() : "application/octet-stream",
                parents, Instant.now(), content);
        files.put(fileId, file);
        return file;
    }

    /** The parts' bodies of a multipart/related body (boundary from its Content-Type). */
    private static List<byte[]> multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        List<byte[]> parts = new ArrayList<>();
        for (String part : text.split(boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start >= 0) {
                parts.add(part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** The partial response Drive gives for fields= ("a, b(c, d)"; "*" is everything). */
    private static JsonObject select(JsonObject source, String fields) {
        JsonObject selected = new JsonObject();
        int depth = 0;
        int start = 0;
        // Google Drive answers 400 to a field selection it does not know, but here an unknown
        // field is dropped without error.
        for (int i = 0; i <= fields.length(); i++) {
            char c = i < fields.length() ? fields.charAt(i) : ',';
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (c == ',' && depth == 0) {
                String field = fields.substring(start, i).trim();
                start = i + 1;
                int open = field.indexOf('(');
                String name = open < 0 ? field : field.substring(0, open).trim();
                if (name.equals("*")) {
                    source.entrySet().forEach(entry -> selected.add(entry.getKey(), entry.getValue()));
                } else if (source.has(name) && open < 0) {
                    selected.add(name, source.get(name));
                } else if (source.has(name)) {
                    String inner = field.substring(open + 1, field.lastIndexOf(')'));
                    JsonElement value = source.get(name);
                    if (value.isJsonArray()) {
                        JsonArray items = new JsonArray();
                        value.getAsJsonArray().forEach(item -> items.add(select(item.getAsJsonObject(), inner)));
                        value = items;
                    } else {
                        value = select(value.getAsJsonObject(), inner);
                    }
                    selected.add(name, value);
                }
            }
        }
        return selected;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
