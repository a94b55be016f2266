/*
 * Backend stand-in (not the real server): a small HTTP server on 127.0.0.1 that answers the app's
 * API calls from an in-memory state loaded from stubs/backend/seed.json (path relative to the working
 * directory). Built on the JDK's com.sun.net.httpserver. It answers in the envelope the app parses
 * ({success, code, errorcode, message, data}), takes the OSS uploads of oss-android-sdk (OssServer),
 * serves files, pages, the update check and the APK, and mounts the IM server's part (ImRelay) at /im,
 * delivering the seed's conversations and the system messages.
 *
 * Start: Backend.start(port) (tests; then stop()), or main(args) with the port (default 18080).
 * Addresses under http://127.0.0.1:PORT/ : base URL and image base URL "/", update URL "/update/",
 * attendance server "/attendance", IM server "/im", pages "/agreement/user", "/agreement/privacy",
 * "/discover/#/res/loginhelp", "/survey/f/", "/parentclass/", "/weike/home", Bugly's crash reports
 * "/bugly". The OSS endpoint is OssServer's own port, handed out by the config endpoint (file_config).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    public static final String SEED = "stubs/backend/seed.json";
    static final Gson GSON = new Gson();

    final State state;
    final int port;
    final String base;
    final ImRelay im = new ImRelay();
    final Random random = new Random();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    /** When the last API request came in: tests let the app go quiet before stopping the server. */
    public volatile long lastRequest;
    /** the OSS endpoint (own port) */
    OssServer oss;

    /** Loads the seed and starts serving on 127.0.0.1:port. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(State.load(SEED), port);
        backend.serve();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ (seed " + SEED + ")");
    }

    Backend(State state, int port) {
        this.state = state;
        this.port = port;
        this.base = "http://127.0.0.1:" + port;
        AccountApi.register(this);
        FeedApi.register(this);
        SocialApi.register(this);
        Pages.register(this);
    }

    /** The live state; change it between requests. */
    public State state() {
        return state;
    }

    public int port() {
        return port;
    }

    public ImRelay im() {
        return im;
    }

    /** After changing users or groups in the state: lets every user's IM token connect and refills the groups. */
    public void refreshIm() {
        synchronized (state) {
            for (State.User u : state.users.values()) {
                if (u.imToken != null) {
                    im.addUser(u.imToken, imId(u));
                }
            }
            SocialApi.syncTalks(this);
        }
    }

    /**
     * Publishes an item as its teacher would: adds it to the feed of its classes, puts a message in
     * each parent's message box and has the assistant (bb_sys_1) tell them. Gives the item an id
     * and a creation time when it has none.
     */
    public State.Feed publish(State.Feed f) {
        synchronized (state) {
            if (f.id == 0) {
                f.id = state.newId();
            }
            if (f.createTime == 0) {
                f.createTime = now();
            }
            state.feeds.add(f);
            SocialApi.announce(this, f);
            return f;
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        if (oss != null) {
            try {
                oss.close();
            } catch (IOException e) {
                // already closed
            }
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.createContext("/im", im::handle);
        SocialApi.startIm(this);
        oss = new OssServer(this);
        server.start();
    }

    // ---- routing

    interface Handler {
        Object run(Req r) throws Exception;
    }

    private static class Route {
        String method;
        Pattern pattern;
        List<String> names = new ArrayList<>();
        boolean auth;
        Handler handler;
    }

    /**
     * Adds a route. pattern: a path like "/v2/feeds/{id}/replies"; a trailing "*" matches the rest.
     * auth: the request must carry a valid token (X-TOKEN header or mcode parameter).
     */
    void route(String method, String pattern, boolean auth, Handler handler) {
        Route route = new Route();
        route.method = method;
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)\\}|\\*$|[^{*]+").matcher(pattern);
        while (m.find()) {
            if (m.group(1) != null) {
                route.names.add(m.group(1));
                regex.append("([^/]+)");
            } else if (m.group().equals("*")) {
                route.names.add("rest");
                regex.append("(.*)");
            } else {
                regex.append(Pattern.quote(m.group()));
            }
        }
        route.pattern = Pattern.compile(regex.toString());
        route.auth = auth;
        route.handler = handler;
        routes.add(route);
    }

    /** An answer that is not the JSON envelope (pages, files, OSS). */
    static class Raw {
        int status = 200;
        String type;
        byte[] body;
        Map<String, String> headers = new HashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Raw json(JsonElement json) {
            Raw raw = new Raw(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
            raw.headers.put("Cache-Control", "no-store");
            return raw;
        }
    }

    /** A refused request: answered with success false and this errorcode. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters (query, form or JSON body together) and the signed-in user. */
    class Req {
        String method;
        String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> vars = new HashMap<>();
        Headers headers;
        byte[] body;
        State.User user;

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String var(String key) {
            return vars.get(key);
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long l(String key, long def) {
            try {
                return Long.parseLong(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String need(String key, String label) {
            String v = s(key);
            if (v.isEmpty()) {
                throw new ApiError(1001, label + "不能为空");
            }
            return v;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        lastRequest = System.currentTimeMillis();
        Object answer;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase();
            r.path = path(ex.getRequestURI());
            r.headers = ex.getRequestHeaders();
            r.body = readAll(ex.getRequestBody());
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            String type = String.valueOf(r.headers.getFirst("Content-Type"));
            if (r.body.length > 0 && type.contains("json")) {
                JsonElement parsed = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        r.p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else if (r.body.length > 0 && type.contains("x-www-form-urlencoded")) {
                parseQuery(new String(r.body, StandardCharsets.UTF_8), r.p);
            }
            answer = dispatch(r);
        } catch (ApiError e) {
            answer = envelope(false, e.code, e.getMessage(), "");
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = answer instanceof Raw ? (Raw) answer : Raw.json((JsonElement) answer);
        for (Map.Entry<String, String> h : raw.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (raw.type != null) {
            ex.getResponseHeaders().set("Content-Type", raw.type);
        }
        byte[] body = raw.body == null ? new byte[0] : raw.body;
        ex.sendResponseHeaders(raw.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    private Object dispatch(Req r) throws Exception {
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathFound = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                r.vars.put(route.names.get(i), m.group(i + 1));
            }
            Object data;
            synchronized (state) {
                r.user = user(r, route.auth);
                data = route.handler.run(r);
            }
            if (data instanceof Raw) {
                return data;
            }
            if (data instanceof Msg) {
                return envelope(true, 200, ((Msg) data).message, ((Msg) data).data);
            }
            return envelope(true, 200, "ok", data);
        }
        if (pathFound) {
            return new Raw(405, "text/plain", ("method not allowed: " + r.method + " " + r.path).getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(404, "text/plain", ("not found: " + r.path).getBytes(StandardCharsets.UTF_8));
    }

    /** Data with a message other than "ok" (the app shows some messages in a toast). */
    static class Msg {
        final String message;
        final Object data;

        Msg(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    private JsonObject envelope(boolean success, int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("errorcode", success ? 0 : code);
        o.addProperty("message", message);
        JsonElement d = toJson(data);
        o.add("data", d.isJsonNull() ? new JsonPrimitive("") : d);
        return o;
    }

    /** The signed-in user: token from the X-TOKEN header, else the mcode parameter. */
    private State.User user(Req r, boolean required) {
        String token = tokenOf(r);
        if (token.isEmpty()) {
            if (required) {
                throw new ApiError(10002, "请先登录");
            }
            return null;
        }
        State.Session session = state.tokens.get(token);
        if (session == null) {
            if (required) {
                throw new ApiError(10001, "登录已过期，请重新登录");
            }
            return null;
        }
        if (now() - session.issuedAt > state.tokenTtlSeconds) {
            state.tokens.remove(token);
            if (required) {
                throw new ApiError(10001, "登录已过期，请重新登录");
            }
            return null;
        }
        State.User u = state.users.get(session.userId);
        if (u == null || u.deleted) {
            if (required) {
                throw new ApiError(10003, "账号已注销");
            }
            return null;
        }
        return u;
    }

    /** Gives the user a new token (what log in does). */
    public String issueToken(String userId) {
        synchronized (state) {
            String token = UUID.randomUUID().toString().replace("-", "");
            State.Session s = new State.Session();
            s.userId = userId;
            s.issuedAt = now();
            state.tokens.put(token, s);
            return token;
        }
    }

    static String tokenOf(Req r) {
        String token = r.headers.getFirst("X-TOKEN");
        return token == null || token.isEmpty() ? r.s("mcode") : token;
    }

    // ---- helpers shared by the handler groups

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** An address the app can load: a path in the state ("/files/..") gets this server's base. */
    String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.startsWith("/") ? base + path : path;
    }

    /** Builds a JSON object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], toJson(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonArray a(Collection<?> items) {
        JsonArray array = new JsonArray();
        for (Object item : items) {
            array.add(toJson(item));
        }
        return array;
    }

    static JsonElement toJson(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            return a((Collection<?>) v);
        }
        return GSON.toJsonTree(v);
    }

    State.User userById(String id) {
        return id == null ? null : state.users.get(id);
    }

    static String imId(State.User u) {
        return "bb_user_" + u.id + "_" + u.role;
    }

    /** The name the app shows for a user: "语文老师(李芳)" for a teacher. */
    static String displayName(State.User u) {
        return u.role == 1 ? nz(u.subject) + "老师(" + u.name + ")" : nz(u.name);
    }

    /** A user as the app's CommUserEntity. */
    JsonObject commUser(State.User u) {
        if (u == null) {
            return o("user_id", "", "name", "");
        }
        State.SchoolClass c = u.role == 2 ? state.classes.get(u.classId) : null;
        String school = c != null ? c.schoolName : u.role == 1 ? teacherSchool(u) : "";
        return o("user_id", u.id, "name", nz(u.name), "real_name", nz(u.name), "nick_name", nz(u.name),
                "avatar", url(u.avatar), "subject", nz(u.subject), "mobile", nz(u.mobile), "user_role", u.role,
                "class_role", 100, "display_name", displayName(u), "mark_name", nz(u.name), "im_user_id", imId(u),
                "school_name", nz(school), "class_id", u.role == 2 ? nz(u.classId) : "", "gender", u.gender);
    }

    String teacherSchool(State.User teacher) {
        for (State.SchoolClass c : state.classes.values()) {
            if (c.teacherIds.contains(teacher.id)) {
                return c.schoolName;
            }
        }
        return "";
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** A numeric id as a number (0 when it is not one), for the app's int fields. */
    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The children linked to a parent. */
    List<State.User> childrenOf(State.User parent) {
        List<State.User> list = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u.role == 2 && !u.deleted && relation(u, parent.id) != null) {
                list.add(u);
            }
        }
        return list;
    }

    static State.Relation relation(State.User child, String parentId) {
        for (State.Relation rel : child.parents) {
            if (rel.parentId.equals(parentId)) {
                return rel;
            }
        }
        return null;
    }

    /** A child of the signed-in parent; refused otherwise. */
    State.User myChild(Req r, String childId) {
        State.User child = state.users.get(childId);
        if (child == null || child.role != 2 || child.deleted || relation(child, r.user.id) == null) {
            throw new ApiError(30002, "孩子不存在或未关联");
        }
        return child;
    }

    List<State.User> studentsOf(String classId) {
        List<State.User> list = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u.role == 2 && !u.deleted && classId != null && classId.equals(u.classId)) {
                list.add(u);
            }
        }
        return list;
    }

    String relationName(State.User child, String parentId) {
        State.Relation rel = relation(child, parentId);
        return rel == null ? "家长" : rel.name;
    }

    /** A class as the app's NewClassEntity. */
    JsonObject classEntity(State.SchoolClass c) {
        if (c == null) {
            return o("class_id", "", "name", "");
        }
        State.User owner = userById(c.ownerId);
        int students = studentsOf(c.id).size();
        int parents = 0;
        for (State.User s : studentsOf(c.id)) {
            parents += s.parents.size();
        }
        return o("class_id", c.id, "name", c.name, "number", c.code, "code", c.code, "grade", nz(c.grade),
                "owner_id", nz(c.ownerId), "owner", commUser(owner), "isMaster", false, "type", 1, "virtual", false,
                "master_display_name", owner == null ? "" : owner.name,
                "school", o("id", nz(c.schoolId), "name", nz(c.schoolName)),
                "counts", o("id", c.id, "class_id", c.id, "expected_student_count", students, "student_count", students,
                        "parent_count", parents, "teacher_count", c.teacherIds.size(), "score", 0),
                "real_student_count", students, "user_class_status", 1, "hasJoin", "0");
    }

    /** A child as the app's ChildInfoEntity, seen by one parent. */
    JsonObject childEntity(State.User child, String parentId) {
        JsonArray parents = new JsonArray();
        for (State.Relation rel : child.parents) {
            State.User p = userById(rel.parentId);
            if (p != null && !p.deleted) {
                parents.add(o("user_id", p.id, "avatar", url(p.avatar), "name", nz(p.name), "mobile", nz(p.mobile),
                        "relation", rel.code, "relation_name", rel.name, "user_role", 1, "class_role", 100));
            }
        }
        State.SchoolClass c = state.classes.get(child.classId);
        return o("user_id", child.id, "real_name", child.name, "avatar", url(child.avatar), "gender", child.gender,
                "grade", c == null ? "" : nz(c.grade), "parents", parents,
                "class_info", c == null ? o("class_id", "", "name", "") : classEntity(c),
                "relation_name", parentId == null ? "" : relationName(child, parentId));
    }

    // ---- request plumbing

    /** The decoded path; a target like "//u1/m/a.jpg" (the OSS SDK's) is a path, not an authority. */
    static String path(java.net.URI uri) {
        String raw = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; raw != null && i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length()) {
                out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("/+", "/");
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception e) {
                // a malformed pair is skipped
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Prints an SMS the server "sends" and keeps the code for the check. */
    String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        State.Sms sms = new State.Sms();
        sms.code = code;
        sms.time = now();
        state.smsCodes.put(mobile, sms);
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    /** Checks and uses up an SMS code (valid 10 minutes). */
    void checkSms(String mobile, String code) {
        State.Sms sms = state.smsCodes.get(mobile);
        if (sms == null || !sms.code.equals(code) || now() - sms.time > 600) {
            throw new ApiError(20003, "验证码错误或已过期");
        }
        state.smsCodes.remove(mobile);
    }
}
