/*
 * Part of the local replacement for the app's backend (see LocalServer): the state the HTTP API
 * and the room socket server share, seeded from the data file and kept in memory.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** Every access holds the Store's lock: both servers synchronize on it. */
final class Store {
    /** A user's own live room; its roomId is the anchor's idx. */
    static final class Room {
        final int anchorIdx;
        int lrId;
        String title = "", cover = "", location = "", pwd = "";
        boolean living;
        long startMs;
        long thisLoveliness;
        final Map<Integer, RoomServer.Conn> members = new LinkedHashMap<>();
        final Set<Integer> viewers = new HashSet<>();
        final Set<Integer> newFans = new HashSet<>();

        Room(int anchorIdx) {
            this.anchorIdx = anchorIdx;
        }
    }

    private static final List<String> BRIEF = Arrays.asList("idx", "userName", "myPhoto", "sex", "vipLevel",
            "consumeLevel", "charmLevel", "city", "userSign", "numberColor", "appellations", "rankLevels",
            "welcomMessage", "talkStatus", "hide");

    final JsonObject data;
    final String baseUrl;
    final int roomPort;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> following = new HashMap<>();
    final Map<Integer, Set<Integer>> blacklist = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** receiver idx → sender idx → coins given */
    final Map<Integer, Map<Integer, Long>> contributions = new HashMap<>();
    final Map<Integer, Room> rooms = new HashMap<>();
    final Random random = new SecureRandom();
    private int nextLrId = 1;

    Store(JsonObject data, String baseUrl, int roomPort) {
        this.data = (JsonObject) absolute(data, baseUrl);
        this.baseUrl = baseUrl;
        this.roomPort = roomPort;
        for (JsonElement e : this.data.getAsJsonArray("users")) {
            JsonObject u = this.data.getAsJsonObject("userDefaults").deepCopy();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                u.add(field.getKey(), field.getValue());
            }
            u.addProperty("_day", today());
            users.put(i(u, "idx"), u);
        }
        for (JsonElement e : this.data.getAsJsonArray("follows")) {
            follows(e.getAsJsonArray().get(0).getAsInt()).add(e.getAsJsonArray().get(1).getAsInt());
        }
        for (JsonElement e : this.data.getAsJsonArray("blacklist")) {
            blacklist.computeIfAbsent(e.getAsJsonArray().get(0).getAsInt(), k -> new LinkedHashSet<>())
                    .add(e.getAsJsonArray().get(1).getAsInt());
        }
        for (JsonElement e : this.data.getAsJsonArray("live")) {
            JsonObject l = e.getAsJsonObject();
            startLive(room(i(l, "idx")), s(l, "title"), s(l, "cover"), s(l, "location"), s(l, "pwd"));
        }
    }

    /** Web addresses in the data file are written from "/"; they get this server's base. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) a.add(absolute(item, base));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                o.add(field.getKey(), absolute(field.getValue(), base));
            }
            return o;
        }
        return e;
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Sets key, value, key, value … on o and returns it. */
    static JsonObject put(JsonObject o, Object... keysAndValues) {
        for (int k = 0; k < keysAndValues.length; k += 2) {
            String key = (String) keysAndValues[k];
            Object value = keysAndValues[k + 1];
            if (value instanceof Number) o.addProperty(key, (Number) value);
            else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
            else o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    static void add(JsonObject o, String key, long delta) {
        o.addProperty(key, l(o, key) + delta);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    JsonObject user(int idx) {
        return users.get(idx);
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (!phone.isEmpty() && phone.equals(s(u, "phone"))) return u;
        }
        return null;
    }

    JsonObject newUser(String phone, String password) {
        int idx = users.isEmpty() ? 10001 : Collections.max(users.keySet()) + 1;
        JsonObject u = data.getAsJsonObject("userDefaults").deepCopy();
        u.addProperty("idx", idx);
        u.addProperty("userName", "用户" + idx);
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("_day", today());
        users.put(idx, u);
        return u;
    }

    String newToken(int idx) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, idx);
        return token;
    }

    /** The user of an "Authorization: Bearer <token>" header, or null. */
    Integer tokenUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        return tokens.get(authorization.substring(7).trim());
    }

    /** A fresh 6-digit code for the phone, kept until it is used. */
    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    boolean takeSmsCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    Set<Integer> follows(int idx) {
        return following.computeIfAbsent(idx, k -> new LinkedHashSet<>());
    }

    boolean isFollowing(int from, int to) {
        return follows(from).contains(to);
    }

    List<Integer> fans(int idx) {
        List<Integer> fans = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : following.entrySet()) {
            if (e.getValue().contains(idx)) fans.add(e.getKey());
        }
        return fans;
    }

    /** Follows or unfollows; a follow while the target is live counts as a new fan of that live. */
    boolean setFollow(int from, int to, boolean follow) {
        Room r = rooms.get(to);
        if (follow) {
            follows(from).add(to);
            if (r != null && r.living) r.newFans.add(from);
        } else {
            follows(from).remove(to);
            if (r != null) r.newFans.remove(from);
        }
        return isFollowing(from, to);
    }

    /** Clears the day and hour figures when a new day or hour has begun. */
    void roll(JsonObject u) {
        if (!today().equals(s(u, "_day"))) {
            u.addProperty("_day", today());
            u.addProperty("dayLoveliness", 0);
            u.addProperty("_liveSeconds", 0);
        }
        String hour = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date());
        if (!hour.equals(s(u, "_hour"))) {
            u.addProperty("_hour", hour);
            u.addProperty("_hourLoveliness", 0);
        }
    }

    /** Gift coins received by a user from another. */
    void credit(int receiver, int sender, long coins) {
        JsonObject to = user(receiver);
        roll(to);
        add(to, "dayLoveliness", coins);
        add(to, "_hourLoveliness", coins);
        add(to, "totalGetCoin", coins);
        add(to, "score", coins);
        contributions.computeIfAbsent(receiver, k -> new HashMap<>()).merge(sender, coins, Long::sum);
    }

    /** 1 + the number of users ahead of this one by the given day or hour figure. */
    String rank(int idx, String key) {
        JsonObject me = user(idx);
        roll(me);
        int rank = 1;
        for (JsonObject u : users.values()) {
            roll(u);
            if (l(u, key) > l(me, key)) rank++;
        }
        return String.valueOf(rank);
    }

    /** The room of a user, made when first asked for; null when no such user. */
    Room room(int roomId) {
        return users.containsKey(roomId) ? rooms.computeIfAbsent(roomId, Room::new) : null;
    }

    void startLive(Room r, String title, String cover, String location, String pwd) {
        if (!r.living) {
            r.lrId = nextLrId++;
            r.startMs = System.currentTimeMillis();
            r.thisLoveliness = 0;
            r.viewers.clear();
            r.newFans.clear();
            r.living = true;
        }
        r.title = title;
        r.cover = cover;
        r.location = location;
        r.pwd = pwd;
    }

    /** The live rooms, most loveliness today first. */
    List<Room> liveRooms() {
        List<Room> live = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.living) live.add(r);
            roll(user(r.anchorIdx));
        }
        live.sort(Comparator.comparingLong((Room r) -> -l(user(r.anchorIdx), "dayLoveliness"))
                .thenComparingInt(r -> r.lrId));
        return live;
    }

    /** Who a room's user list shows: the anchor first (even with no socket), then the others. */
    List<Integer> roomUsers(Room r) {
        List<Integer> list = new ArrayList<>();
        list.add(r.anchorIdx);
        for (int idx : r.members.keySet()) {
            if (idx != r.anchorIdx) list.add(idx);
        }
        return list;
    }

    /** The list fields of a user, as seen by viewer (0 = nobody signed in). */
    JsonObject brief(JsonObject u, int viewer) {
        roll(u);
        JsonObject o = new JsonObject();
        for (String key : BRIEF) o.add(key, u.get(key));
        int idx = i(u, "idx");
        o.addProperty("dayLoveliness", l(u, "dayLoveliness"));
        o.addProperty("isHeFriend", isFollowing(viewer, idx) ? 1 : 0);
        o.addProperty("isMyFriend", isFollowing(idx, viewer) ? 1 : 0);
        return o;
    }

    JsonObject roomUser(JsonObject u, int viewer, Room r) {
        JsonObject o = brief(u, viewer);
        o.addProperty("anchorIdx", r.anchorIdx);
        o.addProperty("roomId", r.anchorIdx);
        return o;
    }

    /** UserDetailInfo: the user's fields without password and album, plus the computed ones. */
    JsonObject detail(JsonObject u, int viewer) {
        JsonObject d = brief(u, viewer);
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            String key = e.getKey();
            if (!key.startsWith("_") && !key.equals("password") && !key.equals("photos") && !d.has(key)) {
                d.add(key, e.getValue().deepCopy());
            }
        }
        int idx = i(u, "idx");
        d.addProperty("fans", fans(idx).size());
        d.addProperty("follow", follows(idx).size());
        d.addProperty("roomId", idx);
        Room r = rooms.get(idx);
        if (r != null && r.living) d.add("livingRoom", liveInfo(r));
        return d;
    }

    /** LiveInfoBean of a room. */
    JsonObject liveInfo(Room r) {
        JsonObject a = user(r.anchorIdx);
        roll(a);
        String host = "127.0.0.1", stream = "rtmp://127.0.0.1/live/" + r.anchorIdx;
        return put(new JsonObject(), "lrId", r.lrId, "type", 0, "idx", r.anchorIdx, "userName", s(a, "userName"),
                "headImg", s(a, "myPhoto"), "lrFronecover", r.cover, "vipLevel", i(a, "vipLevel"),
                "consumeLevel", i(a, "consumeLevel"), "charmLevel", i(a, "charmLevel"),
                "familyLevel", i(a, "familyLevel"), "lrStartTime", r.startMs, "lrTitle", r.title,
                "lrLocation", r.location, "todayLoveliness", l(a, "dayLoveliness"),
                "onlineUserNum", roomUsers(r).size(), "roomId", r.anchorIdx, "roomName", s(a, "userName") + "的直播间",
                "hasRoomPwd", !r.pwd.isEmpty(), "roomPwd", r.pwd, "pushUrl", stream, "playUrl", stream,
                "isHotOne", false, "rsIP", host, "wtRsIP", host, "ydIp", host, "bgpIp", host, "rsPort", roomPort,
                "wtRsPort", roomPort, "tagId", 0, "tagName", "", "isLiving", r.living);
    }
}
