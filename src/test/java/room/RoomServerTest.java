package room;

import android.app.Activity;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.item.BaseItem;
import app.item.FullSpanItem;
import app.item.SpanItem;
import entity.LiveInfoBean;
import global.UserDetailManager;
import global.UserLoginStore;
import net.ApiUrls;
import rxhttp.RxHttp;
import testing.ServerTest;

/**
 * The app in a live room, as RoomActivity runs it: RoomViewModel and its SocketManager against the
 * room server started in-process, every room event the app posts recorded, the other users in the
 * room as plain socket clients.
 */
public abstract class RoomServerTest extends ServerTest {
    /** Every room event the app posts. */
    protected final List<BaseItem> events = new CopyOnWriteArrayList<>();
    private final List<AutoCloseable> open = new CopyOnWriteArrayList<>();
    protected RoomViewModel model;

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
    protected static void signInAs(int idx) {
        UserLoginStore.setIdx(String.valueOf(idx));
        boolean[] loaded = {false};
        UserDetailManager.getInstance().loadUserDetail(() -> loaded[0] = true);
        await(() -> loaded[0]);
    }

    /** The anchor's room as the hot list gives it. */
    protected static LiveInfoBean room(int anchorIdx) throws Exception {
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
    protected void join(int anchorIdx, String password, boolean anchor) throws Exception {
        RoomGlobals.roomPassword = password;
        RoomGlobals.initRoom(Robolectric.buildActivity(Activity.class).get(), anchor, room(anchorIdx));
        if (model == null) {
            model = new RoomViewModel(RuntimeEnvironment.getApplication());
        }
        model.connectSocket();
    }

    /** Signs in as the user and joins the anchor's room as a viewer, up to the user list. */
    protected void enterAs(int me, int anchorIdx) throws Exception {
        signInAs(me);
        join(anchorIdx, null, false);
        awaitEvent(FullSpanItem.class, 973079074);
    }

    protected <T extends BaseItem> T awaitEvent(Class<T> type, int code) {
        Object[] found = {null};
        await(() -> (found[0] = find(type, code)) != null);
        return type.cast(found[0]);
    }

    protected BaseItem find(Class<? extends BaseItem> type, int code) {
        for (BaseItem e : events) {
            if (e.getClass() == type && e.itemType == code) {
                return e;
            }
        }
        return null;
    }

    protected RoomClient client(int idx) throws Exception {
        RoomClient c = new RoomClient(server.roomPort(), idx);
        open.add(c);
        return c;
    }

    protected static void post(int cmd, Object body) {
        SpanItem item = new SpanItem(512, cmd);
        item.setPayloads(new Gson().toJson(body));
        EventBus.getDefault().post(item);
    }
}
