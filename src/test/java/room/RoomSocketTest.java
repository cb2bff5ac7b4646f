/*
 * Runs whole room jobs through the app's RoomViewModel against the in-process room server, with
 * the other members of a room as RoomClient sockets that enter before or alongside the app. Each
 * test signs in, joins with RoomServerTest.join, then waits for posted events by class and item
 * code while checking the frames the other clients receive. Outgoing room packets are posted to
 * EventBus as SpanItem 512 by the post helper, so they take the same path as the app's own sends.
 */
package room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import app.item.BaseItem;
import app.item.FullSpanItem;
import app.item.GridItem;
import app.item.SpannedItem;
import entity.SocketInfo;
import entity.UserInfo;

/**
 * The room jobs: entering, switching rooms, chat, kicks, room passwords and the heartbeat.
 */
public class RoomSocketTest extends RoomServerTest {
    @Test
    public void viewerEntersAndGetsTheUserListWithTheAnchor() throws Exception {
        // The app user is the idx signInAsGuest returns, while seeded user 10005 is already in
        // anchor 10002's room over a plain socket, so the user list must hold both.
        int me = signInAsGuest();
        signInAs(me);
        RoomClient other = client(10005).enter(10002);

        join(10002, null, false);

        // The welcome text arrives twice under 976420866, as a GridItem and as a SpannedItem, and
        // both must carry the same string.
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
        // The member already in the room must get a 0x3A000234 frame whose body holds the JSON
        // fragment with this newcomer's idx.
        other.next(0x3A000234, "\"idx\":" + me + ",");
    }

    @Test
    public void switchingRoomsStartsANewUserMap() throws Exception {
        enterAs(10005, 10002);
        assertNotNull(RoomGlobals.roomInfo.getUser(10005));

        // The command is sent while the first socket is still open and before closeSocket, so the
        // server gets it on that connection.
        model.sendRoomCommand(976421427);
        model.closeSocket();
        // Without clearing, awaitEvent would match the first room's user list and the test would
        // check the new room before it is entered.
        events.clear();
        join(10003, null, false);
        awaitEvent(FullSpanItem.class, 973079074);

        assertEquals(10003, RoomGlobals.roomInfo.anchorInfo.idx);
        // No user from the first room is left, so joining builds a new user map rather than adding
        // to the old one.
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
        // Ten public lines sent back to back must all reach client c: the count check below fails
        // if any one of the posts is dropped.
        for (int i = 0; i < 10; i++) {
            post(0x3A101010, chat); // sent at once, one after another: none is lost
        }
        c.next(0x3A102020, "大家好");
        await(() -> c.frames.stream().filter(f -> ((String) f[1]).contains("大家好")).count() == 10);
        // The earlier private line to 10006 never reached c, so private chat only reaches its
        // target.
        assertNull(c.find(0x3A102020, "悄悄地"));

        // The reverse direction: the app user 10005 must not see c's private line to 10006, but
        // does see b's public one, with the sender resolved to 10006.
        c.chat(2, 10006, "secret");
        b.next(0x3A102020, "secret");
        b.chat(1, 0, "hello");
        await(() -> chat("hello") != null);
        assertEquals(10006, chat("hello").fromUser.idx);
        assertNull(chat("secret"));
    }

    /**
     * Returns the first chat line (SpannedItem 974135328) whose ChatInfo text equals the message,
     * or null.
     */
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

        // The app user 10001 kicks 10006 with a reason; the KickUser travels as a 0x3A400400
        // packet.
        post(0x3A400400, new SocketInfo.KickUser(1, 10006, "扰乱房间秩序"));

        assertTrue(target.next(0x3A400401).contains("扰乱房间秩序"));
        // As the sender, the app gets the kick back as a FullSpanItem 977273857, the same case
        // RoomViewModelTest checks with fromIdx equal to the user.
        SocketInfo.KickUser told = (SocketInfo.KickUser) awaitEvent(FullSpanItem.class, 977273857).payloads[0];
        assertEquals(10006, told.toIdx);
        assertEquals(10006, ((UserInfo) awaitEvent(FullSpanItem.class, 973079093).payloads[0]).idx);
        assertNull(RoomGlobals.roomInfo.getUser(10006));
        // Other members are told only the removed idx, as exactly {"idx":10006}.
        assertEquals("{\"idx\":10006}", watcher.next(0x3A000235));
    }

    @Test
    public void wrongRoomPasswordIsRefusedAndTheRightOneLetsIn() throws Exception {
        signInAs(10005);
        // With a wrong password, the refusal text is posted as GridItem 976420867 and no user list
        // follows.
        join(10004, "000000", false);
        assertEquals("房间密码错误", awaitEvent(GridItem.class, 976420867).payloads[0]);
        assertNull(find(FullSpanItem.class, 973079074));

        // The refused socket is closed before retrying; join reuses the same model because it is
        // already set.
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
            // The heartbeat task is run directly three times, each followed by 1.3 s of wall-clock
            // waiting, so the server's answer to each beat must arrive within that window.
            model.socket.heartbeatTask.run();
            long end = System.currentTimeMillis() + 1300;
            await(() -> System.currentTimeMillis() > end);
        }
        // Zero misses and no 521 event means every beat was answered; RoomViewModelTest shows 521
        // is posted on a failed heartbeat or the third miss.
        assertEquals(0, model.missedHeartbeats);
        assertNull(find(GridItem.class, 521));
    }
}
