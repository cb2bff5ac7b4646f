/*
 * Part of the local replacement for the app's backend (see LocalServer): the live-room socket
 * server. Frames both ways: int32 cmd, int32 length = 14 + N, int32 cmd, int32 time (epoch s),
 * int32 sequence, int16 0, then N bytes of UTF-8 body; big-endian.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Accepts loopback clients, each read on its own daemon thread, and handles every packet while
 * holding the Store lock, so room and user state change one packet at a time. A client must first
 * enter a room as anchor or viewer and pass checks on the room, the live and its password; users
 * whose vipLevel is at least 1000 skip the password. Chat, gifts, follows, kicks and tool-box
 * packets then go to that room's members. Gifts charge the sender, pay out lucky-draw winnings and
 * may put a banner in every room. An anchor's exit or dropped connection ends the live for all
 * members.
 */
final class RoomServer {
    static final int GREETING = 0x3A010001;
    static final int ANCHOR_ENTER = 0x3A020001, ANCHOR_ENTER_OK = 0x3A020002, ANCHOR_ENTER_FAIL = 0x3A020003;
    static final int VIEWER_ENTER_LIVE = 0x3A330001, VIEWER_ENTER = 0x3A330011;
    static final int VIEWER_ENTER_OK = 0x3A330002, VIEWER_ENTER_FAIL = 0x3A330003;
    static final int USER_LIST = 0x3A000222, USER_ADD = 0x3A000234, USER_REMOVE = 0x3A000235;
    static final int CHAT = 0x3A101010, CHAT_RELAY = 0x3A102020;
    static final int GIFT = 0x3A900000, GIFT_RECEIVE = 0x3A900100, CHARM_ADD = 0x3A900101, GIFT_FAIL = 0x3A900200;
    static final int ODDS_FLOAT = 0x3A900111, LARGE_GIFT_FLOAT = 0x3A900222;
    static final int FOLLOW = 0x3A300100, KICK = 0x3A400400, KICK_RELAY = 0x3A400401, KICK_ANCHOR = 0x3A400500;
    static final int TOOL_BOX = 0x3A800000, HEARTBEAT = 0x3A111111, HEARTBEAT_REPLY = 0x3A222222;
    static final int VIEWER_EXIT = 0x3A330233, ANCHOR_EXIT = 0x3A020011, ANCHOR_EXIT_OK = 0x3A020022;
    static final int LIVE_ENDED = 0x3A330033;
    private static final int ADMIN = 1000, LARGE_ODDS = 500;

    /** One client connection: who entered which room, and how. */
    static final class Conn {
        final Socket socket;
        final OutputStream out;
        int sequence;
        int idx;
        Store.Room room;
        boolean anchor;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }
    }

    final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private Store store;

    RoomServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    void serve(Store store) {
        this.store = store;
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    daemon(() -> read(c));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    void stop() throws IOException {
        server.close();
        for (Conn c : conns) c.socket.close();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "room-server");
        t.setDaemon(true);
        t.start();
    }

    private void read(Conn c) {
        try {
            send(c, GREETING, "{}");
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            byte[] header = new byte[22];
            while (true) {
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header);
                int cmd = h.getInt(0);
                int n = h.getInt(4) - 14;
                if (n < 0 || n > 1 << 20) break;
                byte[] body = new byte[n];
                in.readFully(body);
                String text = new String(body, StandardCharsets.UTF_8).trim();
                synchronized (store) {
                    try {
                        handle(c, cmd, text);
                    } catch (RuntimeException e) {
                        System.out.println("room: bad packet " + Integer.toHexString(cmd) + " " + text + ": " + e);
                    }
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (store) {
                exit(c);
            }
            conns.remove(c);
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void send(Conn c, int cmd, String body) {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        synchronized (c) {
            ByteBuffer frame = ByteBuffer.allocate(22 + b.length);
            frame.putInt(cmd).putInt(14 + b.length).putInt(cmd).putInt((int) (System.currentTimeMillis() / 1000))
                    .putInt(++c.sequence).putShort((short) 0).put(b);
            try {
                c.out.write(frame.array());
                c.out.flush();
            } catch (IOException e) {
                // the reader thread sees the closed socket and counts it as an exit
            }
        }
    }

    private static void broadcast(Store.Room r, int cmd, String body) {
        for (Conn m : new ArrayList<>(r.members.values())) send(m, cmd, body);
    }

    private Conn member(Store.Room r, int idx) {
        return r.members.get(idx);
    }

    private void handle(Conn c, int cmd, String text) {
        if (cmd == HEARTBEAT) {
            send(c, HEARTBEAT_REPLY, "{\"result\":1}");
            return;
        }
        JsonObject b = JsonParser.parseString(text).getAsJsonObject();
        if (cmd == ANCHOR_ENTER || cmd == VIEWER_ENTER_LIVE || cmd == VIEWER_ENTER) {
            enter(c, cmd, b);
            return;
        }
        Store.Room r = c.room;
        if (r == null) return;
        switch (cmd) {
            case CHAT:
                if (Store.i(store.user(c.idx), "talkStatus") == 0) break; // muted: relayed to no one
                for (Conn m : new ArrayList<>(r.members.values())) {
                    if (Store.i(b, "chatType") != 2 || m.idx == Store.i(b, "idx") || m.idx == Store.i(b, "toIdx")) {
                        send(m, CHAT_RELAY, text);
                    }
                }
                break;
            case GIFT:
                gift(c, r, b);
                break;
            case FOLLOW:
                if (member(r, r.anchorIdx) != null) send(member(r, r.anchorIdx), FOLLOW, text);
                break;
            case KICK:
                kick(c, r, b, text);
                break;
            case KICK_ANCHOR:
                if (Store.i(store.user(c.idx), "vipLevel") < ADMIN) {
                    send(c, KICK_ANCHOR, "没有权限");
                } else if (member(r, r.anchorIdx) != null) {
                    send(member(r, r.anchorIdx), KICK_ANCHOR, text);
                } else {
                    endLive(r);
                }
                break;
            case TOOL_BOX:
                if (member(r, Store.i(b, "toIdx")) != null) send(member(r, Store.i(b, "toIdx")), TOOL_BOX, text);
                break;
            case VIEWER_EXIT:
            case ANCHOR_EXIT:
                exit(c);
                break;
            default:
                System.out.println("room: unhandled " + Integer.toHexString(cmd) + " " + text);
        }
    }

    private void enter(Conn c, int cmd, JsonObject b) {
        boolean anchor = cmd == ANCHOR_ENTER;
        int idx = Store.i(b, "idx");
        JsonObject u = store.user(idx);
        Store.Room r = store.room(Store.i(b, "roomId"));
        String error = null;
        if (u == null || r == null) {
            error = "房间不存在";
        } else if (anchor && (r.anchorIdx != idx || !r.living)) {
            error = "请先开播";
        } else if (cmd == VIEWER_ENTER_LIVE && !r.living) {
            error = "直播已结束";
        } else if (!anchor && !r.pwd.isEmpty() && Store.i(u, "vipLevel") < ADMIN
                && !r.pwd.equals(Store.s(b, "userRoomPassword"))) {
            error = "房间密码错误";
        }
        if (error != null) {
            send(c, anchor ? ANCHOR_ENTER_FAIL : VIEWER_ENTER_FAIL, error);
            return;
        }
        exit(c);
        c.idx = idx;
        c.room = r;
        c.anchor = anchor;
        Conn old = r.members.put(idx, c);
        if (old != null && old != c) old.room = null;
        if (!anchor) r.viewers.add(idx);

        // the client shows this text in the room's chat
        send(c, anchor ? ANCHOR_ENTER_OK : VIEWER_ENTER_OK,
                "欢迎来到" + Store.s(store.user(r.anchorIdx), "userName") + "的直播间，请文明发言");
        JsonArray list = new JsonArray();
        for (int m : store.roomUsers(r)) list.add(store.roomUser(store.user(m), idx, r));
        send(c, USER_LIST, list.toString());
        for (Conn m : new ArrayList<>(r.members.values())) {
            send(m, USER_ADD, store.roomUser(u, m.idx, r).toString());
        }
    }

    /** An exit packet or a closed connection: a viewer leaves, an anchor ends the live. */
    private void exit(Conn c) {
        Store.Room r = c.room;
        if (r == null) return;
        if (c.anchor) {
            endLive(r);
            return;
        }
        c.room = null;
        if (r.members.get(c.idx) != c) return;
        r.members.remove(c.idx);
        broadcast(r, USER_REMOVE, "{\"idx\":" + c.idx + "}");
    }

    private void endLive(Store.Room r) {
        long now = System.currentTimeMillis();
        int seconds = (int) ((now - r.startMs) / 1000);
        JsonObject a = store.user(r.anchorIdx);
        store.roll(a);
        Store.add(a, "_liveSeconds", seconds);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        JsonObject end = Store.put(new JsonObject(), "lrStartTime", time.format(new Date(r.startMs)),
                "lrEndTime", time.format(new Date(now)), "totalUser", r.viewers.size(), "shareCount", 0,
                "newFans", r.newFans.size(), "todayDuration", Store.l(a, "_liveSeconds"), "thisDuration", seconds,
                "todayLoveliness", Store.l(a, "dayLoveliness"), "thisLoveliness", r.thisLoveliness);
        r.living = false;
        for (Conn m : new ArrayList<>(r.members.values())) {
            m.room = null;
            if (m.idx == r.anchorIdx) {
                send(m, ANCHOR_EXIT_OK, end.toString());
            } else {
                send(m, LIVE_ENDED, "{\"anchorIdx\":" + r.anchorIdx + "}");
            }
        }
        r.members.clear();
    }

    private void kick(Conn c, Store.Room r, JsonObject b, String text) {
        int to = Store.i(b, "toIdx");
        if ((c.idx != r.anchorIdx && Store.i(store.user(c.idx), "vipLevel") < ADMIN) || to == r.anchorIdx) {
            send(c, KICK_RELAY, "没有权限");
            return;
        }
        Conn target = member(r, to);
        // 3 mutes, 13 lets talk again: the user detail tells the managers which
        if (store.user(to) != null && (Store.i(b, "type") == 3 || Store.i(b, "type") == 13)) {
            store.user(to).addProperty("talkStatus", Store.i(b, "type") == 3 ? 0 : 1);
        }
        if (target != null) send(target, KICK_RELAY, text);
        send(c, KICK_RELAY, text);
        if (Store.i(b, "type") == 1 && target != null) {
            target.room = null;
            r.members.remove(to);
            broadcast(r, USER_REMOVE, "{\"idx\":" + to + "}");
        }
    }

    private void gift(Conn c, Store.Room r, JsonObject b) {
        JsonObject item = null;
        for (JsonElement e : store.data.getAsJsonObject("gifts").getAsJsonArray("giftItems")) {
            if (Store.i(e.getAsJsonObject(), "itemId") == Store.i(b, "itemId")) item = e.getAsJsonObject();
        }
        JsonObject from = store.user(c.idx);
        int quantity = Math.max(1, Store.i(b, "itemQuantity"));
        if (item == null) {
            send(c, GIFT_FAIL, "礼物不存在");
            return;
        }
        long price = Store.l(item, "itemPrice");
        long cost = price * quantity;
        if (Store.l(from, "coin") < cost) {
            send(c, GIFT_FAIL, "余额不足，请充值");
            return;
        }
        int sendType = Store.i(item, "sendType");
        int toIdx = store.user(Store.i(b, "toIdx")) != null ? Store.i(b, "toIdx") : r.anchorIdx;
        JsonObject to = store.user(toIdx);
        JsonObject anchor = store.user(r.anchorIdx);

        // lucky gifts: one draw per unit, paid back to the sender at the gift's price times the odds
        int[] counts = new int[4];
        int oddsTotal = 0, best = 0;
        if (sendType == 1) {
            for (int q = 0; q < quantity; q++) {
                int odds = drawOdds();
                oddsTotal += odds;
                best = Math.max(best, odds);
                if (odds >= 500) counts[0]++;
                else if (odds >= 100) counts[1]++;
                else if (odds >= 50) counts[2]++;
                else if (odds >= 10) counts[3]++;
            }
        }
        long won = price * oddsTotal;
        Store.add(from, "coin", won - cost);
        Store.add(from, "totalSendCoin", cost);
        store.credit(toIdx, c.idx, cost);
        long added = toIdx == r.anchorIdx ? cost : 0;
        r.thisLoveliness += added;

        String userName = Store.s(from, "userName");
        JsonObject info = Store.put(b.deepCopy(), "idx", c.idx, "toIdx", toIdx, "anchorIdx", r.anchorIdx,
                "roomId", r.anchorIdx, "itemQuantity", quantity, "sendType", sendType, "owncash", Store.l(from, "coin"),
                "consumeLevel", Store.i(from, "consumeLevel"), "anchorScore", Store.l(anchor, "totalGetCoin"),
                "nTodayScore", Store.l(anchor, "dayLoveliness"), "totalCoin", cost, "totalMoney", won,
                "oddsTotalCount", oddsTotal, "odds500Count", counts[0], "odds100Count", counts[1],
                "odds50Count", counts[2], "odds10Count", counts[3], "userName", userName,
                "oddsMessage", oddsTotal == 0 ? "" : "恭喜" + userName + "送出" + Store.s(item, "itemName") + "中得"
                        + oddsTotal + "倍奖励，获得" + won + "钻石");
        broadcast(r, GIFT_RECEIVE, info.toString());
        broadcast(r, CHARM_ADD, Store.put(new JsonObject(), "anchorRank", store.rank(r.anchorIdx, "dayLoveliness"),
                "competeRank", store.rank(r.anchorIdx, "_hourLoveliness"), "addScore", (float) added, "idx", c.idx,
                "anchorIdx", r.anchorIdx, "dayLoveLiness", Store.l(anchor, "dayLoveliness"),
                "totalLoveLiness", Store.l(anchor, "totalGetCoin"), "roomHot", store.roomUsers(r).size()).toString());

        JsonObject banner = Store.put(new JsonObject(), "idx", c.idx, "roomId", r.anchorIdx, "anchorIdx", r.anchorIdx,
                "userName", userName, "isHide", Store.i(b, "isHide"), "itemId", Store.i(item, "itemId"),
                "itemName", Store.s(item, "itemName"), "itemQuantity", quantity, "toIdx", toIdx,
                "toUserName", Store.s(to, "userName"), "roomName", Store.s(anchor, "userName") + "的直播间",
                "myPhoto", Store.s(from, "myPhoto"));
        if (best >= LARGE_ODDS) {
            broadcastAll(ODDS_FLOAT, Store.put(banner.deepCopy(), "anchorName", Store.s(anchor, "userName"),
                    "oddsCount", best).toString());
        }
        if (sendType == 2 || cost >= Store.l(store.data, "largeGiftCoins")) {
            broadcastAll(LARGE_GIFT_FLOAT, Store.put(banner, "itemUnit", Store.s(item, "units")).toString());
        }
    }

    /** The odds of one lucky draw, weighted by the data file's luckyOdds [[odds, weight], …]. */
    private int drawOdds() {
        JsonArray table = store.data.getAsJsonArray("luckyOdds");
        int total = 0;
        for (JsonElement e : table) total += e.getAsJsonArray().get(1).getAsInt();
        int x = store.random.nextInt(total);
        for (JsonElement e : table) {
            x -= e.getAsJsonArray().get(1).getAsInt();
            if (x < 0) return e.getAsJsonArray().get(0).getAsInt();
        }
        return 0;
    }

    /** Banners go to every room. */
    private void broadcastAll(int cmd, String body) {
        for (Store.Room r : store.rooms.values()) broadcast(r, cmd, body);
    }
}
