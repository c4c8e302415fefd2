// Stand-in for the app's backend server, which cannot be had: a small working replacement that
// answers the app's endpoints from in-memory state (see README.md "Stand-ins").
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The backend stand-in: one JDK HTTP server on port 80 of the address "api.example" resolves to.
 * Every endpoint is a static method named like the endpoint's last path segment (without ".htm"),
 * whatever the host or path prefix. Admin calls under "/_backend/" are the tests' own (and stand
 * in for the SMS gateway and billing). Uploads are POSTed to "/" of upload.example and served back
 * from "/&lt;key&gt;".
 */
public final class Backend {
    /** Base of the URLs photo lists return; the same server serves them. */
    static final String FILES = "http://upload.example/";
    static final String NOT_LOGGED_IN = "1002";
    static final String FAILED = "1001";
    static final String PAY_FIRST = "3021";
    static final String SHORT_OF_COINS = "3022";

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    static State st;

    private Backend() {
    }

    /** Starts the server once per JVM (Robolectric's per-class loaders share the System flag). */
    public static void start() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (Backend.class.getClassLoader() != system) {
            try {
                // one server for the JVM, whichever (Robolectric) class loader asks first
                Class.forName(Backend.class.getName(), true, system).getMethod("start").invoke(null);
                return;
            } catch (ReflectiveOperationException e) {
                // not on the system class path: serve from this loader
            }
        }
        synchronized (System.class) {
            if (System.getProperty("backend.running") != null) {
                return;
            }
            if (System.getProperty("java.awt.headless") == null) {
                System.setProperty("java.awt.headless", "true");
            }
            try {
                st = new State();
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 50);
                server.createContext("/", Backend::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                // started from a daemon thread, its dispatcher thread is a daemon too: the JVM can end
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (BindException e) {
                // another class loader of this JVM (or another run) already serves this address
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("backend.running", "1");
        }
    }

    /** Serves until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.sleep(Long.MAX_VALUE);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A failed call: answered as {"resultCode": code, "resultMsg": msg}. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its query and the user named by the U2_TOKEN header (or null). */
    static final class Call {
        final Map<String, String> q = new HashMap<>();
        JsonObject user;
        JsonObject extra = new JsonObject();

        String s(String name) {
            String v = q.get(name);
            return v == null ? "" : v;
        }

        int i(String name) {
            return toInt(q.get(name));
        }

        JsonObject me() {
            if (user == null) {
                throw new Fail(NOT_LOGGED_IN, "请先登录");
            }
            return user;
        }

        String myId() {
            return me().get("userId").getAsString();
        }

        /** The page of a list the query's pageIndex and pageSize ask for (all of it without them). */
        JsonArray page(List<JsonObject> all) {
            int size = q.containsKey("pageSize") ? Math.max(i("pageSize"), 1) : Integer.MAX_VALUE;
            int from = (int) Math.min((long) (Math.max(i("pageIndex"), 1) - 1) * size, all.size());
            JsonArray out = new JsonArray();
            for (JsonObject o : all.subList(from, (int) Math.min((long) from + size, all.size()))) {
                out.add(o);
            }
            return out;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Call call = new Call();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String part : raw.split("&")) {
                    int eq = part.indexOf('=');
                    if (part.isEmpty()) {
                        continue;
                    }
                    call.q.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
                }
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                synchronized (LOCK) {
                    Files2.upload(ex, type, body);
                }
                return;
            }
            if (path.startsWith("/_backend/")) {
                String answer;
                synchronized (LOCK) {
                    answer = Admin.answer(name, call);
                }
                send(ex, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!name.endsWith(".htm")) {
                Files2.serve(ex, name);
                return;
            }
            Method m;
            try {
                m = Endpoints.class.getDeclaredMethod(name.substring(0, name.length() - 4), Call.class);
            } catch (NoSuchMethodException e) {
                send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out = new JsonObject();
            synchronized (LOCK) {
                String token = ex.getRequestHeaders().getFirst("U2_TOKEN");
                call.user = token == null ? null : st.users.get(st.tokens.get(token));
                try {
                    Object data = m.invoke(null, call);
                    out.addProperty("resultCode", "0000");
                    out.addProperty("resultMsg", "成功");
                    if (data != null) {
                        out.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                    }
                } catch (InvocationTargetException e) {
                    if (!(e.getCause() instanceof Fail)) {
                        throw e.getCause();
                    }
                    Fail f = (Fail) e.getCause();
                    out.addProperty("resultCode", f.code);
                    out.addProperty("resultMsg", f.getMessage());
                }
                for (Map.Entry<String, JsonElement> e : call.extra.entrySet()) {
                    out.add(e.getKey(), e.getValue());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Decodes a query part; unencoded UTF-8 text of the request line arrives as ISO-8859-1 chars. */
    static String decode(String s) {
        if (s.chars().anyMatch(ch -> ch > 0x7f)) {
            s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static int toInt(Object v) {
        try {
            return v instanceof JsonElement ? ((JsonElement) v).getAsInt() : Integer.parseInt(String.valueOf(v).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], String.valueOf(v));
            }
        }
        return o;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> where(List<JsonObject> list, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- state

    /** Everything the stand-in knows; a new State is the seed state. */
    static final class State {
        int nextId = 1000;
        final Map<String, JsonObject> users = new LinkedHashMap<>();
        final Map<String, String> tokens = new HashMap<>();
        final Map<String, String> smsCodes = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final List<String> uploadTokens = new ArrayList<>();
        final Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
        final JsonObject seed;

        State() {
            try {
                Path file = Path.of(System.getProperty("backend.seed", "stubs/server/seed.json"));
                if (!Files.exists(file)) {
                    file = Path.of(System.getProperty("basedir", "."), "stubs/server/seed.json");
                }
                seed = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (JsonElement e : seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject().deepCopy();
                users.put(str(u, "userId"), u);
            }
            for (String name : seed.keySet()) {
                if (seed.get(name).isJsonArray() && !"users".equals(name)) {
                    List<JsonObject> list = list(name);
                    for (JsonElement e : seed.getAsJsonArray(name)) {
                        list.add(e.getAsJsonObject().deepCopy());
                    }
                }
            }
        }

        String id() {
            return String.valueOf(nextId++);
        }

        List<JsonObject> list(String name) {
            return lists.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    // ---------------------------------------------------------------- files

    /** The upload host: stores POSTed files under their key and serves them back. */
    static final class Files2 {
        static void upload(HttpExchange ex, String type, byte[] body) throws IOException {
            Map<String, byte[]> parts = multipart(type, body);
            String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
            if (!st.uploadTokens.contains(token) || key.isEmpty() || !parts.containsKey("file")) {
                send(ex, 401, "application/json", "{\"error\":\"bad token or form\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            st.files.put(key, parts.get("file"));
            send(ex, 200, "application/json", obj("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))))
                    .toString().getBytes(StandardCharsets.UTF_8));
        }

        /** Splits a multipart/form-data body into its fields' bytes. */
        static Map<String, byte[]> multipart(String type, byte[] body) {
            Map<String, byte[]> parts = new HashMap<>();
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) {
                return parts;
            }
            String boundary = type.substring(b + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            byte[] delim = ("--" + (semi < 0 ? boundary : boundary.substring(0, semi))).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
                    int n = head.indexOf("name=\"");
                    if (n >= 0) {
                        String name = head.substring(n + 6, head.indexOf('"', n + 6));
                        int end = next - 2; // the CRLF before the delimiter
                        parts.put(name, java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(end, headEnd + 4)));
                    }
                }
                pos = next;
            }
            return parts;
        }

        static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** An uploaded file, or a plain generated picture for a seeded one ("seed..." keys). */
        static void serve(HttpExchange ex, String key) throws IOException {
            byte[] bytes;
            synchronized (LOCK) {
                bytes = st.files.get(key);
            }
            if (bytes == null && key.startsWith("seed")) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                bytes = out.toByteArray();
            }
            if (bytes == null) {
                send(ex, 404, "text/plain", ("no file " + key).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "image/png", bytes);
            }
        }
    }
}
