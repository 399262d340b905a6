package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own servers (hosts under .example), which can't be had here: a small HTTP
 * server on loopback that keeps its data in memory, loaded from a seed JSON file, and does the work
 * of each endpoint the app calls. The app sends every request here when the system property
 * {@value #PROPERTY} holds this server's address (RetrofitFactory); the Host header keeps the
 * original host, which tells the services apart ("-dev" hosts are the same service). Replies are
 * wrapped as ResponseData: {code, msg, data}. Images are served from /img/RRGGBB.png as plain
 * colour squares; "{base}" in the seed stands for this server's address.
 */
public class Backend {
    public static final String PROPERTY = "coachol.backend";
    private static final String[] AREAS = {"Framework", "Account", "Shared", "Work", "Play", "Me", "Search", "Goods", "Upload", "Push", "Main"};

    /** An endpoint: computes its data from the store and the request. */
    public interface Endpoint {
        Object handle(Call call);
    }

    /** A refused request: the reply carries this code and message. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply in the service's own format: sent as it is, with its HTTP status, without the ResponseData envelope. */
    public static class Plain {
        final int status;
        final JsonElement body;

        public Plain(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One request: host, path, method, query and form params, body (as text, and its bytes), headers. */
    public static class Call {
        public final String host;
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final String body;
        public final byte[] bytes;
        public final com.sun.net.httpserver.Headers headers;

        Call(String host, String path, String method, Map<String, String> params, byte[] bytes, com.sun.net.httpserver.Headers headers) {
            this.host = host;
            this.path = path;
            this.method = method;
            this.params = params;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A required param: missing or empty gives code 1. */
        public String need(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(1, "missing " + name);
            }
            return value;
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        public long longParam(String name, long fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
        }
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, List<JsonObject>> store = new LinkedHashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private String base;

    /**
     * Starts on a free loopback port with the seed's collections: {"name": [records...], ...}.
     */
    public static Backend start(Reader seed) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.base = "http://127.0.0.1:" + backend.server.getAddress().getPort();
        String text = readAll(seed).replace("{base}", backend.base);
        for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
            List<JsonObject> records = backend.collection(entry.getKey());
            for (JsonElement record : entry.getValue().getAsJsonArray()) {
                records.add(record.getAsJsonObject());
            }
        }
        // Each area's endpoints stand in a class of their own: stub.backend.<Area>Api.register(Backend)
        for (String area : AREAS) {
            try {
                Class.forName("stub.backend." + area + "Api").getDeclaredMethod("register", Backend.class).invoke(null, backend);
            } catch (ClassNotFoundException notYet) {
                // that area's endpoints are not written yet
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public String address() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Registers an endpoint: host without "-dev", path without the leading slash. A last segment
     * "{id}" (e.g. "user/{id}.json") matches any id where no exact path does; see {@link #lastSegment}.
     * A path "first/*" matches every path under first/ where neither does.
     */
    public void on(String host, String path, Endpoint endpoint) {
        endpoints.put(host + "/" + path, endpoint);
    }

    /** The records of a collection, created empty when new. */
    public synchronized List<JsonObject> collection(String name) {
        List<JsonObject> records = store.get(name);
        if (records == null) {
            records = Collections.synchronizedList(new ArrayList<JsonObject>());
            store.put(name, records);
        }
        return records;
    }

    /** The first record whose field equals the value, or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonObject record : collection(collection)) {
            if (record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** Every request served so far, oldest first. */
    public List<Call> calls() {
        return calls;
    }

    /** The last segment of the call's path without its extension: the {id} of a path pattern. */
    public static String lastSegment(Call call) {
        return call.path.replaceFirst("^.*/", "").replaceFirst("\\..*$", "");
    }

    /** Records from offset, at most size of them. */
    public static List<JsonObject> page(List<JsonObject> records, int offset, int size) {
        int from = Math.min(Math.max(offset, 0), records.size());
        return new ArrayList<>(records.subList(from, Math.min(from + Math.max(size, 0), records.size())));
    }

    /** Records after the one whose idField is lastId (from the start when lastId is empty), at most count. */
    public static List<JsonObject> after(List<JsonObject> records, String idField, String lastId, int count) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty() && !lastId.equals("0")) {
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).get(idField).getAsString().equals(lastId)) {
                    from = i + 1;
                }
            }
        }
        return page(records, from, count);
    }

    public JsonArray toJson(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        return array;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "").replace("-dev.", ".");
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("img/")) {
            sendImage(exchange, path.substring(4).replace(".png", ""));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = readAllBytes(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(raw, StandardCharsets.UTF_8), params);
        }
        Call call = new Call(host, path, exchange.getRequestMethod(), params, raw, exchange.getRequestHeaders());
        calls.add(call);
        Endpoint endpoint = endpoints.get(host + "/" + path);
        if (endpoint == null) {
            // a path pattern: the last segment, before its extension, stands as {id} (user/{id}.json)
            endpoint = endpoints.get(host + "/" + path.replaceFirst("[^/.]+(\\.[^/]*)?$", "{id}$1"));
        }
        if (endpoint == null) {
            // a prefix: "mkblk/*" matches every path under mkblk/
            endpoint = endpoints.get(host + "/" + path.replaceFirst("/.*$", "") + "/*");
        }
        JsonElement reply = new JsonObject();
        int status = 200;
        if (endpoint == null) {
            status = 404;
            reply.getAsJsonObject().addProperty("code", 404);
            reply.getAsJsonObject().addProperty("msg", "no endpoint " + host + "/" + path);
        } else {
            try {
                Object data = endpoint.handle(call);
                if (data instanceof Plain) {
                    status = ((Plain) data).status;
                    reply = ((Plain) data).body;
                } else {
                    reply.getAsJsonObject().addProperty("code", 0);
                    reply.getAsJsonObject().addProperty("msg", "");
                    reply.getAsJsonObject().add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                }
            } catch (Failure failure) {
                reply.getAsJsonObject().addProperty("code", failure.code);
                reply.getAsJsonObject().addProperty("msg", failure.getMessage());
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendImage(HttpExchange exchange, String rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = new Color(Integer.parseInt(rgb, 16)).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAllBytes(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static String readAll(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        for (int n; (n = reader.read(buffer)) > 0; ) {
            text.append(buffer, 0, n);
        }
        return text.toString();
    }
}
