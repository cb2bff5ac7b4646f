package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import entity.UserInfo;
import global.BaseConfig;
import global.UserLoginStore;
import net.LoginApi;
import room.RoomClient;
import room.RoomGlobals;
import ui.main.MainActivity;
import ui.room.RoomActivity;
import ui.room.StartLiveActivity;
import ui.room.view.RoomSlideVerticalView;

/**
 * The room jobs as a user runs them: the app from its launcher with a seeded user signed in,
 * against the server in-process, other users in the room as room-protocol clients.
 */
public abstract class RoomJobs extends ServerTest {
    protected AppHost host;
    private final List<RoomClient> clients = new ArrayList<>();
    private NetworkInfo networkInfo;

    @After
    public void closeApp() throws Exception {
        if (host != null) {
            host.close();
        }
        for (RoomClient c : clients) {
            c.close();
        }
    }

    /**
     * Starts the app's process with the server up (Robolectric made the application before the
     * test started the server; its singletons start anew), signs in as the login screen does,
     * then starts the app: it opens on the hot list.
     */
    protected void start(int idx, String password) throws Exception {
        newSingletons();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RuntimeEnvironment.getApplication().onCreate();
        await(() -> BaseConfig.getConfig().optString("RealNameUrl").startsWith(server.baseUrl())
                && RoomGlobals.vipEnterMap.get(1) != null && RoomGlobals.vipEnterMap.get(1).svgaUrl.startsWith(server.baseUrl()));
        LoginApi.login(String.valueOf(idx), password);
        await(() -> UserLoginStore.getIdx() == idx && !UserLoginStore.getToken().isEmpty());
        host = new AppHost(false, false).launch();
        until(() -> host.top(MainActivity.class) != null && shown("阿星") != null);
    }

    /** Taps the anchor's cover in the hot list. */
    protected void tapCover(String anchorName) {
        View item = shown(anchorName);
        while (item.findViewById(R.id.cover) == null) {
            item = (View) item.getParent();
        }
        tap(item.findViewById(R.id.cover));
    }

    /** Enters the anchor's room from the hot list; returns once the room's user list is in. */
    protected RoomActivity watch(String anchorName) {
        tapCover(anchorName);
        return entered();
    }

    /** The test user (10005) watches 小鹿's room (10002) with the other user already in it. */
    protected RoomClient watchWith(RoomClient other) throws Exception {
        start(10005, "123456");
        watch("小鹿");
        return other;
    }

    protected RoomActivity entered() {
        until(() -> host.top(RoomActivity.class) != null && view(R.id.ly_users) != null
                && ((ViewGroup) view(R.id.ly_users)).getChildCount() > 0 && RoomGlobals.roomInfo.getUser(me()) != null);
        return host.top(RoomActivity.class);
    }

    /** Whether the app is in the anchor's room, its user list in. */
    protected static boolean inRoom(int anchorIdx) {
        return RoomGlobals.roomInfo.anchorInfo != null && RoomGlobals.roomInfo.anchorInfo.idx == anchorIdx
                && RoomGlobals.roomInfo.getUser(me()) != null;
    }

    protected static int me() {
        return UserLoginStore.getIdx();
    }

    /** The Go-live button, the permissions allowed, the start-live screen with its preview. */
    protected StartLiveActivity openStartLive() {
        tap(host.top().findViewById(R.id.tab_live_page));
        host.allowPermissions();
        until(() -> host.top(StartLiveActivity.class) != null);
        return host.top(StartLiveActivity.class);
    }

    /** Goes live with the title and room password ("" for none); returns in the anchor's room. */
    protected RoomActivity goLive(String title, String password) {
        openStartLive();
        type(com.brasarix.R.id.title, title);
        if (!password.isEmpty()) {
            tap(R.id.btn_pwd);
            type(R.id.et_pwd, password);
        }
        tap(R.id.btn_start);
        until(() -> host.top(RoomActivity.class) != null && RoomGlobals.roomInfo.getUser(me()) != null);
        return host.top(RoomActivity.class);
    }

    /** Another user in the anchor's room, after the user list reached it. */
    protected RoomClient client(int idx, int anchorIdx) throws Exception {
        RoomClient c = new RoomClient(server.roomPort(), idx);
        clients.add(c);
        return anchorIdx > 0 ? c.enter(anchorIdx) : c;
    }

    /** The anchor in their own live room, as a room-protocol client. */
    protected RoomClient anchor(int idx) throws Exception {
        RoomClient c = client(idx, 0);
        c.send(0x3A020001, "{\"idx\":" + idx + ",\"roomId\":" + idx + "}");
        c.next(0x3A000222);
        return c;
    }

    /** A manager's action on a user in the room, from the user's card. */
    protected void manage(int idx, String action) {
        tap(head(idx));
        tap(R.id.manager);
        tap(action);
    }

    /** The user's head in the room's user list. */
    protected View head(int idx) {
        RecyclerView list = (RecyclerView) view(R.id.room_users);
        for (int i = 0; i < list.getChildCount(); i++) {
            View head = list.getChildAt(i).findViewById(R.id.user_head);
            if (head.getTag() instanceof UserInfo && ((UserInfo) head.getTag()).idx == idx) {
                return head;
            }
        }
        return null;
    }

    /**
     * A finger drawn up (or down) the room's slide view, with this id, once it takes a slide (laid
     * out, the room entered): down the right edge, away from the chat list, which keeps a gesture
     * while it can still scroll.
     */
    protected void swipe(int id, boolean up) {
        until(() -> view(id).isLaidOut() && view(id).getHeight() > 0 && ((RoomSlideVerticalView) view(id)).canTouch());
        View v = view(id);
        long t = SystemClock.uptimeMillis();
        float from = v.getHeight() * (up ? 0.8f : 0.2f), to = v.getHeight() * (up ? 0.2f : 0.8f);
        float x = v.getWidth() * 0.95f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x,
                    from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
        run(300);
    }

    /** The device's network goes away or comes back, as the system reports it. */
    protected void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            networkInfo = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? networkInfo : null);
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (on) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
        run(100);
    }

    /** Runs the app until the condition holds. */
    protected void until(BooleanSupplier condition) {
        try {
            host.runUntil(condition);
        } catch (AssertionError e) {
            StringBuilder screen = new StringBuilder(e.getMessage());
            for (Dialog d : dialogs()) {
                screen.append("\n dialog: ").append(text(d.getWindow().getDecorView()));
            }
            throw new AssertionError(screen.append("\n screen: ").append(text(host.top().getWindow().getDecorView()))
                    .append("\n toasts: ").append(toasts()).toString(), e);
        }
    }

    protected void run(long millis) {
        host.run(Duration.ofMillis(millis));
    }

    /** A view by id in the top dialog shown, or else the top activity. */
    protected View view(int id) {
        for (Dialog d : dialogs()) {
            View v = d.findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return host.top().findViewById(id);
    }

    /** A shown view with this text in the dialogs or the top activity, or null. */
    protected View shown(String text) {
        for (Dialog d : dialogs()) {
            View v = find(d.getWindow().getDecorView(), text);
            if (v != null) {
                return v;
            }
        }
        return host.top() == null ? null : find(host.top().getWindow().getDecorView(), text);
    }

    /** Whether the view with this id shows the text. */
    protected boolean within(int id, String text) {
        View root = view(id);
        return root != null && find(root, text) != null;
    }

    /**
     * The texts of the views that pass through the rows of the view with this id (rows added to
     * it later included), as each is added: for items that run across and leave.
     */
    protected List<String> passing(int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup.OnHierarchyChangeListener rows = new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (parent.getId() == id) {
                    ((ViewGroup) child).setOnHierarchyChangeListener(this);
                } else {
                    texts.add(text(child).trim());
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        };
        ((ViewGroup) view(id)).setOnHierarchyChangeListener(rows);
        return texts;
    }

    private static String text(View v) {
        StringBuilder text = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + " " : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            text.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return text.toString();
    }

    /** The address of the web page a sheet over the screen shows, or null. */
    protected static String webPage() {
        for (Dialog d : dialogs()) {
            WebView web = (WebView) JobTest.find(d.getWindow().getDecorView(), WebView.class::isInstance);
            if (web != null) {
                return shadowOf(web).getLastLoadedUrl();
            }
        }
        return null;
    }

    /** Whether the view with this id shows a view of this type. */
    protected boolean showsA(int id, Class<? extends View> type) {
        return JobTest.find(view(id), type::isInstance) != null;
    }

    private static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                shown.add(0, d);
            }
        }
        return shown;
    }

    private static View find(View v, String text) {
        return JobTest.find(v, view -> view instanceof TextView && ((TextView) view).getText().toString().contains(text));
    }

    protected void tap(int id) {
        tap(view(id));
    }

    /** Taps the shown text where it takes taps: itself or the item around it. */
    protected void tap(String text) {
        until(() -> shown(text) != null);
        View v = shown(text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** A tap; then the app runs for a moment, as between a user's taps. */
    protected void tap(View v) {
        host.click(v);
        run(300);
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        run(50);
    }

    /** The texts of the toasts shown so far. */
    protected static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) t.getView().findViewById(R.id.toast_txt)).getText().toString());
        }
        return texts;
    }
}
