/*
 * Drives the anchor's side of a live room: each test signs in as 10005, goes live through the
 * start-live screen, and checks the result both on screen and from outside, through RoomClient
 * connections of other users and through the hot-list API read by hotRoom. The tests cover
 * starting a live with a title, location and password, being seen in one's own room, ending the
 * live, follows, muting and kicking, an admin's close, the room settings, beauty values kept in
 * preferences, and a push that now and then reports no video. The last test reads private fields
 * by reflection so it can count push restarts.
 */
package ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.ui.IndicatorSeekBar;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;

import com.mixiu.naixi.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;

import common.util.PrefsUtil;
import net.ApiUrls;
import room.RoomClient;
import room.RoomGlobals;
import rxhttp.RxHttp;
import testing.RoomJobs;
import ui.main.MainActivity;
import ui.room.live.BeautyProcessor;
import ui.room.live.PushFragment;
import ui.user.EditPhotoActivity;

/**
 * An anchor's room jobs (missing.md §7), each from the Go-live button of the started app; the
 * test user 10005 has a phone and a real name, so the button leads to the start-live screen.
 */
public class LiveJobsTest extends RoomJobs {
    /** R29 */
    @Test
    public void theStartLiveScreenSetsUpAndStartsALiveWithAPassword() throws Exception {
        start(10005, "123456");
        StartLiveActivity screen = openStartLive();
        // The start-live screen already previews through a push fragment tagged video.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("video") instanceof PushFragment);
        // The location label fills in later, so the test waits for it before starting.
        until(() -> shown("广州") != null);
        tap(R.id.add_cover);
        until(() -> host.top(EditPhotoActivity.class) != null);
        host.pressBack();
        until(() -> host.top(StartLiveActivity.class) != null);

        type(com.brasarix.R.id.title, "晚上好");
        tap(R.id.btn_pwd);
        type(R.id.et_pwd, "1234");
        // A 4-digit password is refused, with the refusal as the latest toast; only the 6-digit
        // one lets the room open.
        tap(R.id.btn_start);
        assertEquals("房间密码须为6位数字", toasts().get(toasts().size() - 1));
        type(R.id.et_pwd, "135790");
        tap(R.id.btn_start);
        until(() -> host.top(RoomActivity.class) != null);

        // The server's hot list confirms what the screen sent: the title, the password and the
        // location.
        JSONObject live = hotRoom(10005);
        assertEquals("晚上好", live.getString("lrTitle"));
        assertEquals("135790", live.getString("roomPwd"));
        assertEquals("广州", live.getString("lrLocation"));
    }

    /** R2 */
    @Test
    public void theAnchorIsPushedIntoTheirRoomAndSeen() throws Exception {
        start(10005, "123456");
        RoomActivity room = goLive("晚上好", "");

        // RoomGlobals.isAnchor is a static flag that is set once the anchor's own room is open.
        assertTrue(RoomGlobals.isAnchor);
        until(() -> room.getSupportFragmentManager().findFragmentByTag("video") instanceof PushFragment);
        // The live timer must match an hh:mm:ss pattern, which shows that it has started.
        until(() -> ((TextView) view(R.id.live_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        RoomClient viewer = client(10006, 10005);
        // A viewer who joins afterwards finds the anchor's idx in the room's data, and the
        // anchor's screen shows the viewer's head and arrival line.
        assertTrue(viewer.find(0x3A000222, "").contains("\"idx\":10005"));
        until(() -> head(10006) != null && shown("路人甲 来了") != null);
    }

    /** R6 */
    @Test
    public void theAnchorEndsTheLiveAndBothSeeTheEndPages() throws Exception {
        start(10005, "123456");
        goLive("晚上好", "");
        RoomClient viewer = client(10006, 10005);

        tap(R.id.room_close);
        tap(R.id.tv_ok);
        // Ending the live sends the viewer a frame holding only the anchor's idx, and the end page
        // counts one watcher, the single viewer client.
        assertEquals("{\"anchorIdx\":10005}", viewer.next(0x3A330033));
        until(() -> view(R.id.total_watch) != null && view(R.id.total_watch).isShown());
        assertEquals("1", ((TextView) view(R.id.total_watch)).getText().toString());
        tap(R.id.iv_exit);
        until(() -> host.top(MainActivity.class) != null);
        // hotRoom's fallback and the server's own entry both read isLiving false once the live has
        // ended.
        assertFalse(hotRoom(10005).getBoolean("isLiving"));
    }

    /** R11 */
    @Test
    public void aFollowFromTheRoomIsToldToTheAnchorInChat() throws Exception {
        start(10005, "123456");
        goLive("晚上好", "");
        RoomClient viewer = client(10006, 10005);

        until(() -> shown("欢迎来到测试用户的直播间") != null && shown("路人甲 来了") != null);
        // The follow comes from the viewer's client directly, so the test sees only how the
        // anchor's chat shows it.
        viewer.send(0x3A300100, "{\"fromIdx\":10006,\"toIdx\":10005,\"roomId\":10005}");
        until(() -> shown("路人甲关注了主播") != null);
    }

    /** R23 */
    @Test
    public void theAnchorMutesAndKicksAViewerFromItsCard() throws Exception {
        start(10005, "123456");
        goLive("晚上好", "");
        RoomClient viewer = client(10006, 10005);
        until(() -> head(10006) != null);

        // Muting reaches the viewer as a frame with type 3; kicking sends type 1 with the reason
        // text, and then the viewer's head leaves the list.
        manage(10006, "禁言");
        assertTrue(viewer.next(0x3A400401).contains("\"type\":3"));
        until(() -> toasts().contains("操作成功"));

        manage(10006, "踢出房间");
        assertTrue(viewer.next(0x3A400401, "扰乱房间秩序").contains("\"type\":1"));
        until(() -> head(10006) == null);
    }

    /** R24 */
    @Test
    public void anAdminEndsTheAnchorsLive() throws Exception {
        start(10005, "123456");
        goLive("晚上好", "");
        RoomClient admin = client(10001, 10005);

        // A single admin frame closes the live: the anchor's app returns to the main screen and
        // shows a notice.
        admin.send(0x3A400500, "{\"fromIdx\":10001,\"anchorIdx\":10005,\"roomId\":10005,\"reason\":\"不和谐或者挂机\"}");
        until(() -> host.top(MainActivity.class) != null && shown("你的直播已被管理员关闭") != null);
    }

    /** R26, R31 */
    @Test
    public void theRoomSettingsTurnTheCameraMirrorSoundAndShowThePassword() throws Exception {
        start(10005, "123456");
        goLive("晚上好", "246810");
        // The three static flags are read first, so each tap is checked as a flip whatever their
        // starting values.
        boolean front = BeautyProcessor.frontCamera, mirror = BeautyProcessor.mirrorOn, muted = BeautyProcessor.muted;

        tap(R.id.more);
        tap("翻转");
        tap("镜像");
        tap("静音");
        assertEquals(!front, BeautyProcessor.frontCamera);
        assertEquals(!mirror, BeautyProcessor.mirrorOn);
        assertEquals(!muted, BeautyProcessor.muted);
        // The password option shows the password that was given when going live.
        tap("房间密码");
        until(() -> shown("246810") != null);
    }

    /** R30 */
    @Test
    public void beautyIsSetFromTheRoomAndKept() throws Exception {
        start(10005, "123456");
        goLive("晚上好", "");
        // Beauty values are kept in a preferences string, and its value before the change is saved
        // for comparison.
        String before = PrefsUtil.getString("st_beauty", "values", "");

        tap(R.id.more);
        tap("美颜");
        until(() -> view(R.id.seekbar1) != null);
        // Picks the second beauty item, whose value the seek bar then edits.
        tap(((RecyclerView) view(R.id.rv_content)).findViewHolderForAdapterPosition(1).itemView);
        run(100);
        // dragged as a user does, through the seek bar's accessibility action
        Bundle progress = new Bundle();
        progress.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 77);
        ((IndicatorSeekBar) view(R.id.seekbar1)).getSeekBar().performAccessibilityAction(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.getId(), progress);
        run(100);
        // Ending the live and waiting for the end page comes before the read, so the changed
        // values have been stored by then.
        tap(R.id.room_close);
        tap(R.id.tv_ok);
        until(() -> view(R.id.iv_exit) != null);
        String after = PrefsUtil.getString("st_beauty", "values", "");
        // The stored string must differ from before and contain 77, the value that was set.
        assertFalse(after.equals(before));
        assertTrue(after.contains("77"));
    }

    /** R29: a drawn password that the host then edits; the room takes the one shown */
    @Test
    public void anEditedDrawnPasswordIsTheRoomsPassword() throws Exception {
        start(10005, "123456");
        openStartLive();
        type(com.brasarix.R.id.title, "晚上好");
        tap(R.id.btn_pwd);
        tap(R.id.pwd_random);
        // A random draw fills in six digits; the typed password that replaces them must be the one
        // the room gets.
        assertEquals(6, ((TextView) view(R.id.et_pwd)).getText().length());
        type(R.id.et_pwd, "135790");
        tap(R.id.btn_start);
        until(() -> host.top(RoomActivity.class) != null);

        assertEquals("135790", hotRoom(10005).getString("roomPwd"));
    }

    /** A working push that now and then reports no video is kept, not pushed anew */
    @Test
    public void aPushWithScatteredEmptyReportsIsKept() throws Exception {
        start(10005, "123456");
        RoomActivity room = goLive("晚上好", "");
        until(() -> room.getSupportFragmentManager().findFragmentByTag("video") instanceof PushFragment);
        run(1000); // the push has begun
        // The fragment's pusher and the SDK's registered listener are private fields, so they are
        // reached by reflection.
        Field pusher = PushFragment.class.getDeclaredField("pusher"), sdk = TXLivePusher.class.getDeclaredField("listener");
        pusher.setAccessible(true);
        sdk.setAccessible(true);
        TXLivePusher push = (TXLivePusher) pusher.get(room.getSupportFragmentManager().findFragmentByTag("video"));
        ITXLivePushListener app = (ITXLivePushListener) sdk.get(push);
        int[] begins = {0};
        // The wrapping listener counts push-begin events and forwards every call to the app's
        // listener, so the app behaves as before while the test counts restarts.
        push.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int event, Bundle param) {
                begins[0] += event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN ? 1 : 0;
                app.onPushEvent(event, param);
            }

            @Override
            public void onNetStatus(Bundle status) {
                app.onNetStatus(status);
            }
        });

        // Eleven rounds, each of a zero-bitrate report and an 800 report one second apart, give
        // the app 22 s of alternating reports straight through its own listener.
        for (int i = 0; i < 11; i++) {
            for (int bitrate : new int[]{0, 800}) { // a report a second, as the SDK gives them
                Bundle status = new Bundle();
                status.putInt(TXLiveConstants.NET_STATUS_VIDEO_BITRATE, bitrate);
                app.onNetStatus(status);
                run(1000);
            }
        }
        // One more second lets any delayed restart happen before the count is checked against
        // zero.
        run(1000);
        assertEquals(0, begins[0]);
    }

    /** The anchor's room as the hot list gives it. */
    private static JSONObject hotRoom(int anchorIdx) throws Exception {
        // Reads the first 20 hot rooms in one blocking request and returns the entry whose idx
        // matches.
        JSONArray rooms = ApiUrls.getDataArray(RxHttp.postJson(ApiUrls.getUrl("LivePageHot"))
                .add("pageSize", 20).add("pageIndex", 1).asJSONObject().blockingFirst());
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).getInt("idx") == anchorIdx) {
                return rooms.getJSONObject(i);
            }
        }
        // An anchor who is not on that first page is reported as not living, so a missing room
        // reads as ended.
        return new JSONObject().put("isLiving", false);
    }
}
