package ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mixiu.naixi.R;

import org.junit.Test;

import java.util.List;

import room.RoomClient;
import room.RoomGlobals;
import testing.RoomJobs;
import ui.main.MainActivity;
import ui.room.live.PlayFragment;

/**
 * A viewer's room jobs (missing.md §7), each from the hot list of the started app.
 */
public class WatchJobsTest extends RoomJobs {
    /** R1 */
    @Test
    public void aViewerEntersFromTheHotListAndIsSeen() throws Exception {
        RoomClient other = watchWith(10006);
        RoomActivity room = host.top(RoomActivity.class);

        assertTrue(other.next(0x3A000234, "\"idx\":10005").contains("测试用户"));
        until(() -> shown("测试用户 来了") != null && shown("欢迎来到小鹿的直播间") != null);
        assertEquals(10002, RoomGlobals.roomInfo.anchorInfo.idx);
        assertTrue(room.getSupportFragmentManager().findFragmentByTag("video") instanceof PlayFragment);
        assertEquals("10002", ((android.widget.TextView) view(R.id.anchor_id)).getText().toString());
    }

    /** R3 */
    @Test
    public void aPasswordRoomAsksForItsPassword() throws Exception {
        start(10005, "123456");
        tapCover("糖糖");
        type(R.id.editText1, "111111");
        tap(R.id.ok);
        assertEquals("密码错误", toasts().get(toasts().size() - 1));
        assertNull(host.top(RoomActivity.class));

        type(R.id.editText1, "654321");
        tap(R.id.ok);
        entered();
        assertEquals(10004, RoomGlobals.roomInfo.anchorInfo.idx);
    }

    /** R5 */
    @Test
    public void aViewerLeavesWithTheCloseButton() throws Exception {
        RoomClient other = watchWith(10006);

        tap(R.id.room_close);
        assertEquals("{\"idx\":10005}", other.next(0x3A000235));
        until(() -> host.top(MainActivity.class) != null);
    }

    /** R8 */
    @Test
    public void aViewerChatsToTheRoom() throws Exception {
        RoomClient other = watchWith(10006);

        tap(R.id.room_talkBtn);
        type(R.id.chat_edit, "大家好");
        tap(R.id.chat_send);
        assertTrue(other.next(0x3A102020, "测试用户：大家好").contains("\"chatType\":1"));
        until(() -> shown("测试用户：大家好") != null);
    }

    /** R9 */
    @Test
    public void chatFromOthersShowsAndAnotherPairsWhisperDoesNot() throws Exception {
        RoomClient a = client(10006, 10002);
        RoomClient b = client(10001, 10002);
        start(10005, "123456");
        watch("小鹿");

        b.chat(2, 10006, "奶昔管理员悄悄地对路人甲说：秘密");
        a.chat(1, 10002, "路人甲：晚上好");
        a.chat(2, 10005, "路人甲悄悄地对测试用户说：你好");
        until(() -> shown("路人甲：晚上好") != null && shown("路人甲悄悄地对测试用户说：你好") != null);
        assertNull(shown("秘密"));
    }

    /** R10 */
    @Test
    public void danmuRunsAcrossTheRoom() throws Exception {
        RoomClient other = watchWith(10006);
        List<String> danmu = passing(R.id.ly_danmu);

        tap(R.id.room_talkBtn);
        tap(R.id.chat_icon);
        type(R.id.chat_edit, "弹幕来了");
        tap(R.id.chat_send);
        assertTrue(other.next(0x3A102020, "弹幕来了").contains("\"chatType\":3"));
        until(() -> danmu.contains("测试用户 弹幕来了"));
        assertNull(shown("测试用户：弹幕来了"));
    }
}
