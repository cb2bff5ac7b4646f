package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mixiu.naixi.R;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import global.UserLoginStore;
import net.LoginApi;
import room.RoomClient;
import room.RoomGlobals;
import ui.main.MainActivity;
import ui.room.RoomActivity;
import ui.room.StartLiveActivity;

/**
 * The room jobs as a user runs them: the app from its launcher with a seeded user signed in,
 * against the server in-process, other users in the room as room-protocol clients.
 */
public abstract class RoomJobs extends ServerTest {
    protected AppHost host;
    private final List<RoomClient> clients = new ArrayList<>();
    private long lastTap;

    @After
    public void closeApp() throws Exception {
        if (host != null) {
            host.close();
        }
        for (RoomClient c : clients) {
            c.close();
        }
    }

    /** Signs in as the login screen does, then starts the app: it opens on the hot list. */
    protected void start(int idx, String password) {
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

    /** The test user (10005) watches 小鹿's room (10002) with another user already in it. */
    protected RoomClient watchWith(int other) throws Exception {
        RoomClient c = client(other, 10002);
        start(10005, "123456");
        watch("小鹿");
        return c;
    }

    protected RoomActivity entered() {
        until(() -> host.top(RoomActivity.class) != null && view(R.id.ly_users) != null
                && ((ViewGroup) view(R.id.ly_users)).getChildCount() > 0 && RoomGlobals.roomInfo.getUser(me()) != null);
        return host.top(RoomActivity.class);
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

    /** Runs the app until the condition holds. */
    protected void until(BooleanSupplier condition) {
        host.runUntil(condition);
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
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void tap(int id) {
        tap(view(id));
    }

    protected void tap(String text) {
        until(() -> shown(text) != null);
        tap(shown(text));
    }

    /**
     * A tap, after the app's half-second guard against double taps (a real clock) has passed;
     * then the app runs for a moment, as between a user's taps.
     */
    protected void tap(View v) {
        long wait = lastTap + 550 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        v.performClick();
        lastTap = System.currentTimeMillis();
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
