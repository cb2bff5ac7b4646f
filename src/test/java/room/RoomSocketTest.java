package room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.item.BaseItem;
import app.item.FullSpanItem;
import app.item.GridItem;
import app.item.SpanItem;
import app.item.SpannedItem;
import entity.LiveInfoBean;
import entity.SocketInfo;
import entity.UserInfo;
import global.UserDetailManager;
import global.UserLoginStore;
import net.ApiUrls;
import rxhttp.RxHttp;
import testing.ServerTest;

/**
 * The room jobs as the app runs them: RoomViewModel and its SocketManager against the room server,
 * with the other users in the room as plain socket clients.
 */
public class RoomSocketTest extends ServerTest {
    /** Every room event the app posts. */
    private final List<BaseItem> events = new CopyOnWriteArrayList<>();
    private final List<AutoCloseable> open = new CopyOnWriteArrayList<>();
    private RoomViewModel model;

    @Subscribe
    public void onEvent(BaseItem event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void leave() throws Exception {
        if (model != null) {
            model.onCleared();
        }
        for (AutoCloseable c : open) {
            c.close();
        }
        EventBus.getDefault().unregister(this);
    }

    /** Signs the app in as a seeded user: its detail is what the room packets carry. */
    static void signInAs(int idx) {
        UserLoginStore.setIdx(String.valueOf(idx));
        boolean[] loaded = {false};
        UserDetailManager.getInstance().loadUserDetail(() -> loaded[0] = true);
        await(() -> loaded[0]);
    }

    /** The anchor's room as the hot list gives it. */
    static LiveInfoBean room(int anchorIdx) throws Exception {
        JSONArray rooms = ApiUrls.getDataArray(RxHttp.postJson(ApiUrls.getUrl("LivePageHot"))
                .add("pageSize", 20).add("pageIndex", 1).asJSONObject().blockingFirst());
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getInt("idx") == anchorIdx) {
                return new LiveInfoBean(rooms.getJSONObject(i));
            }
        }
        throw new AssertionError("no live room " + anchorIdx);
    }

    /** Joins a room as RoomJoiner and RoomActivity do, with the password typed (or null). */
    private void join(int anchorIdx, String password, boolean anchor) throws Exception {
        RoomGlobals.roomUrl = password;
        RoomGlobals.initRoom(Robolectric.buildActivity(Activity.class).get(), anchor, room(anchorIdx));
        if (model == null) {
            model = new RoomViewModel(RuntimeEnvironment.getApplication());
        }
        model.connectSocket();
    }

    /** Signs in as the user and joins the anchor's room as a viewer, up to the user list. */
    private void enterAs(int me, int anchorIdx) throws Exception {
        signInAs(me);
        join(anchorIdx, null, false);
        awaitEvent(FullSpanItem.class, 973079074);
    }

    private <T extends BaseItem> T awaitEvent(Class<T> type, int code) {
        Object[] found = {null};
        await(() -> (found[0] = find(type, code)) != null);
        return type.cast(found[0]);
    }

    private BaseItem find(Class<? extends BaseItem> type, int code) {
        for (BaseItem e : events) {
            if (e.getClass() == type && e.itemType == code) {
                return e;
            }
        }
        return null;
    }

    private RoomClient client(int idx) throws Exception {
        RoomClient c = new RoomClient(server.roomPort(), idx);
        open.add(c);
        return c;
    }

    private static void post(int cmd, Object body) {
        SpanItem item = new SpanItem(512, cmd);
        item.setPayloads(new Gson().toJson(body));
        EventBus.getDefault().post(item);
    }

    @Test
    public void viewerEntersAndGetsTheUserListWithTheAnchor() throws Exception {
        int me = signInAsGuest();
        signInAs(me);
        RoomClient other = client(10005).enter(10002);

        join(10002, null, false);

        GridItem entered = awaitEvent(GridItem.class, 976420866);
        String welcome = (String) entered.payloads[0];
        assertEquals(welcome, awaitEvent(SpannedItem.class, 976420866).payloads[0]);
        @SuppressWarnings("unchecked")
        List<UserInfo> users = (List<UserInfo>) awaitEvent(FullSpanItem.class, 973079074).payloads[0];
        assertTrue(users.stream().anyMatch(u -> u.idx == 10002));
        assertTrue(users.stream().anyMatch(u -> u.idx == 10005));
        assertEquals(10002, RoomGlobals.roomInfo.anchorInfo.idx);
        assertEquals("小鹿", RoomGlobals.roomInfo.anchorInfo.nickname);
        assertNotNull(RoomGlobals.roomInfo.getUser(me));
        other.next(0x3A000234, "\"idx\":" + me + ",");
    }

    @Test
    public void switchingRoomsStartsANewUserMap() throws Exception {
        enterAs(10005, 10002);
        assertNotNull(RoomGlobals.roomInfo.getUser(10005));

        model.sendEnterRoomEvent(976421427);
        model.closeSocket();
        events.clear();
        join(10003, null, false);
        awaitEvent(FullSpanItem.class, 973079074);

        assertEquals(10003, RoomGlobals.roomInfo.anchorInfo.idx);
        assertNull(RoomGlobals.roomInfo.getUser(10002));
    }

    @Test
    public void chatReachesTheRoomAndAPrivateOneOnlyItsTarget() throws Exception {
        RoomClient b = client(10006).enter(10002);
        RoomClient c = client(10001).enter(10002);
        enterAs(10005, 10002);

        SocketInfo.ChatSocketInfo chat = new SocketInfo.ChatSocketInfo();
        chat.idx = 10005;
        chat.anchorIdx = 10002;
        chat.roomId = 10002;
        chat.toIdx = 10006;
        chat.chatType = 2;
        chat.chatMessage = "测试用户悄悄地对路人甲说：hi";
        post(0x3A101010, chat);
        b.next(0x3A102020, "悄悄地");
        chat.chatType = 1;
        chat.chatMessage = "测试用户：大家好";
        post(0x3A101010, chat);
        c.next(0x3A102020, "大家好");
        assertNull(c.find(0x3A102020, "悄悄地"));

        c.chat(2, 10006, "secret");
        b.next(0x3A102020, "secret");
        b.chat(1, 0, "hello");
        await(() -> chat("hello") != null);
        assertEquals(10006, chat("hello").fromUser.idx);
        assertNull(chat("secret"));
    }

    private SocketInfo.ChatInfo chat(String message) {
        for (BaseItem e : events) {
            if (e instanceof SpannedItem && e.itemType == 974135328
                    && message.equals(((SocketInfo.ChatInfo) e.payloads[0]).chatMessage)) {
                return (SocketInfo.ChatInfo) e.payloads[0];
            }
        }
        return null;
    }

    @Test
    public void kickRemovesTheUserAndTellsTheTarget() throws Exception {
        RoomClient target = client(10006).enter(10002);
        RoomClient watcher = client(10005).enter(10002);
        enterAs(10001, 10002);
        assertNotNull(RoomGlobals.roomInfo.getUser(10006));

        post(0x3A400400, new SocketInfo.KickUser(1, 10006, "扰乱房间秩序"));

        assertTrue(target.next(0x3A400401).contains("扰乱房间秩序"));
        SocketInfo.KickUser told = (SocketInfo.KickUser) awaitEvent(FullSpanItem.class, 977273857).payloads[0];
        assertEquals(10006, told.toIdx);
        assertEquals(10006, ((UserInfo) awaitEvent(FullSpanItem.class, 973079093).payloads[0]).idx);
        assertNull(RoomGlobals.roomInfo.getUser(10006));
        assertEquals("{\"idx\":10006}", watcher.next(0x3A000235));
    }

    @Test
    public void wrongRoomPasswordIsRefusedAndTheRightOneLetsIn() throws Exception {
        signInAs(10005);
        join(10004, "000000", false);
        assertEquals("房间密码错误", awaitEvent(GridItem.class, 976420867).payloads[0]);
        assertNull(find(FullSpanItem.class, 973079074));

        model.closeSocket();
        join(10004, "654321", false);
        awaitEvent(GridItem.class, 976420866);
        awaitEvent(FullSpanItem.class, 973079074);
    }

    @Test
    public void heartbeatIsAnsweredWithinTheAnchorsSecond() throws Exception {
        signInAs(10002);
        join(10002, null, true);
        awaitEvent(GridItem.class, 973209602);

        for (int beat = 0; beat < 3; beat++) {
            model.socket.heartbeatTask.run();
            long end = System.currentTimeMillis() + 1300;
            await(() -> System.currentTimeMillis() > end);
        }
        assertEquals(0, model.missedHeartbeats);
        assertNull(find(GridItem.class, 521));
    }
}
