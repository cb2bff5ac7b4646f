/*
 * Drives the viewer's side of live rooms. Each test signs in, enters a room from the hot list, and
 * checks the app against RoomClient connections of other users, anchors and admins, whose sent and
 * received frames act as the rest of the room. The tests cover entering and leaving, passwords,
 * chat and whispers, danmu and how a danmu keeps its place, sliding between rooms and telling
 * drags from taps, end pages, the VIP entrance animation, the header's follow and rank page, the
 * user list and user cards, replies delayed by holdRequests, mutes and kicks, sharing, the family
 * panel, network loss, the tool box and remaking the player. Some tests read private fields by
 * reflection or replace the HTTP client.
 */
package ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mixiu.naixi.R;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import net.ApiUrls;
import okhttp3.OkHttpClient;
import okio.Buffer;
import rxhttp.RxHttp;

import room.RoomClient;
import room.RoomGlobals;
import testing.RoomJobs;
import ui.main.MainActivity;
import entity.SVGInfo;
import ui.room.component.RoomLayerFragment;
import ui.room.fragment.SvgaPlayerFragment;
import ui.room.view.RoomSlideVerticalView;
import ui.room.live.PlayFragment;

/**
 * A viewer's room jobs (missing.md §7), each from the hot list of the started app.
 */
public class WatchJobsTest extends RoomJobs {
    /** R1 */
    @Test
    public void aViewerEntersFromTheHotListAndIsSeen() throws Exception {
        // The other viewer's client is connected first, so it receives this user's entry into room
        // 10002.
        RoomClient other = watchWith(client(10006, 10002));
        RoomActivity room = host.top(RoomActivity.class);

        // The entry frame that names 10005 must carry the user's nickname.
        assertTrue(other.next(0x3A000234, "\"idx\":10005").contains("测试用户"));
        until(() -> shown("测试用户 来了") != null && shown("欢迎来到小鹿的直播间") != null);
        assertEquals(10002, RoomGlobals.roomInfo.anchorInfo.idx);
        // A viewer's room plays through a PlayFragment under the video tag, where an anchor's room
        // uses a PushFragment.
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
        // A wrong password is refused with a toast and no room opens, and the dialog stays up for
        // the second try.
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
        RoomClient other = watchWith(client(10006, 10002));

        tap(R.id.room_close);
        // Leaving sends the room a frame holding only the viewer's idx.
        assertEquals("{\"idx\":10005}", other.next(0x3A000235));
        until(() -> host.top(MainActivity.class) != null);
    }

    /** R8 */
    @Test
    public void aViewerChatsToTheRoom() throws Exception {
        RoomClient other = watchWith(client(10006, 10002));

        tap(R.id.room_talkBtn);
        type(R.id.chat_edit, "大家好");
        tap(R.id.chat_send);
        // Plain chat goes out as chatType 1, with the sender's nickname before the text.
        assertTrue(other.next(0x3A102020, "测试用户：大家好").contains("\"chatType\":1"));
        until(() -> shown("测试用户：大家好") != null);
    }

    /** R9 */
    @Test
    public void chatFromOthersShowsAndAnotherPairsWhisperDoesNot() throws Exception {
        RoomClient b = client(10001, 10002);
        RoomClient a = watchWith(client(10006, 10002));

        // The whisper between two other users must not show here, while the public line and the
        // whisper addressed to 10005 must.
        b.chat(2, 10006, "奶昔管理员悄悄地对路人甲说：秘密");
        a.chat(1, 10002, "路人甲：晚上好");
        a.chat(2, 10005, "路人甲悄悄地对测试用户说：你好");
        until(() -> shown("路人甲：晚上好") != null && shown("路人甲悄悄地对测试用户说：你好") != null);
        assertNull(shown("秘密"));
    }

    /** R10 */
    @Test
    public void danmuRunsAcrossTheRoom() throws Exception {
        RoomClient other = watchWith(client(10006, 10002));
        List<String> danmu = passing(R.id.ly_danmu);

        tap(R.id.room_talkBtn);
        // The chat icon switches sending to danmu, so the message goes out as chatType 3, runs
        // through the danmu layer as the name followed by the text, and is not added to the chat
        // list.
        tap(R.id.chat_icon);
        type(R.id.chat_edit, "弹幕来了");
        tap(R.id.chat_send);
        assertTrue(other.next(0x3A102020, "弹幕来了").contains("\"chatType\":3"));
        until(() -> danmu.contains("测试用户 弹幕来了"));
        assertNull(shown("测试用户：弹幕来了"));
    }

    /** R10: a danmu keeps its place along its row when the one ahead of it leaves the row */
    @Test
    public void aDanmuKeepsItsPlaceWhenTheOneAheadLeaves() throws Exception {
        RoomClient other = watchWith(client(10006, 10002));
        // frames at the pace of the app's clock, so the run can follow a danmu along its way
        ShadowChoreographer.setPaused(true);
        // Frames of 16 ms give about 60 frames a second.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));

        other.chat(3, 10002, "第一条弹幕");
        // Waits for the first row to hold exactly one danmu, the first message.
        until(() -> ((ViewGroup) view(R.id.ly_danmu)).getChildCount() > 0
                && ((ViewGroup) ((ViewGroup) view(R.id.ly_danmu)).getChildAt(0)).getChildCount() == 1);
        ViewGroup row = (ViewGroup) ((ViewGroup) view(R.id.ly_danmu)).getChildAt(0);
        run(3000); // the first has gone far enough left for the next to follow it in its row
        other.chat(3, 10002, "第二条");
        until(() -> row.getChildCount() == 2);
        View second = row.getChildAt(1);
        // where it is on the screen while the first is still there, then after it left
        List<Float> places = new ArrayList<>();
        // Samples the second danmu's drawn x every 50 ms. While the first danmu is still in the
        // row, each pass clears the list, so the kept samples begin only after it has left; the
        // loop stops at four samples or after 200 passes.
        for (int i = 0; i < 200 && places.size() < 4; i++) {
            if (row.getChildCount() == 2) {
                places.clear();
            }
            // Left plus translation is where the view is drawn, so a relayout that moves its left
            // edge without making up for it in translation would show as a jump.
            places.add(second.getLeft() + second.getTranslationX());
            run(50);
        }
        // it goes on at its pace, not back by the width of the one that left
        float pace = places.get(2) - places.get(3);
        assertTrue(pace > 0);
        assertEquals(pace, places.get(0) - places.get(1), pace);
        assertEquals(pace, places.get(1) - places.get(2), pace);
    }

    /** R4 */
    @Test
    public void aViewerSlidesToTheNextRoomAndBack() throws Exception {
        // One client sits in each room: 10001 in the current room sees the leave, and 10006 in the
        // next room sees the entry.
        RoomClient here = client(10001, 10002);
        RoomClient there = watchWith(client(10006, 10003));

        swipe(R.id.view_root, true);
        until(() -> inRoom(10003));
        // Sliding away leaves the old room with the same frame that the close button sends.
        assertEquals("{\"idx\":10005}", here.next(0x3A000235));
        there.next(0x3A000234, "\"idx\":10005");
        until(() -> shown("阿星的直播间") != null);

        swipe(R.id.view_root, false);
        until(() -> inRoom(10002));
        until(() -> shown("小鹿的直播间") != null);
    }

    /**
     * R4: a slide that the system cancels goes back to the room; a tap whose finger drifts a
     * little slides nothing and opens no panel, a drag to the left opens the family panel, and a
     * tap after it is again only a tap.
     */
    @Test
    public void theRoomSlidesOnlyForADrag() throws Exception {
        start(10005, "123456");
        watch("小鹿");
        View root = view(R.id.view_root), main = view(R.id.room_main);
        // Touches are sent only once layout has given the root a height and the slide view accepts
        // touches.
        until(() -> root.getHeight() > 0 && ((RoomSlideVerticalView) root).canTouch());
        // The finger starts near the right edge, four fifths of the way down; five moves of 6% of
        // the height each lift it 30% in all.
        float x = root.getWidth() * 0.95f, y = root.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - root.getHeight() * 0.06f * i, 0));
        }
        // Midway through the drag, the room content follows the finger up.
        assertTrue(main.getTranslationY() < 0);
        // A cancel instead of an up must bring the content back to rest at 0 and keep the same
        // room.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_CANCEL, x, y - root.getHeight() * 0.3f, 0));
        run(1000);
        assertEquals(0, main.getTranslationY(), 0);
        assertTrue(inRoom(10002));

        BooleanSupplier panel = () -> shown("收起") != null; // the family panel's handle
        // A 4 px drift counts as a tap, so no panel opens.
        across(root, -4);
        assertFalse(panel.getAsBoolean());
        // A drag of half the width to the left opens the family panel.
        across(root, -root.getWidth() / 2f);
        until(panel);
        tap(R.id.family_handle);
        until(() -> !panel.getAsBoolean());
        // After the panel closes, a small drift again opens nothing, so no drag state is left over
        // from before.
        across(root, -4);
        assertFalse(panel.getAsBoolean());
    }

    /** A finger across the room's right half, from near the right edge. */
    private void across(View root, float by) {
        // Ten moves over 200 ms spread the distance evenly, so a by of -4 moves 0.4 px a step; the
        // up lands at the full distance, and half a second then runs for any animation.
        float x = root.getWidth() * 0.95f, y = root.getHeight() * 0.5f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + by * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + by, y, 0));
        run(500);
    }

    /** R7 */
    @Test
    public void whenTheAnchorLeavesTheViewerSeesTheEndPage() throws Exception {
        RoomClient anchor = watchWith(anchor(10002));

        // The anchor's leave frame takes the viewer to the end page, which names the anchor.
        anchor.send(0x3A020011, "{\"idx\":10002,\"roomId\":10002}");
        until(() -> view(R.id.iv_exit) != null && view(R.id.iv_exit).isShown());
        assertEquals("小鹿", ((TextView) view(R.id.nickname)).getText().toString());
        tap(R.id.iv_exit);
        until(() -> host.top(MainActivity.class) != null);
    }

    /** R7: the end page's follow button follows the anchor and shows it at once */
    @Test
    public void theEndPageFollowsTheAnchor() throws Exception {
        RoomClient anchor = anchor(10003);
        start(10005, "123456");
        watch("阿星");

        anchor.send(0x3A020011, "{\"idx\":10003,\"roomId\":10003}");
        until(() -> view(R.id.iv_follow) != null && view(R.id.iv_follow).isShown());
        tap(R.id.iv_follow);
        // The button being disabled is the visible sign that the follow went through.
        until(() -> !view(R.id.iv_follow).isEnabled());
    }

    /** R18 */
    @Test
    public void aVipsEntranceTakesTheScreen() throws Exception {
        start(10006, "123456");
        watch("小鹿");
        // Finds the room's layer fragment and its child fragment manager, where the entrance
        // player is added under the svg tag.
        FragmentManager layer = host.top(RoomActivity.class).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RoomLayerFragment).findFirst().get().getChildFragmentManager();
        assertNull(layer.findFragmentByTag("svg"));

        // Admin 10001 joining triggers the entrance, and no player exists before it.
        client(10001, 10002);
        // the player is made for the entrance, then fetches the movie and plays it
        until(() -> layer.findFragmentByTag("svg") != null);
        boolean[] played = {false};
        SvgaPlayerFragment player = (SvgaPlayerFragment) layer.findFragmentByTag("svg");
        // The listener checks at the end of playback that the image view holds an SVGA drawable,
        // which shows the movie was fetched and played.
        player.setListener(new SvgaPlayerFragment.PlayListener() {
            @Override
            public void onFinished() {
                played[0] = ((ImageView) player.getView().findViewById(R.id.svg_iv)).getDrawable() instanceof SVGADrawable;
            }

            @Override
            public void onAssetReady(SVGInfo svg) {
            }
        });
        until(() -> played[0] && shown("奶昔管理员 驾到") != null);
    }

    /** R20 */
    @Test
    public void theAnchorHeaderFollowsAndOpensTheRankSheets() throws Exception {
        RoomClient anchor = anchor(10003);
        start(10005, "123456");
        watch("阿星");

        // The header's follow button shows for an anchor who is not followed; tapping it sends the
        // anchor a follow frame from 10005 and hides the button.
        until(() -> view(R.id.peer_follow).isShown());
        tap(R.id.peer_follow);
        assertTrue(anchor.next(0x3A300100).contains("\"fromIdx\":10005"));
        until(() -> !view(R.id.peer_follow).isShown());

        tap(R.id.charm_value);
        until(() -> webPage() != null);
        // The charm value opens the rank page for the anchor, with its idx and a token in the
        // query.
        assertTrue(webPage().matches("http://.*/page/rank-list\\?idx=10003&token=.*"));
        tap(R.id.anchor_icon);
        // Tapping the anchor's icon opens its card, which shows its ID.
        until(() -> shown("ID：10003") != null);
    }

    /** R21 */
    @Test
    public void theUserListFollowsWhoComesAndGoes() throws Exception {
        start(10005, "123456");
        watch("小鹿");
        assertNull(head(10006));

        // The user list adds 10006 when its client joins and drops it when the client closes.
        RoomClient other = client(10006, 10002);
        until(() -> head(10006) != null);
        other.close();
        until(() -> head(10006) == null);
    }

    /** R22 */
    @Test
    public void aUserCardAddressesItsUser() throws Exception {
        RoomClient other = watchWith(client(10006, 10002));
        until(() -> head(10006) != null);

        tap(head(10006));
        until(() -> shown("路人甲") != null && shown("ID：10006") != null);
        // The at button sends the chat with the target's toIdx and its name in the text; the
        // whisper button sends chatType 2.
        tap(R.id.btn_at);
        type(R.id.chat_edit, "你好");
        tap(R.id.chat_send);
        assertTrue(other.next(0x3A102020, "测试用户对路人甲说：你好").contains("\"toIdx\":10006"));

        tap(head(10006));
        until(() -> shown("路人甲") != null);
        tap(R.id.btn_whisper);
        type(R.id.chat_edit, "悄悄话");
        tap(R.id.chat_send);
        assertTrue(other.next(0x3A102020, "测试用户悄悄地对路人甲说：悄悄话").contains("\"chatType\":2"));
    }

    /**
     * R22: replies that come late: the card keeps to the user last opened when an earlier user's
     * detail comes after it, and a follow answered after the card closed still reaches the header.
     */
    @Test
    public void aUserCardTakesLateReplies() throws Exception {
        // Anchor 10003 and viewer 10006 are both in the room before the test user enters.
        RoomClient anchor = anchor(10003);
        client(10006, 10003);
        start(10005, "123456");
        watch("阿星");
        until(() -> head(10006) != null && view(R.id.peer_follow).isShown());

        // The detail request for 10006 is held while its card is closed and the anchor's card is
        // opened; when the held reply finally arrives, the card must still show the anchor.
        CountDownLatch[] detail = holdRequests(ApiUrls.getUserDetailUrl(), "\"idx\":10006");
        tap(head(10006));
        host.pressBack();
        tap(R.id.anchor_icon);
        until(() -> shown("ID：10003") != null && "阿星".contentEquals(((TextView) view(R.id.username)).getText()));
        detail[0].countDown();
        // Waits up to 10 s for the held reply, then gives it time to reach the main thread before
        // reading the name.
        assertTrue(detail[1].await(10, TimeUnit.SECONDS));
        Thread.sleep(300); // its reply reaches the main thread
        run(500);
        assertEquals("阿星", ((TextView) view(R.id.username)).getText().toString());

        // The follow request is held while the card closes; its late reply must still hide the
        // header's follow button.
        CountDownLatch[] follow = holdRequests(ApiUrls.followUrl(), "\"idx\":10003");
        tap(R.id.btn_follow);
        host.pressBack();
        run(300);
        follow[0].countDown();
        until(() -> !view(R.id.peer_follow).isShown());
        assertTrue(anchor.next(0x3A300100).contains("\"fromIdx\":10005"));
    }

    /**
     * The app's requests to the address whose body holds the text wait until the first latch
     * opens (a slow network); the second opens when the reply is in.
     */
    private static CountDownLatch[] holdRequests(String url, String text) throws ReflectiveOperationException {
        // latch holds the matching requests, and answered opens once a held request's reply is in.
        CountDownLatch latch = new CountDownLatch(1), answered = new CountDownLatch(1);
        Field field = RxHttp.class.getDeclaredField("client");
        field.setAccessible(true);
        // Rebuilds RxHttp's static client field with this interceptor added; a second call wraps
        // the client again, so the holds stack.
        field.set(null, ((OkHttpClient) field.get(null)).newBuilder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            // The body is copied into a buffer to match on its text, and a request without a body
            // leaves the buffer empty.
            if (chain.request().body() != null) {
                chain.request().body().writeTo(body);
            }
            // A request whose URL does not start with url, or whose body lacks text, goes on at
            // once.
            if (!chain.request().url().toString().startsWith(url) || !body.readUtf8().contains(text)) {
                return chain.proceed(chain.request());
            }
            try {
                // A held request waits at most 20 s and then goes on even if the latch was never
                // opened.
                latch.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Interruption becomes an IOException, the checked exception that an interceptor
                // may throw.
                throw new java.io.IOException(e);
            }
            okhttp3.Response reply = chain.proceed(chain.request());
            answered.countDown();
            return reply;
        }).build());
        return new CountDownLatch[]{latch, answered};
    }

    /** R24 */
    @Test
    public void aViewerIsMutedThenKickedByTheAnchor() throws Exception {
        RoomClient anchor = watchWith(anchor(10002));

        // A type 3 frame mutes the viewer with a toast; a type 1 frame with a reason sends the
        // viewer back to the main screen with a notice.
        anchor.send(0x3A400400, "{\"fromIdx\":10002,\"toIdx\":10005,\"type\":3,\"reason\":\"\"}");
        until(() -> toasts().contains("你已被禁言"));
        anchor.send(0x3A400400, "{\"fromIdx\":10002,\"toIdx\":10005,\"type\":1,\"reason\":\"扰乱房间秩序\"}");
        until(() -> host.top(MainActivity.class) != null && shown("你已被请出直播间") != null);
    }

    /** R27 */
    @Test
    public void aViewerSharesTheRoom() throws Exception {
        start(10005, "123456");
        watch("小鹿");

        tap(R.id.more);
        tap("分享");
        until(() -> view(R.id.share_wx) != null);
        // The share target button ends in a success toast.
        tap(R.id.share_wx);
        until(() -> toasts().contains("分享成功"));
    }

    /** R28 */
    @Test
    public void theFamilyPanelLeadsToAnotherFamilyRoom() throws Exception {
        start(10005, "123456");
        watch("小鹿");

        // The family title opens the panel listing the other family room, and tapping its cover
        // enters room 10003.
        tap(R.id.ly_family_title);
        until(() -> shown("阿星") != null);
        tapCover("阿星");
        until(() -> inRoom(10003));
    }

    /** R34 */
    @Test
    public void theRoomLetsGoOnANetworkLossAndComesBack() throws Exception {
        RoomClient other = watchWith(client(10006, 10003));
        swipe(R.id.view_root, true); // a room switch: still one network observer
        until(() -> inRoom(10003));

        // Losing the network brings a toast and leaves the room, which the other client sees as
        // the leave frame.
        network(false);
        until(() -> toasts().contains("网络不可用，请检查网络"));
        assertEquals("{\"idx\":10005}", other.next(0x3A000235));
        network(true);
        // Counts the entry frames for 10005 that the other client has received.
        LongSupplier entries = () -> other.frames.stream().filter(f -> (int) f[0] == 0x3A000234
                && ((String) f[1]).contains("\"idx\":10005")).count();
        // Waits for the re-entry and for the room to list this user again.
        until(() -> entries.getAsLong() >= 2 && RoomGlobals.roomInfo.getUser(me()) != null);
        // The extra second lets any duplicate entry or toast arrive before both counts are
        // checked.
        run(1000);
        assertEquals(2, entries.getAsLong()); // the slide's and the re-entry
        assertEquals(1, Collections.frequency(toasts(), "网络不可用，请检查网络"));
    }

    /** R25: the target's app answers an admin's tool box request with its own figures */
    @Test
    public void theToolBoxAnswersAnAdmin() throws Exception {
        RoomClient admin = watchWith(client(10001, 10002));

        // A type 0 tool-box frame from the admin to 10005 must be answered by the app with a type
        // 1 frame from 10005 that names its phone type.
        admin.send(0x3A800000, "{\"type\":0,\"fromIdx\":10001,\"toIdx\":10005,\"anchorIdx\":10002,\"roomId\":10002}");
        until(() -> admin.find(0x3A800000, "\"type\":1") != null);
        String reply = admin.find(0x3A800000, "\"type\":1");
        assertTrue(reply.contains("\"fromIdx\":10005") && reply.contains("\"phoneType\":\"Android\""));
    }

    /** R23, R25: an admin's card of a viewer opens the viewer's tool box */
    @Test
    public void anAdminOpensAViewersToolBox() throws Exception {
        RoomClient viewer = client(10006, 10002);
        start(10001, "admin123");
        watch("小鹿");
        until(() -> head(10006) != null);

        // The admin's card for 10006 offers the tool box; choosing it sends the viewer a type 0
        // request, and the viewer's type 1 answer fills the admin's screen with fields such as the
        // IP.
        manage(10006, "巡管工具箱");
        assertTrue(viewer.next(0x3A800000).contains("\"type\":0"));
        // the viewer's app answers with its figures (UserComponent.postUserToolBox)
        viewer.send(0x3A800000, "{\"type\":1,\"fromIdx\":10006,\"toIdx\":10001,\"roomId\":10002,\"loginType\":1,"
                + "\"netShop\":\"\",\"userIp\":\"10.0.0.6\",\"roomIp\":\"127.0.0.1\",\"roomPort\":\"8849\","
                + "\"appName\":\"奶昔\",\"appBuildVersion\":\"1.0\",\"appVersionCode\":\"1\",\"channelCode\":\"0\","
                + "\"phoneName\":\"Pixel\",\"phoneModel\":\"Pixel 8\",\"phoneType\":\"Android\",\"phoneVer\":\"15\"}");
        until(() -> shown("用户IP") != null && shown("10.0.0.6") != null);
    }

    /** Buffering in the middle of playback makes the room's player anew */
    @Test
    public void bufferingDuringPlaybackRemakesThePlayer() throws Exception {
        start(10005, "123456");
        RoomActivity room = watch("小鹿");
        run(500); // playback has begun
        PlayFragment player = (PlayFragment) room.getSupportFragmentManager().findFragmentByTag("video");

        // The fragment's private player and the SDK's private listener are read by reflection, and
        // the loading event is sent straight to that listener, as when playback stalls.
        Field sdk = TXLivePlayer.class.getDeclaredField("listener"), fragment = PlayFragment.class.getDeclaredField("player");
        sdk.setAccessible(true);
        fragment.setAccessible(true);
        ((ITXLivePlayListener) sdk.get(fragment.get(player))).onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_LOADING, new Bundle());
        run(300);
        Fragment now = room.getSupportFragmentManager().findFragmentByTag("video");
        // After 300 ms the video tag must hold a new PlayFragment instance, not the old one.
        assertTrue(now instanceof PlayFragment && now != player);
    }
}
