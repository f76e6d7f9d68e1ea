/*
 * STAND-IN for the app's backend server (the real one can't be had). An in-memory HTTP server on
 * 127.0.0.1 that answers the app's form POSTs (fields data, at, versionId, timestamp, clientType)
 * with {"code":0,"data":...} or {"code":N,"message":...}. The app reaches it with no change to its
 * URL: the JVM's http.proxyHost/http.proxyPort send the app host's traffic here. Each area's
 * endpoints are in its own file (AccountApi, MyselfApi, MailApi, CustomerApi, ContactApi, TaskApi).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class Backend {

    /** An endpoint: gets the call, returns what goes under "data" (null for none). */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** An endpoint that writes the whole answer itself (images, file downloads). */
    public interface RawHandler {
        void handle(HttpExchange exchange, Call call) throws IOException;
    }

    /** An error answer {"code":code,"message":message}. */
    public static final class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        public ApiError(String message) {
            this(100001, message);
        }
    }

    /** One request: its parsed "data" map, its token, and the user that token belongs to. */
    public static final class Call {
        public final Backend backend;
        public final JSONObject data;
        public final String token;
        public final String path;
        public final String query;

        Call(Backend backend, String path, String query, JSONObject data, String token) {
            this.backend = backend;
            this.path = path;
            this.query = query;
            this.data = data;
            this.token = token;
        }

        /** The logged-in user's record; 200005 when the token is unknown. */
        public JSONObject user() throws ApiError {
            Long id = token == null ? null : backend.sessions.get(token);
            JSONObject u = id == null ? null : backend.store.get("users", id);
            if (u == null) {
                throw new ApiError(200005, "用户未登录");
            }
            return u;
        }

        public long userId() throws ApiError {
            return user().getLongValue("id");
        }

        /** A required string field of data; a missing or blank one is an error with the given message. */
        public String need(String key, String message) throws ApiError {
            String v = data.getString(key);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(message);
            }
            return v;
        }
    }

    /** In-memory tables of JSON records; each record gets a long "id" and createTime/updateTime. */
    public static final class Store {
        private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
        private long nextId = 1000;

        public synchronized List<JSONObject> table(String name) {
            return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
        }

        public synchronized JSONObject insert(String table, JSONObject record) {
            if (!record.containsKey("id")) {
                record.put("id", ++nextId);
            }
            long now = System.currentTimeMillis();
            record.putIfAbsent("createTime", now);
            record.put("updateTime", now);
            table(table).add(record);
            return record;
        }

        public synchronized JSONObject get(String table, long id) {
            for (JSONObject r : table(table)) {
                if (r.getLongValue("id") == id) {
                    return r;
                }
            }
            return null;
        }

        public synchronized List<JSONObject> find(String table, Predicate<JSONObject> where) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject r : table(table)) {
                if (where.test(r)) {
                    out.add(r);
                }
            }
            return out;
        }

        public synchronized boolean remove(String table, long id) {
            return table(table).removeIf(r -> r.getLongValue("id") == id);
        }

        public synchronized void touch(JSONObject record) {
            record.put("updateTime", System.currentTimeMillis());
        }
    }

    private static Backend running;

    public final Store store = new Store();
    /** Reference data (countries, dictionaries, statuses, currencies ...) from data/reference.json. */
    public final JSONObject reference;
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, RawHandler> rawRoutes = new HashMap<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        reference = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataDir(), "reference.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", this::serve);
        AccountApi.register(this);
        MyselfApi.register(this);
        MailApi.register(this);
        MailListApi.register(this);
        CustomerApi.register(this);
        ContactApi.register(this);
        TaskApi.register(this);
        server.start();
    }

    static String dataDir() {
        String d = System.getProperty("backend.data", "stubs/server/data");
        return Files.isDirectory(Paths.get(d)) ? d : "../" + d;
    }

    /** Starts the stand-in once per JVM (port 0 = any free port) and points the JVM's HTTP proxy at it. */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            running = new Backend(port);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.port()));
            System.setProperty("http.nonProxyHosts", "");
        }
        return running;
    }

    public static Backend get() {
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void rawRoute(String path, RawHandler handler) {
        rawRoutes.put(path, handler);
    }

    /** Logs the user in: a new session token for the user's id. */
    public String newSession(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** A page of a list: {results, currentPage, pageSize, totalCount, totalPage}. */
    public static JSONObject page(List<?> all, JSONObject data) {
        int page = Math.max(1, data.getIntValue("currentPage"));
        int size = data.getIntValue("pageSize") > 0 ? data.getIntValue("pageSize") : 20;
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject out = new JSONObject(true);
        out.put("results", new JSONArray(new ArrayList<Object>(all.subList(from, to))));
        out.put("currentPage", page);
        out.put("pageSize", size);
        out.put("totalCount", all.size());
        out.put("totalPage", (all.size() + size - 1) / size);
        return out;
    }

    /** {results: list} as the app's list wrappers read it. */
    public static JSONObject results(List<?> list) {
        JSONObject out = new JSONObject(true);
        out.put("results", new JSONArray(new ArrayList<Object>(list)));
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                path = path.substring(4);
            }
            Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (Map.Entry<String, String> e : parseForm(q).entrySet()) {
                    form.putIfAbsent(e.getKey(), e.getValue());
                }
            }
            String raw = form.get("data");
            JSONObject data = raw == null || raw.isEmpty() ? new JSONObject() : JSON.parseObject(raw);
            Call call = new Call(this, path, q, data, form.get("at"));
            RawHandler rawHandler = rawRoutes.get(path);
            if (rawHandler == null) {
                for (Map.Entry<String, RawHandler> e : rawRoutes.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                        rawHandler = e.getValue();
                    }
                }
            }
            if (rawHandler != null) {
                rawHandler.handle(ex, call);
                return;
            }
            Handler handler = routes.get(path);
            JSONObject answer = new JSONObject(true);
            if (handler == null) {
                answer.put("code", 404);
                answer.put("message", "no such endpoint: " + path);
            } else {
                try {
                    Object result = handler.handle(call);
                    answer.put("code", 0);
                    answer.put("data", result);
                } catch (ApiError e) {
                    answer.put("code", e.code);
                    answer.put("message", e.getMessage());
                }
            }
            send(ex, 200, "application/json;charset=UTF-8",
                    JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            map.put(k, v);
        }
        return map;
    }

    /** Runs the stand-in alone: java backend.Backend [port]. */
    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on 127.0.0.1:" + b.port());
    }
}
