/*
 * Stand-in for the app's backend, which can't be had: one process serving the HTTP API (envelope
 * {code, msg, data}, code 1 = success) and the live-room socket server (RoomServer), with state in
 * memory (Store) seeded from stubs/local-server.json (system property localserver.data overrides
 * the path). Web addresses in the data file are relative and get this server's base URL.
 */
package localserver;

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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class LocalServer {
    /** Endpoints that act for the signed-in user: they need a known token. */
    private static final List<String> ACTING = Arrays.asList("/api/follow", "/api/user/update", "/api/upload",
            "/api/location", "/api/live/start", "/api/user/teen");

    /** The profile fields an edit (H15) may change. */
    private static final List<String> PROFILE = Arrays.asList("userName", "sex", "birthday", "province", "city",
            "userSign", "myPhoto", "photos");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final RoomServer room;
    private final Store store;
    private final Path imageDir;
    private final Map<String, byte[]> uploads = new HashMap<>();

    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8848,
                args.length > 1 ? Integer.parseInt(args[1]) : 8849);
        System.out.println("HTTP API     " + s.baseUrl() + "  (/api/…, /list/<action>, /page/<name>, /img/<file>)");
        System.out.println("room socket  127.0.0.1:" + s.roomPort());
        System.out.println("users (idx, phone, password):");
        for (JsonObject u : s.store.users.values()) {
            Store.Room r = s.store.rooms.get(Store.i(u, "idx"));
            System.out.println("  " + Store.i(u, "idx") + "  " + Store.s(u, "phone") + "  " + Store.s(u, "password")
                    + "  " + Store.s(u, "userName") + (Store.i(u, "vipLevel") >= 1000 ? "  admin" : "")
                    + (r != null && r.living ? "  live" + (r.pwd.isEmpty() ? "" : ", room password " + r.pwd) : ""));
        }
    }

    /** Starts both servers on 127.0.0.1; a port of 0 takes any free port. */
    public static LocalServer start(int httpPort, int roomPort) throws IOException {
        return new LocalServer(httpPort, roomPort);
    }

    private LocalServer(int httpPort, int roomPort) throws IOException {
        Path dataFile = Paths.get(System.getProperty("localserver.data", "stubs/local-server.json"));
        imageDir = dataFile.resolveSibling("local-server");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        room = new RoomServer(roomPort);
        store = new Store(data, "http://127.0.0.1:" + http.getAddress().getPort(), room.server.getLocalPort());
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        room.serve(store);
    }

    public void stop() throws IOException {
        http.stop(0);
        pool.shutdownNow();
        room.stop();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int roomPort() {
        return room.server.getLocalPort();
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    /** The SMS code last sent to a phone and not yet used, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/page/")) {
                String name = path.substring(6);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(name)
                        + "</title></head><body><h1>" + escape(name) + "</h1><p>" + escape(query.toString())
                        + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") || path.startsWith("/svga/")) {
                Path file = imageDir.resolve(path.substring(path.lastIndexOf('/') + 1));
                if (Files.isRegularFile(file)) {
                    String type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
                    send(ex, 200, type, Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
            } else if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (store) {
                    file = uploads.get(path);
                }
                send(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
            } else {
                JsonObject reply;
                synchronized (store) {
                    reply = api(path, query, body, ex);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String path, Map<String, String> query, byte[] raw, HttpExchange ex) {
        Integer me = store.tokenUser(ex.getRequestHeaders().getFirst("Authorization"));
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        try {
            JsonObject b = raw.length == 0 || !type.startsWith("application/json") ? new JsonObject()
                    : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            if (path.startsWith("/list/")) return list(path.substring(6), b, me);
            switch (path) {
                case "/api/login": return login(b);
                case "/api/access-code": {
                    String mobile = accessCodePhone(Store.s(b, "accessCode"));
                    if (mobile == null) return reply(0, "一键登录失败", null);
                    return ok(Store.put(new JsonObject(), "mobile", mobile));
                }
                case "/api/sms-code": {
                    String phone = query.getOrDefault("phone", "");
                    if (phone.isEmpty()) return reply(0, "请输入手机号", null);
                    String code = store.newSmsCode(phone);
                    // The code is only printed to this server's console and the
                    // LocalServer.smsCode accessor. Nothing is sent to the phone, where a real
                    // SMS-code endpoint would deliver it by text message.
                    System.out.println("SMS code for " + query.get("areaCode") + " " + phone + ": " + code);
                    return reply(1, "验证码已发送", null);
                }
                case "/api/phone-login": return phoneLogin(b);
                case "/api/register": {
                    String tel = Store.s(b, "tel");
                    if (store.userByPhone(tel) != null) return reply(0, "该手机号已注册", null);
                    if (!store.takeSmsCode(tel, Store.s(b, "code"))) return reply(0, "验证码错误", null);
                    JsonObject u = store.newUser(tel, Store.s(b, "pwd"));
                    u.addProperty("userName", "用户" + tel.substring(Math.max(0, tel.length() - 4)));
                    return ok(idxPwd(u));
                }
                case "/api/reset-password": {
                    String tel = Store.s(b, "tel");
                    JsonObject u = store.userByPhone(tel);
                    if (u == null) return reply(0, "该手机号未注册", null);
                    if (!store.takeSmsCode(tel, Store.s(b, "code"))) return reply(0, "验证码错误", null);
                    u.addProperty("password", Store.s(b, "pwd"));
                    return reply(1, "密码已重置", idxPwd(u));
                }
                case "/api/third-login": {
                    String openid = Store.i(b, "type") + ":" + Store.s(b, "openid");
                    for (JsonObject u : store.users.values()) {
                        if (openid.equals(Store.s(u, "_openid"))) return ok(idxPwd(u));
                    }
                    JsonObject u = store.newUser("", randomPassword());
                    u.addProperty("_openid", openid);
                    u.addProperty("userName", Store.s(b, "nickname"));
                    u.addProperty("myPhoto", Store.s(b, "headimg"));
                    u.addProperty("sex", Store.i(b, "sex"));
                    return ok(idxPwd(u));
                }
                case "/api/guest-login": {
                    // with a valid token: a fresh token for that same user; without: a new guest
                    if (me != null) return ok(Store.put(new JsonObject(), "token", store.newToken(me), "idx", me));
                    JsonObject u = store.newUser("", randomPassword());
                    int idx = Store.i(u, "idx");
                    u.addProperty("userName", "游客" + idx);
                    return ok(Store.put(new JsonObject(), "token", store.newToken(idx), "idx", idx));
                }
                case "/api/user/detail": {
                    JsonObject u = store.user(Store.i(b, "idx"));
                    if (u == null && me != null) u = store.user(me);
                    if (u == null) return reply(0, "用户不存在", null);
                    // asked from a room: whose room the user is in (the room's managers may act)
                    JsonObject d = store.detail(u, me == null ? 0 : me);
                    Store.Room in = store.room(Store.i(b, "roomid"));
                    if (in != null && in.members.containsKey(Store.i(u, "idx"))) d.addProperty("anchorIdx", in.anchorIdx);
                    return ok(d);
                }
                case "/api/config": return ok(store.data.get("config"));
                case "/api/tabs": return ok(store.data.get("tabs"));
                case "/api/menu": return ok(store.data.get("menu"));
                case "/api/banners": return ok(store.data.get("banners"));
                case "/api/update": return ok(store.data.get("update"));
                case "/api/gifts": return ok(store.data.get("gifts"));
                case "/api/photos": {
                    JsonObject u = store.user(Store.i(b, "idx"));
                    JsonArray photos = new JsonArray();
                    if (u != null) {
                        for (JsonElement url : u.getAsJsonArray("photos")) {
                            photos.add(Store.put(new JsonObject(), "imageUrl", url.getAsString()));
                        }
                    }
                    return ok(photos);
                }
                case "/api/contribute": return contributeList(Store.i(b, "idx"), Store.i(b, "count"));
                case "/api/room": {
                    Store.Room r = store.room(Integer.parseInt(query.getOrDefault("anchorIdx", "0")));
                    return r == null ? reply(0, "房间不存在", null) : ok(store.liveInfo(r));
                }
                case "/api/family": return family(Store.i(b, "roomId"));
                default:
                    break;
            }
            if (!ACTING.contains(path)) return null;
            if (me == null) return reply(-1, "登录已失效，请重新登录", null);
            JsonObject user = store.user(me);
            switch (path) {
                case "/api/follow": {
                    int to = Store.i(b, "idx");
                    if (store.user(to) == null) return reply(0, "用户不存在", null);
                    boolean follow = store.setFollow(me, to, b.get("follow").getAsBoolean());
                    return ok(Store.put(new JsonObject(), "follow", follow, "fans", store.fans(to).size()));
                }
                case "/api/user/update":
                    for (String key : PROFILE) {
                        if (b.has(key) && !b.get(key).isJsonNull()) user.add(key, b.get(key));
                    }
                    return reply(1, "资料已保存", null);
                case "/api/user/teen": {
                    String pwd = Store.s(b, "pwd");
                    if (b.get("open").getAsBoolean()) {
                        if (pwd.isEmpty()) return reply(0, "请设置密码", null);
                        user.addProperty("adolescentModel", 1);
                        user.addProperty("adolescentSetPwd", pwd);
                        return reply(1, "青少年模式已开启", null);
                    }
                    if (!pwd.equals(Store.s(user, "adolescentSetPwd"))) return reply(0, "密码错误", null);
                    user.addProperty("adolescentModel", 0);
                    user.addProperty("adolescentSetPwd", "");
                    return reply(1, "青少年模式已关闭", null);
                }
                case "/api/upload": {
                    Map<String, byte[]> parts = multipart(raw, type);
                    byte[] file = parts.get("file");
                    if (file == null) return reply(0, "没有文件", null);
                    String name = "/files/" + (uploads.size() + 1) + "-" + me + ".jpg";
                    uploads.put(name, file);
                    return ok(Store.put(new JsonObject(), "filePath", store.baseUrl + name));
                }
                case "/api/location":
                    return ok(Store.put(new JsonObject(), "city", Store.s(user, "city"),
                            "province", Store.s(user, "province")));
                case "/api/live/start": {
                    Store.Room r = store.room(me);
                    store.startLive(r, Store.s(b, "title"), Store.s(b, "cover"), Store.s(b, "location"),
                            Store.s(b, "pwd"));
                    return ok(store.liveInfo(r));
                }
                default:
                    return null;
            }
        } catch (RuntimeException | GeneralSecurityException | IOException e) {
            return reply(0, "请求无效: " + e, null);
        }
    }

    /** H1: p = URL-encoded Base64 of DES-CBC (DesUtil's key and IV) of Base64 of LoginInfoBean JSON. */
    private JsonObject login(JsonObject b) throws GeneralSecurityException, IOException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec key = new DESKeySpec("naixi-01".getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(key),
                new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
        byte[] inner = cipher.doFinal(Base64.getMimeDecoder().decode(URLDecoder.decode(Store.s(b, "p"), "UTF-8")));
        JsonObject info = JsonParser.parseString(new String(
                Base64.getMimeDecoder().decode(new String(inner, StandardCharsets.UTF_8)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonObject u = store.user(Integer.parseInt(Store.s(info, "User").trim()));
        if (u == null || !Store.s(u, "password").equals(Store.s(info, "Password"))) {
            return reply(0, "账号或密码错误", null);
        }
        return ok(Store.put(new JsonObject(), "idx", Store.i(u, "idx"), "nickname", Store.s(u, "userName"),
                "token", store.newToken(Store.i(u, "idx"))));
    }

    /** H3: type 2 password, 1 SMS code (a new phone registers), 3 one-click accessCode. */
    private JsonObject phoneLogin(JsonObject b) {
        String tel = Store.s(b, "tel");
        JsonObject u = store.userByPhone(tel);
        switch (Store.i(b, "type")) {
            case 2:
                if (u == null || !Store.s(u, "password").equals(Store.s(b, "pwd"))) {
                    return reply(0, "手机号或密码错误", null);
                }
                break;
            case 1:
                if (!store.takeSmsCode(tel, Store.s(b, "code"))) return reply(0, "验证码错误", null);
                if (u == null) u = store.newUser(tel, randomPassword());
                break;
            case 3:
                if (u == null || !tel.equals(accessCodePhone(Store.s(b, "accessCode")))) {
                    return reply(0, "一键登录失败", null);
                }
                break;
            default:
                return reply(0, "不支持的登录方式", null);
        }
        return ok(idxPwd(u));
    }

    private JsonObject list(String action, JsonObject b, Integer me) {
        int viewer = me == null ? 0 : me;
        int page = Math.max(1, Store.i(b, "pageIndex"));
        int size = b.has("num") ? Store.i(b, "num") : Store.i(b, "pageSize");
        int idx = b.has("idx") && Store.i(b, "idx") > 0 ? Store.i(b, "idx") : viewer;
        List<Store.Room> rooms = store.liveRooms();
        List<Integer> users = new ArrayList<>();
        switch (action) {
            case "LivePageHot":
                break;
            case "LivePageNew":
                rooms.sort(Comparator.comparingLong(r -> -r.startMs));
                break;
            case "ListPageFollow":
                if (me == null) return reply(-1, "登录已失效，请重新登录", null);
                rooms.removeIf(r -> !store.isFollowing(viewer, r.anchorIdx));
                break;
            case "ListPageMaybeLove":
                rooms.removeIf(r -> store.isFollowing(viewer, r.anchorIdx) || r.anchorIdx == viewer);
                break;
            case "SearchUser":
                rooms.clear();
                String key = Store.s(b, "key").toLowerCase();
                for (JsonObject u : store.users.values()) {
                    if (!key.isEmpty() && Store.s(u, "userName").toLowerCase().contains(key)) {
                        users.add(Store.i(u, "idx"));
                    }
                }
                break;
            case "GetFollowList":
                rooms.clear();
                users.addAll(store.follows(idx));
                break;
            case "GetFansList":
                rooms.clear();
                users.addAll(store.fans(idx));
                break;
            case "GetBlackList":
                rooms.clear();
                users.addAll(store.blacklist.getOrDefault(idx, new java.util.HashSet<>()));
                break;
            default:
                return reply(0, "未知列表 " + action, null);
        }
        JsonArray all = new JsonArray();
        for (Store.Room r : rooms) all.add(store.liveInfo(r));
        for (int u : users) all.add(store.brief(store.user(u), viewer));
        JsonArray pageRows = new JsonArray();
        size = size > 0 ? size : 20;
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) pageRows.add(all.get(i));
        return ok(pageRows);
    }

    /** The top senders of gifts to a user: ContributeInfo. */
    private JsonObject contributeList(int idx, int count) {
        List<Map.Entry<Integer, Long>> senders =
                new ArrayList<>(store.contributions.getOrDefault(idx, new HashMap<>()).entrySet());
        senders.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Long> e : senders.subList(0, Math.min(count > 0 ? count : 3, senders.size()))) {
            JsonObject u = store.user(e.getKey());
            list.add(Store.put(new JsonObject(), "fromIdx", e.getKey(), "loveLiness", e.getValue(),
                    "userName", Store.s(u, "userName"), "myPhoto", Store.s(u, "myPhoto"),
                    "consumeLevel", Store.i(u, "consumeLevel"), "vipLevel", Store.i(u, "vipLevel")));
        }
        return ok(list);
    }

    /** H20: the other live rooms whose anchors share the family of this room's anchor. */
    private JsonObject family(int roomId) {
        Store.Room room = store.room(roomId);
        String family = room == null ? "" : Store.s(store.user(roomId), "familyName");
        JsonArray list = new JsonArray();
        for (Store.Room r : store.liveRooms()) {
            if (!family.isEmpty() && r != room && family.equals(Store.s(store.user(r.anchorIdx), "familyName"))) {
                list.add(store.liveInfo(r));
            }
        }
        return ok(list);
    }

    private String accessCodePhone(String accessCode) {
        JsonElement phone = store.data.getAsJsonObject("accessCodes").get(accessCode);
        return phone == null ? null : phone.getAsString();
    }

    private String randomPassword() {
        return String.format("%08d", store.random.nextInt(100000000));
    }

    private static JsonObject idxPwd(JsonObject u) {
        return Store.put(new JsonObject(), "idx", Store.i(u, "idx"), "pwd", Store.s(u, "password"));
    }

    private static JsonObject ok(JsonElement data) {
        return reply(1, "", data);
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] sep = ("\r\n--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))
                .getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("; name=\"([^\"]*)\"");
        int at = indexOf(all, sep, 0);
        while (at >= 0) {
            int headStart = at + sep.length;
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = headEnd < 0 ? -1 : indexOf(all, sep, headEnd + 4);
            if (next < 0) break;
            Matcher m = name.matcher(new String(all, headStart, headEnd - headStart, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(all, headEnd + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }
}
