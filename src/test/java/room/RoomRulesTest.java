package room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.mixiu.naixi.R;

import org.junit.Test;

import testing.RoomJobs;
import ui.main.MainActivity;
import ui.room.RoomActivity;

/**
 * The rules the room jobs rest on, run from the app's start against the server in-process
 * (private chat reaching only its target: RoomSocketTest and WatchJobsTest's R9 test).
 */
public class RoomRulesTest extends RoomJobs {
    @Test
    public void aRoomPasswordHasThreeTriesAndAnAdminNeedsNone() throws Exception {
        start(10005, "123456");
        tapCover("糖糖");
        for (String wrong : new String[]{"111111", "222222", "333333"}) {
            type(R.id.editText1, wrong);
            tap(R.id.ok);
        }
        assertEquals("[密码错误, 密码错误, 密码错误次数过多]", toasts().toString());
        assertNull(view(R.id.editText1));
        assertNull(host.top(RoomActivity.class));

        host.close();
        start(10001, "admin123");
        watch("糖糖");
        assertTrue(inRoom(10004));
    }

    @Test
    public void onlyTheAnchorAndAdminsManageAndNobodyTheAnchor() throws Exception {
        RoomClient viewer = client(10006, 10002);
        RoomClient admin = client(10001, 10002);
        start(10005, "123456");
        watch("小鹿");
        until(() -> head(10006) != null);

        // a viewer's card of another viewer has no manage button, and the server refuses them
        tap(head(10006));
        until(() -> view(R.id.btn_follow) != null);
        assertNull(view(R.id.manager)); // not shown
        viewer.send(0x3A400400, "{\"fromIdx\":10006,\"toIdx\":10005,\"type\":1}");
        assertEquals("没有权限", viewer.next(0x3A400401));
        viewer.send(0x3A400500, "{\"fromIdx\":10006,\"anchorIdx\":10002,\"roomId\":10002}");
        assertEquals("没有权限", viewer.next(0x3A400500));
        // an admin may not kick the anchor either
        admin.send(0x3A400400, "{\"fromIdx\":10001,\"toIdx\":10002,\"type\":1}");
        assertEquals("没有权限", admin.next(0x3A400401));
        assertTrue(inRoom(10002));
    }

    @Test
    public void aMutedViewersLinesReachNobodyUntilTheMuteIsLifted() throws Exception {
        start(10005, "123456");
        goLive("晚上好", "");
        RoomClient viewer = client(10006, 10005);
        RoomClient other = client(10001, 10005);
        until(() -> head(10006) != null);

        manage(10006, "禁言");
        viewer.next(0x3A400401, "\"type\":3");
        viewer.chat(1, 0, "禁言中");
        viewer.send(0x3A111111, "{}"); // the heartbeat's reply: the line before it was handled
        viewer.next(0x3A222222);
        manage(10006, "取消禁言");
        viewer.next(0x3A400401, "\"type\":13");
        viewer.chat(1, 0, "已解禁");
        other.next(0x3A102020, "已解禁");
        assertNull(other.find(0x3A102020, "禁言中"));
        assertNull(viewer.find(0x3A102020, "禁言中"));
    }

    /** R33 */
    @Test
    public void heartbeatsKeepTheAnchorsRoomAndThreeMissesCloseIt() throws Exception {
        start(10005, "123456");
        RoomActivity room = goLive("晚上好", "");
        RoomViewModel model = new ViewModelProvider(room).get(RoomViewModel.class);

        beat(model);
        assertEquals(0, model.missedHeartbeats);
        server.stop();
        for (int i = 0; i < 3; i++) {
            beat(model);
        }
        until(() -> host.top(MainActivity.class) != null);
    }

    /** The 30 s timer's beat, and the anchor's second to hear back. */
    private void beat(RoomViewModel model) {
        model.socket.heartbeatTask.run();
        long end = System.currentTimeMillis() + 1300;
        until(() -> System.currentTimeMillis() > end);
    }
}
