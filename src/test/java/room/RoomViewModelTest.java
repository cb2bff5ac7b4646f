/*
 * Checks, without a server, how RoomViewModel frames outgoing packets and what it posts for each
 * incoming one. Frames are built with buildPacket, the 22-byte header is parsed with
 * Protocol.Header, and the whole frame is handed to dispatchReceived in a RingBuffer, as
 * SocketManager does. The fixed idx values for the user, the anchor and another member let each
 * test steer which branch of a packet's handling runs.
 */
package room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.item.BaseItem;
import app.item.FullSpanItem;
import app.item.GridItem;
import app.item.SpannedItem;
import entity.SocketInfo;
import entity.UserInfo;
import global.UserDetailManager;

/**
 * The room socket's framing and what RoomViewModel posts for each packet it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomViewModelTest {
    /**
     * Three distinct ids, so sender, target and anchor checks can tell them apart.
     */
    private static final int ME = 7, ANCHOR = 9, OTHER = 8;
    private final List<BaseItem> events = new CopyOnWriteArrayList<>();
    private RoomViewModel model;

    @Subscribe
    public void onEvent(BaseItem event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registered before any packet is handled, so every post reaches the events list.
        EventBus.getDefault().register(this);
        model = new RoomViewModel(RuntimeEnvironment.getApplication());
        // The user is a viewer (isAnchor false) in ANCHOR's room unless a test switches that. The
        // anchor's UserInfo is set so chat can be checked with assertSame against it.
        UserDetailManager.getInstance().idx = ME;
        RoomGlobals.anchorIdx = ANCHOR;
        RoomGlobals.isAnchor = false;
        UserInfo anchor = new UserInfo();
        anchor.idx = ANCHOR;
        RoomGlobals.roomInfo.anchorInfo = anchor;
    }

    @After
    public void tearDown() {
        model.onCleared();
        EventBus.getDefault().unregister(this);
    }

    /** Hands the model a frame as SocketManager does: parsed header, whole frame in the buffer. */
    private void receive(int cmd, String body) {
        // The buffer is sized to exactly one frame and its range covers all of it, so
        // dispatchReceived sees a single whole frame.
        byte[] frame = model.buildPacket(cmd, body);
        Protocol.Header header = new Protocol.Header();
        header.parse(Arrays.copyOf(frame, 22));
        RingBuffer buffer = new RingBuffer(frame.length);
        System.arraycopy(frame, 0, buffer.data, 0, frame.length);
        buffer.setRange(0, frame.length);
        // Cleared just before dispatch, so the events list holds only what this one packet posts.
        events.clear();
        model.dispatchReceived(header, buffer);
    }

    private BaseItem only() {
        // The message lists every posted event, which shows what went wrong when the count is not
        // one.
        assertEquals(events.toString(), 1, events.size());
        return events.get(0);
    }

    @Test
    public void framesAreBigEndianWithTheirLengthAndASequence() {
        // Worked example: the body's 8 ASCII bytes plus two CJK characters at 3 UTF-8 bytes each
        // give n = 14, so the frame is 36 bytes and the length field is 28. That field is the
        // frame length minus the first 8 bytes, and ByteBuffer reads big-endian by default.
        byte[] first = model.buildPacket(0x3A101010, "{\"m\":\"你好\"}");
        byte[] second = model.buildPacket(0x3A111111, "");
        int n = "{\"m\":\"你好\"}".getBytes(StandardCharsets.UTF_8).length;

        ByteBuffer b = ByteBuffer.wrap(first);
        assertEquals(22 + n, first.length);
        assertEquals(0x3A101010, b.getInt(0));
        assertEquals(14 + n, b.getInt(4));
        assertEquals(0x3A101010, b.getInt(8));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - b.getInt(12)) < 5);
        // The sequence field starts at 1 for a new model and rises by one per built packet, as the
        // second frame's 2 shows.
        assertEquals(1, b.getInt(16));
        assertEquals(0, b.getShort(20));
        assertArrayEquals("{\"m\":\"你好\"}".getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(first, 22, first.length));
        assertEquals(2, ByteBuffer.wrap(second).getInt(16));

        Protocol.Header header = new Protocol.Header();
        header.parse(Arrays.copyOf(first, 22));
        assertEquals(0x3A101010, header.command);
        assertEquals(header.command, header.code);
        assertEquals(n, header.bodyLength);
        // Parsing reads only the header, so an empty-body frame of exactly 22 bytes gives
        // bodyLength 0.
        header.parse(second);
        assertEquals(0, header.bodyLength);
    }

    @Test
    public void kickGoesToTheSenderTheTargetOrAToast() {
        // A body that is not JSON is posted as a toast-like GridItem with item type 532 and the
        // raw text.
        receive(977273857, "没有权限");
        assertEquals("没有权限", ((GridItem) only()).payloads[0]);
        assertEquals(532, only().itemType);

        // When the user is the sender, the parsed KickUser is posted as a FullSpanItem.
        receive(977273857, "{\"fromIdx\":" + ME + ",\"toIdx\":" + OTHER + ",\"type\":1}");
        assertEquals(OTHER, ((SocketInfo.KickUser) ((FullSpanItem) only()).payloads[0]).toIdx);

        // When the user is the target, the kick's type picks the item: 1 gives a GridItem with
        // span 1 carrying the reason, 3 gives a SpannedItem with span 3.
        receive(977273857, "{\"fromIdx\":" + ANCHOR + ",\"toIdx\":" + ME + ",\"type\":1,\"reason\":\"扰乱房间秩序\"}");
        GridItem kicked = (GridItem) only();
        assertEquals(1, kicked.spanSize);
        assertEquals("扰乱房间秩序", kicked.payloads[0]);

        receive(977273857, "{\"fromIdx\":" + ANCHOR + ",\"toIdx\":" + ME + ",\"type\":3}");
        assertEquals(3, ((SpannedItem) only()).spanSize);

        // A kick between two other users posts nothing.
        receive(977273857, "{\"fromIdx\":" + ANCHOR + ",\"toIdx\":" + OTHER + ",\"type\":1}");
        assertTrue(events.isEmpty());
    }

    @Test
    public void chatKeepsPrivateLinesToSenderAndTargetAndHidesSecretSenders() {
        // Announces OTHER with userName b, so that later chat lines can resolve the sender's
        // nickname.
        receive(973079092, "{\"idx\":" + OTHER + ",\"userName\":\"b\"}");

        // A private line between others (OTHER to ANCHOR) is dropped; the one to ME is kept, with
        // toUser left null.
        receive(974135328, "{\"idx\":" + OTHER + ",\"toIdx\":" + ANCHOR + ",\"chatType\":2,\"chatMessage\":\"x\"}");
        assertTrue(events.isEmpty());

        receive(974135328, "{\"idx\":" + OTHER + ",\"toIdx\":" + ME + ",\"chatType\":2,\"chatMessage\":\"x\"}");
        SocketInfo.ChatInfo chat = (SocketInfo.ChatInfo) only().payloads[0];
        assertEquals("b", chat.fromUser.nickname);
        assertNull(chat.toUser);

        // With isHide 1 the sender is replaced by the shared secretUserInfo, while toUser resolves
        // to the room's anchor.
        receive(974135328, "{\"idx\":" + OTHER + ",\"toIdx\":" + ANCHOR + ",\"chatType\":1,\"isHide\":1}");
        chat = (SocketInfo.ChatInfo) only().payloads[0];
        assertSame(RoomGlobals.secretUserInfo, chat.fromUser);
        assertSame(RoomGlobals.roomInfo.anchorInfo, chat.toUser);
    }

    @Test
    public void usersAreAnnouncedOnceAndRemovedOnlyWhenKnown() {
        // The user list refreshes anchorInfo itself, with userName read into nickname.
        receive(973079074, "[{\"idx\":" + ANCHOR + ",\"userName\":\"a\"},{\"idx\":" + ME + "}]");
        assertEquals("a", RoomGlobals.roomInfo.anchorInfo.nickname);

        // A new member posts 3 events, the same member again posts none, and the user itself posts
        // 2.
        receive(973079092, "{\"idx\":" + OTHER + ",\"rankLevels\":2}");
        assertEquals(3, events.size());
        receive(973079092, "{\"idx\":" + OTHER + "}");
        assertTrue(events.isEmpty());
        receive(973079092, "{\"idx\":" + ME + "}");
        assertEquals(2, events.size());

        // A removal posts the removed UserInfo once; removing an unknown idx posts nothing.
        receive(973079093, "{\"idx\":" + OTHER + "}");
        assertEquals(OTHER, ((UserInfo) ((FullSpanItem) only()).payloads[0]).idx);
        receive(973079093, "{\"idx\":" + OTHER + "}");
        assertTrue(events.isEmpty());
    }

    @Test
    public void theAnchorClosesOnAFailedHeartbeatOrTheThirdMiss() {
        // A heartbeat reply with result 0 is ignored for a viewer. For the anchor, result 1 is
        // accepted and result 0 posts GridItem 521.
        receive(975315490, "{\"result\":0}");
        assertTrue(events.isEmpty());

        RoomGlobals.isAnchor = true;
        receive(975315490, "{\"result\":1}");
        assertTrue(events.isEmpty());
        receive(975315490, "{\"result\":0}");
        assertEquals(521, ((GridItem) only()).itemType);

        // checkHeartbeat does not go through receive, so the list is cleared by hand. The first
        // two misses post nothing; the third posts 521.
        events.clear();
        model.checkHeartbeat();
        model.checkHeartbeat();
        assertTrue(events.isEmpty());
        model.checkHeartbeat();
        assertEquals(521, ((GridItem) only()).itemType);
    }

    @Test
    public void liveEndAndARefusedEntryReachTheRoom() {
        // A live-end notice only counts when its anchorIdx is this room's anchor; it is then
        // posted under its own command code.
        receive(976420915, "{\"anchorIdx\":" + OTHER + "}");
        assertTrue(events.isEmpty());
        receive(976420915, "{\"anchorIdx\":" + ANCHOR + "}");
        assertEquals(976420915, ((GridItem) only()).itemType);

        RoomGlobals.isAnchor = true;
        // For the anchor, the end-of-live summary is posted as a GridItem carrying the parsed
        // LiveEndAnchor.
        receive(973209634, "{\"totalUser\":3,\"lrStartTime\":\"2024-01-01T20:15:00\"}");
        assertEquals(3, ((SocketInfo.LiveEndAnchor) ((GridItem) only()).payloads[0]).totalUser);

        // A refused entry's plain-text body is posted as is, as the room-password test expects.
        receive(976420867, "房间密码错误");
        assertEquals("房间密码错误", ((GridItem) only()).payloads[0]);
    }
}
