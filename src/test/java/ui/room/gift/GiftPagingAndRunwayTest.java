/*
 * Checks two parts of the gift UI under Robolectric with no server behind them. The first part is
 * the pager transform, which reorders a flat gift list into padded two-row pages. The second is
 * the runway view, which merges repeats, limits how many gifts run at once and queues the rest; it
 * is read through its rows and runningHolders fields. The runway test drives the main looper by
 * hand, so each assertion sees the state before or after the queued work runs.
 */
package ui.room.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import entity.SocketInfo;
import entity.UserInfo;

/**
 * The gift grid's page order, and how the runway merges repeated gifts into one row.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPagingAndRunwayTest {

    @Test
    public void pagesReadRowByRowInAGridThatFillsColumnByColumn() {
        List<Integer> gifts = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        // With 4 columns a page holds 8 cells, and the grid places output index k in column k/2,
        // row k%2. Page one's top row therefore reads 0,1,2,3 and its bottom row 4,5,6,7. Page two
        // has 8 and 9 in its top row and is padded with nulls to a full 8 cells.
        assertEquals(Arrays.asList(0, 4, 1, 5, 2, 6, 3, 7, 8, null, 9, null, null, null, null, null),
                GridPagerUtils.transform(new TwoRowDataTransform<>(4), gifts));
        // Three items on 2 columns make one 4-cell page: 0 and 1 on top, then 2 and a null padding
        // cell below.
        assertEquals(Arrays.asList(0, 2, 1, null), GridPagerUtils.transform(new TwoRowDataTransform<>(2), gifts.subList(0, 3)));
        // No gifts gives no page at all, not a page of nulls.
        assertEquals(Collections.emptyList(), GridPagerUtils.transform(new TwoRowDataTransform<>(4), Collections.emptyList()));
    }

    private static SocketInfo.GiftReceiveInfo gift(int from, int item, int quantity) {
        SocketInfo.GiftReceiveInfo info = new SocketInfo.GiftReceiveInfo();
        info.idx = from;
        info.toIdx = 9;
        info.itemId = item;
        info.itemQuantity = quantity;
        info.fromUser = new UserInfo();
        info.fromUser.nickname = "u" + from;
        return info;
    }

    private static int childRows(GiftRunwayView runway) {
        int busy = 0;
        for (LinearLayout row : runway.rows) {
            busy += row.getChildCount();
        }
        return busy;
    }

    @Test
    public void repeatsOfAShownGiftCountUpInItsRowAndOthersQueueWhenTheRowsAreFull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftRunwayView runway = new GiftRunwayView(activity, null);
        activity.setContentView(runway);

        runway.enqueueGift(gift(1, 2, 10));
        shadowOf(Looper.getMainLooper()).idle();
        runway.enqueueGift(gift(1, 2, 10));
        runway.enqueueGift(gift(1, 2, 10));
        // The two repeats from the same sender, with the same item and quantity, fold into the
        // shown holder and raise its group to 3 rather than taking new rows.
        assertEquals(1, runway.runningHolders.size());
        assertEquals(3, runway.runningHolders.get(0).info.group);

        runway.enqueueGift(gift(1, 2, 1));
        runway.enqueueGift(gift(2, 2, 10));
        runway.enqueueGift(gift(3, 3, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, runway.runningHolders.size());
        assertEquals(4, childRows(runway));

        runway.enqueueGift(gift(4, 1, 1));
        runway.enqueueGift(gift(4, 1, 66));
        runway.enqueueGift(gift(1, 2, 10));
        assertEquals(4, runway.runningHolders.size());
        assertEquals(4, runway.runningHolders.get(0).info.group);

        runway.runningHolders.get(1).dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, runway.runningHolders.size());
        // The freed slot goes to the queued gift, which is added last. Sender 4's two gifts of
        // item 1 came out as one entry with group 2, even though their quantities (1 and 66)
        // differ.
        SocketInfo.GiftReceiveInfo queued = runway.runningHolders.get(3).info;
        assertEquals(4, queued.idx);
        assertEquals(2, queued.group);
        assertTrue(runway.runningHolders.get(3).running);
    }
}
