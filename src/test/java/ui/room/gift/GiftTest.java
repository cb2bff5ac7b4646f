package ui.room.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.stream.Collectors;

import app.item.DefaultItem;
import app.item.PayloadItem;
import entity.SocketInfo;
import global.BaseConfig;
import global.UserDetailManager;
import room.RoomClient;
import room.RoomGlobals;
import room.RoomServerTest;

/**
 * Gifts in a live room: the catalogue from the server, sending, and what every client receives.
 */
public class GiftTest extends RoomServerTest {

    @Before
    public void loadCatalogue() {
        RoomGlobals.giftItems = new ArrayList<>();
        RoomGlobals.giftMap.clear();
        RoomGlobals.vipEnterMap.clear();
        BaseConfig.load();
        await(() -> RoomGlobals.giftMap.size() > 0);
    }

    private static SocketInfo.GiftSocketInfo gift(int itemId, int quantity) {
        SocketInfo.GiftSocketInfo info = new SocketInfo.GiftSocketInfo();
        info.idx = UserDetailManager.getInstance().idx;
        info.anchorIdx = RoomGlobals.userIdx;
        info.toIdx = RoomGlobals.userIdx;
        info.roomId = RoomGlobals.roomId;
        info.itemId = itemId;
        info.itemQuantity = quantity;
        info.sendType = RoomGlobals.giftMap.get(itemId).sendType;
        return info;
    }

    @Test
    public void theCatalogueFillsTheTabsQuantitiesGiftsAndEntrances() {
        assertEquals("[礼物, 幸运, 豪华]", RoomGlobals.giftHeadItems.stream().map(h -> h.typeName)
                .collect(Collectors.toList()).toString());
        assertEquals("[1, 10, 66, 99, 520]", RoomGlobals.giftSendItems.stream().map(s -> s.send)
                .collect(Collectors.toList()).toString());
        assertEquals(RoomGlobals.giftItems.size(), RoomGlobals.giftMap.size());
        assertEquals(2, RoomGlobals.giftMap.get(5).sendType);
        assertTrue(RoomGlobals.giftMap.get(5).svgaUrl.matches("http://.*/svga/car\\.svga"));
        assertEquals("公爵", RoomGlobals.vipEnterMap.get(2).name);
    }

    @Test
    public void sendingDebitsTheCoinsAndEveryClientReceivesTheGift() throws Exception {
        RoomClient other = client(10006).enter(10002);
        enterAs(10005, 10002);
        assertEquals(5000, UserDetailManager.getInstance().coin);

        post(0x3A900000, gift(2, 10));

        SocketInfo.GiftReceiveInfo got = (SocketInfo.GiftReceiveInfo) awaitEvent(PayloadItem.class, 982515968).payloads[0];
        assertEquals(4900, got.owncash);
        assertEquals(4900, UserDetailManager.getInstance().coin);
        assertSame(RoomGlobals.giftMap.get(2), got.sendGift);
        assertEquals("测试用户", got.fromUser.nickname);
        assertEquals(10002, got.toUser.idx);
        assertTrue(other.next(0x3A900100).contains("\"owncash\":4900"));
        SocketInfo.CharmAdd charm = (SocketInfo.CharmAdd) awaitEvent(DefaultItem.class, 982515969).payloads[0];
        assertEquals(100f, charm.addScore, 0);
        signInAs(10005);
        assertEquals(4900, UserDetailManager.getInstance().coin);
    }

    @Test
    public void aGiftTheCoinsDoNotCoverIsRefused() throws Exception {
        RoomClient other = client(10005).enter(10002);
        enterAs(10006, 10002);

        post(0x3A900000, gift(6, 1));

        assertEquals("余额不足，请充值", awaitEvent(PayloadItem.class, 982516224).payloads[0]);
        other.chat(1, 0, "after");
        awaitEvent(app.item.SpannedItem.class, 974135328);
        assertEquals(null, find(PayloadItem.class, 982515968));
        assertEquals(10, UserDetailManager.getInstance().coin);
    }
}
