/*
 * Stand-in for the app's backend server (the real one can't be had), written for this project.
 * A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver plus Gson) that serves every
 * endpoint the app's Retrofit services call. State (users, bindings, feedback, handle counts) is
 * kept in memory; templates, banners, VIP plans and the app config are seeded from
 * /backend/data.json on the class path, template files come from /backend/files/. Every "{base}" in
 * the data file becomes this server's address. Answers are {"stateCode":0|1,"msg":..,"data":..}.
 * Nothing makes a user VIP except a test's own call to makeVip.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Each request runs on a daemon thread from a cached pool through handle, which strips leading
 * slashes from the path and decodes the query, and any POST body, as form fields. It reads the
 * userId header, falling back to 0 when the header is absent or not a number. GET files/ names are
 * served from the class path and GET img/ names get a generated PNG. Every other request goes to
 * route, which is synchronized with the test-facing methods, so the in-memory state changes under
 * one lock; the readers among those methods hand out copies. Any exception becomes a 500 answer
 * carrying its text.
 */
public class BackendServer {

    /** A copy of one user's state, as tests read it. vipEndTime is 0 when the user is not VIP. */
    public static final class User {
        private final long id;
        private final String nickname, userType, unionid, createTime;
        private String mobile = "", email = "";
        private long vipEndTime;

        User(long id, String nickname, String userType, String unionid, String createTime) {
            this.id = id; this.nickname = nickname; this.userType = userType;
            this.unionid = unionid; this.createTime = createTime;
        }

        User copy() {
            User u = new User(id, nickname, userType, unionid, createTime);
            u.mobile = mobile; u.email = email; u.vipEndTime = vipEndTime;
            return u;
        }

        public long getId() { return id; }
        public String getNickname() { return nickname; }
        public String getUserType() { return userType; }
        public String getUnionid() { return unionid; }
        public String getCreateTime() { return createTime; }
        public String getMobile() { return mobile; }
        public String getEmail() { return email; }
        public long getVipEndTime() { return vipEndTime; }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("nickname", nickname);
            o.addProperty("status", 1);
            o.addProperty("userType", userType);
            o.addProperty("unionid", unionid);
            o.addProperty("createTime", createTime);
            JsonObject binding = new JsonObject();
            binding.addProperty("mobile", mobile);
            binding.addProperty("email", email);
            o.add("user_binding", binding);
            JsonObject avatar = new JsonObject();
            avatar.addProperty("imgUrl", "");
            o.add("user_avatar", avatar);
            if (vipEndTime > 0) {
                JsonObject vip = new JsonObject();
                vip.addProperty("vipEndTime", vipEndTime);
                o.add("user_vip", vip);
            } else {
                o.add("user_vip", JsonNull.INSTANCE);
            }
            return o;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonObject data;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> starts = new ArrayList<>();
    private final Map<String, Integer> handles = new LinkedHashMap<>();
    private long nextUserId = 1001;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String text;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new IOException("/backend/data.json is not on the class path");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        data = JsonParser.parseString(text.replace("{base}", base())).getAsJsonObject();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    /** "http://127.0.0.1:port/" */
    public String baseUrl() { return baseUrl; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
    }

    // ---- test-facing state access ----

    /** The only way a user becomes VIP. endTimeSeconds: the VIP end, in seconds since the epoch. */
    public synchronized void makeVip(long userId, long endTimeSeconds) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        u.vipEndTime = endTimeSeconds;
    }

    /** A copy of the user, or null. */
    public synchronized User user(long id) {
        User u = users.get(id);
        return u == null ? null : u.copy();
    }

    /** Copies of all users, in the order they were made. */
    public synchronized List<User> users() {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) out.add(u.copy());
        return out;
    }

    /** Each feedback: userId, contactUs, description. */
    public synchronized List<Map<String, String>> feedbacks() { return copy(feedbacks); }

    /** Each start call: its form fields plus "userId" (the header). */
    public synchronized List<Map<String, String>> starts() { return copy(starts); }

    /** Count of handle/add calls per type. */
    public synchronized Map<String, Integer> handles() { return new LinkedHashMap<>(handles); }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    // ---- HTTP ----

    private String base() { return baseUrl.substring(0, baseUrl.length() - 1); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String method = ex.getRequestMethod();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> form = "POST".equals(method)
                    ? parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : new LinkedHashMap<>();
            long userId = 0;
            try {
                String h = ex.getRequestHeaders().getFirst("userId");
                if (h != null) userId = Long.parseLong(h.trim());
            } catch (NumberFormatException ignored) { }
            if ("GET".equals(method) && path.startsWith("files/")) {
                String name = path.substring(6);
                byte[] bytes = null;
                if (name.matches("[\\w.-]+") && !name.contains("..")) {
                    try (InputStream in = BackendServer.class.getResourceAsStream("/backend/files/" + name)) {
                        if (in != null) bytes = in.readAllBytes();
                    }
                }
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", bytes);
            } else if ("GET".equals(method) && path.matches("img/[\\w.-]+\\.png")) {
                send(ex, 200, "image/png", png(path.substring(4)));
            } else {
                JsonObject answer = route(method, path, query, form, userId);
                if (answer == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("stateCode", 0);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject refuse(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("stateCode", 1);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private static String str(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> m, String key, int def) {
        try { return Integer.parseInt(str(m, key)); } catch (NumberFormatException e) { return def; }
    }

    /** The JSON answer for the request, or null for 404. */
    private synchronized JsonObject route(String method, String path, Map<String, String> q,
                                          Map<String, String> f, long userId) {
        boolean get = "GET".equals(method), post = "POST".equals(method);
        if (post && (path.equals("user/start") || path.endsWith("/user/start"))) return userStart(f, userId);
        switch (method + " " + path) {
            case "GET app/info": {
                JsonObject apps = data.getAsJsonObject("apps");
                String codeId = str(q, "codeId");
                if (!apps.has(codeId)) return refuse("应用不存在");
                JsonObject app = apps.getAsJsonObject(codeId).deepCopy();
                app.addProperty("baseUrl", baseUrl);
                return ok("ok", app);
            }
            case "POST user/login": return login(f);
            case "POST user/binding": return binding(f, userId);
            case "POST user/quit": return ok("退出成功", null);
            case "GET customer/lists": {
                JsonObject d = new JsonObject();
                d.addProperty("suimi_customer", data.get("customerQQ").getAsString());
                return ok("ok", d);
            }
            case "POST feedback": {
                String contact = str(f, "contactUs"), description = str(f, "description");
                if (contact.isEmpty()) return refuse("请填写联系方式");
                if (description.isEmpty()) return refuse("请填写问题描述");
                Map<String, String> fb = new LinkedHashMap<>();
                fb.put("userId", String.valueOf(userId));
                fb.put("contactUs", contact);
                fb.put("description", description);
                feedbacks.add(fb);
                return ok("提交成功", null);
            }
            case "GET template/home": {
                JsonObject d = new JsonObject();
                d.add("banners", data.getAsJsonArray("banners").deepCopy());
                d.add("pptx", templates(1, 0, "", "", 1, 4));
                d.add("docx", templates(2, 0, "", "", 1, 4));
                d.add("xlsx", templates(3, 0, "", "", 1, 4));
                return ok("ok", d);
            }
            case "GET banner/lists": {
                JsonElement list = data.getAsJsonObject("bannerLists").get(str(q, "bannerId"));
                return ok("ok", list == null ? new JsonArray() : list.deepCopy());
            }
            case "POST handle/add": {
                String type = str(f, "type");
                if (type.isEmpty()) return refuse("缺少操作类型");
                handles.merge(type, 1, Integer::sum);
                return ok("ok", null);
            }
            case "GET template/lists": {
                int pageSize = num(q, "pageSize", 10);
                return ok("ok", templates(num(q, "categoryId", 0), num(q, "categoryItemId", 0),
                        str(q, "keyWord"), str(q, "orderWay"), Math.max(1, num(q, "page", 1)),
                        pageSize > 0 ? pageSize : 10));
            }
            case "GET template/details": {
                JsonObject t = template(num(q, "id", -1));
                if (t == null) return refuse("模板不存在");
                JsonObject d = summary(t);
                d.add("description", t.get("description"));
                d.addProperty("fileUrl", base() + "/files/" + t.get("file").getAsString());
                return ok("ok", d);
            }
            case "GET vip/lists": return ok("ok", data.getAsJsonArray("vipPlans").deepCopy());
            default: return null;
        }
    }

    private JsonObject userStart(Map<String, String> f, long userId) {
        Map<String, String> record = new LinkedHashMap<>(f);
        record.put("userId", String.valueOf(userId));
        starts.add(record);
        String unionid = str(f, "unionid"), userType = str(f, "userType");
        for (User u : users.values()) {
            if (!unionid.isEmpty() && u.unionid.equals(unionid) && u.userType.equals(userType)) return ok("ok", u.toJson());
        }
        JsonObject none = new JsonObject();
        none.addProperty("status", 0);
        return ok("ok", none);
    }

    private JsonObject login(Map<String, String> f) {
        String code = str(f, "code"), userType = str(f, "userType");
        if (code.isEmpty()) return refuse("登录失败：缺少授权码");
        if (userType.isEmpty()) return refuse("登录失败：缺少登录方式");
        String unionid = userType + "_" + code;
        for (User u : users.values()) {
            if (u.unionid.equals(unionid)) return ok("登录成功", u.toJson());
        }
        long id = nextUserId++;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        User u = new User(id, "用户" + id, userType, unionid, now);
        users.put(id, u);
        return ok("登录成功", u.toJson());
    }

    private JsonObject binding(Map<String, String> f, long userId) {
        User u = users.get(userId);
        if (u == null) return refuse("请先登录");
        String mobile = str(f, "mobile"), email = str(f, "email");
        if (f.containsKey("mobile")) {
            if (!mobile.matches("1\\d{10}")) return refuse("手机号格式不正确");
            u.mobile = mobile;
        } else if (f.containsKey("email")) {
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return refuse("邮箱格式不正确");
            u.email = email;
        } else {
            return refuse("请填写手机号或邮箱");
        }
        return ok("绑定成功", u.toJson());
    }

    private JsonObject template(long id) {
        for (JsonElement e : data.getAsJsonArray("templates")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject summary(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "imgUrl", "isVip"}) o.add(k, t.get(k));
        return o;
    }

    /** Filtered, ordered page of template summaries; page is 1-based. */
    private JsonArray templates(int categoryId, int itemId, String keyWord, String orderWay, int page, int pageSize) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (categoryId > 0 && t.get("categoryId").getAsInt() != categoryId) continue;
            if (itemId > 0 && t.get("categoryItemId").getAsInt() != itemId) continue;
            if (!keyWord.isEmpty() && !t.get("name").getAsString().contains(keyWord)) continue;
            list.add(t);
        }
        if ("recommendTime".equals(orderWay)) {
            list.sort(Comparator.comparingLong((JsonObject t) -> t.get("recommendTime").getAsLong()).reversed());
        } else {
            list.sort(Comparator.comparingLong(t -> t.get("id").getAsLong()));
        }
        JsonArray out = new JsonArray();
        long from = (long) (page - 1) * pageSize;
        for (long i = from; i < Math.min(list.size(), from + pageSize); i++) out.add(summary(list.get((int) i)));
        return out;
    }

    // ---- images: a 2x2 PNG of one colour, derived from the name ----

    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 2; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < 2; x++) { raw.write(rgb >> 16 & 255); raw.write(rgb >> 8 & 255); raw.write(rgb & 255); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(2).putInt(2).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(t);
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
