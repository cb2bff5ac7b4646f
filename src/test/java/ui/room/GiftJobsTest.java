package ui.room;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mixiu.naixi.R;

import org.junit.Test;

import java.util.List;

import global.UserDetailManager;
import room.RoomClient;
import testing.RoomJobs;
import ui.room.gift.GiftOddsView;

/**
 * Gift jobs in a room entered from the hot list (missing.md §7): the test user 10005 watches
 * 小鹿's room; the admin 10001 (a million coins) sends from a room-protocol client.
 */
public class GiftJobsTest extends RoomJobs {
    /** R12, R13, R19 */
    @Test
    public void aViewerSendsAGiftFromTheDialogAndTheCharmRises() throws Exception {
        RoomClient other = watchWith(client(10006, 10002));

        tap(R.id.gift);
        tap("棒棒糖");
        tap(R.id.gift_send);
        assertTrue(other.next(0x3A900100, "\"idx\":10005").contains("\"owncash\":4990"));
        until(() -> UserDetailManager.getInstance().coin == 4990);
        until(() -> ((TextView) view(R.id.charm_value)).getText().toString().equals("魅力值 1210"));
    }

    /** R14 */
    @Test
    public void aGiftFromAnotherRunsAcrossTheRoom() throws Exception {
        RoomClient admin = watchWith(client(10001, 10002));

        admin.send(0x3A900000, "{\"idx\":10001,\"toIdx\":10002,\"itemId\":1,\"itemQuantity\":10,\"sendType\":0}");
        until(() -> within(R.id.gift_runway, "奶昔管理员"));
    }

    /** R15 */
    @Test
    public void aBigLuckyWinShowsItsOdds() throws Exception {
        RoomClient admin = watchWith(client(10001, 10002));

        // 520 lucky draws: their odds add up far past 500
        admin.send(0x3A900000, "{\"idx\":10001,\"toIdx\":10002,\"itemId\":3,\"itemQuantity\":520,\"sendType\":1}");
        until(() -> showsA(R.id.gift_runway, GiftOddsView.class));
    }

    /** R14, R16 */
    @Test
    public void aLargeGiftPlaysFullScreenAndRaisesABanner() throws Exception {
        RoomClient admin = watchWith(client(10001, 10002));
        List<String> banners = passing(R.id.odds_gift_float);

        admin.send(0x3A900000, "{\"idx\":10001,\"toIdx\":10002,\"itemId\":5,\"itemQuantity\":1,\"sendType\":2}");
        until(() -> shown("奶昔管理员 送给 小鹿 一辆跑车") != null);
        until(() -> banners.stream().anyMatch(b -> b.contains("奶昔管理员") && b.contains("跑车")));
    }
}
