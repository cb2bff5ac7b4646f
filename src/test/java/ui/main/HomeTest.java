/*
 * Exercises the main screen's home tabs through the app host: hot-list paging and entering a room,
 * leaving by repeated back, server-given tabs, the follow page's empty state, search history and
 * paging, going live and recreation. The page helper finds the pager's on-screen page by its
 * offset. Most waits use runUntil with a condition. Fixed runs come after smooth scrolls and taps
 * whose effect is not awaited.
 */
package ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mixiu.naixi.R;

import org.junit.Test;

import java.time.Duration;

import global.UserDetailManager;
import testing.JobTest;
import ui.dialog.CommonDialog;
import ui.dialog.UpdateDialog;
import ui.room.RoomActivity;
import ui.room.StartLiveActivity;
import ui.user.PersonDetailActivity;

/** M13-M19: the main screen's home tabs, their lists, the follow page and the search. */
public class HomeTest extends JobTest {
    /** The home tab's page on screen. */
    private View page() {
        // Pager children sit side by side at position times width, so the shown page is matched by
        // its left edge, not by child index. With width 1080 and current item 2, it is the child
        // whose left is 2160.
        ViewPager pager = host.top().findViewById(R.id.home_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page");
    }

    /** Whether the home tab's page on screen shows the text, once the pager holds its pages. */
    private boolean pageShows(String shown) {
        ViewPager pager = host.top().findViewById(R.id.home_vp);
        // Pager and child count are checked first because page() throws when no child matches,
        // which would end runUntil instead of letting it retry.
        return pager != null && pager.getChildCount() > 0 && text(page(), shown) != null;
    }

    private RecyclerView list(View root) {
        return (RecyclerView) find(root, v -> v instanceof RecyclerView);
    }

    /** The user scrolls the list to its end. */
    private void scrollToEnd(RecyclerView list) {
        // Smooth scroll animates over frames; the two-second run lets it reach the end so the next
        // page is asked for.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        host.run(Duration.ofSeconds(2));
    }

    @Test
    public void hotListPagesAndOpensARoom() throws Exception {
        liveGuests(20);
        startSignedIn(10005, "123456");
        host.runUntil(() -> pageShows("小鹿"));
        RecyclerView hot = list(page());
        // The first load holds 21 items, with the banner at position 4 as view type 200; scrolling
        // to the end grows it to 24.
        assertEquals(21, hot.getAdapter().getItemCount());
        assertEquals(200, hot.getAdapter().getItemViewType(4)); // the banner
        scrollToEnd(hot);
        host.runUntil(() -> hot.getAdapter().getItemCount() == 24);

        // After scrolling back, the half-second run lays the top rows out again, so a cover view
        // exists for find.
        hot.scrollToPosition(0);
        host.run(Duration.ofMillis(500));
        click(find(page(), v -> v.getId() == R.id.cover));
        host.runUntil(() -> host.top(RoomActivity.class) != null);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = startSignedIn(10005, "123456");
        // The update dialog is awaited so the first back press closes it. The second press only
        // shows the exit toast and keeps the main screen. The third leaves, so no activity is on
        // top.
        host.runUntil(() -> dialog(UpdateDialog.class) != null);
        host.pressBack();
        host.pressBack();
        assertEquals(main.getString(R.string.exit_tips), toast());
        assertEquals(main, host.top());
        host.pressBack();
        host.run(Duration.ofMillis(100));
        assertNull(host.top());
    }

    @Test
    public void tabsFromTheServerNewcomersAndMessages() {
        startSignedIn(10005, "123456");
        // The tab's label comes from the server, so it is awaited before the tap.
        host.runUntil(() -> text("新秀") != null);
        clickText("新秀");
        host.runUntil(() -> pageShows("糖糖"));
        assertEquals(3, list(page()).getAdapter().getItemCount());

        assertOpensPage(host.top().findViewById(R.id.home_msg), "/page/message");
    }

    @Test
    public void followTabRecommendsUntilTheUserFollowsFromSearch() {
        loginWithWechat();
        host.runUntil(() -> text("关注") != null);
        clickText("关注");
        host.runUntil(() -> pageShows("小鹿"));
        // The follow page's view is kept so the same page is checked after returning from search.
        View follow = page();
        assertNotNull(text(follow, host.top().getString(R.string.none_data_follow)));

        click(host.top().findViewById(R.id.home_search));
        host.runUntil(() -> host.top(SearchActivity.class) != null);
        ((EditText) host.top().findViewById(R.id.search)).setText("小鹿");
        click(host.top().findViewById(R.id.txt_search));
        host.runUntil(() -> text(host.top().findViewById(R.id.search_anchor_list), "小鹿") != null);
        click(host.top().findViewById(R.id.follow_state));
        // The half-second run lets the follow tap take effect before leaving search.
        host.run(Duration.ofMillis(500));
        host.pressBack();
        host.runUntil(() -> host.top(MainActivity.class) != null);

        // Tapping the empty-state area reloads the page, which then shows its anchor list with the
        // newly followed 小鹿.
        click(follow.findViewById(R.id.ly_no_data));
        host.runUntil(() -> follow.findViewById(R.id.anchors_recyclerview).isShown() && text(follow, "小鹿") != null);
    }

    @Test
    public void searchKeepsHistoryChipsUntilDeleted() {
        startSignedIn(10005, "123456");
        click(host.top().findViewById(R.id.home_search));
        host.runUntil(() -> host.top(SearchActivity.class) != null);
        SearchActivity search = host.top(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search)).setText("阿");
        click(search.findViewById(R.id.txt_search));
        host.runUntil(() -> text(search.findViewById(R.id.search_anchor_list), "阿星") != null);
        click(search.findViewById(R.id.txt_cancel));
        // Cancel returns to the history list, which now holds the keyword as a chip.
        assertNotNull(text(history(search), "阿"));

        host.pressBack();
        click(host.top().findViewById(R.id.home_search));
        // A different instance is required, so the chip below must have outlived the first search
        // screen.
        host.runUntil(() -> host.top(SearchActivity.class) != null && host.top() != search);
        SearchActivity again = host.top(SearchActivity.class);
        clickText("阿");
        host.runUntil(() -> text(again.findViewById(R.id.search_anchor_list), "阿星") != null);
        clickText("阿星");
        host.runUntil(() -> host.top(PersonDetailActivity.class) != null);
        host.pressBack();

        // M37: a long press offers to delete the chip.
        click(again.findViewById(R.id.txt_cancel));
        // performLongClick returns true only when a handler consumed the long press.
        assertTrue(text(history(again), "阿").performLongClick());
        host.runUntil(() -> dialog(CommonDialog.class) != null);
        click(dialog(CommonDialog.class).getView().findViewById(R.id.tv_ok));
        // Confirming the dialog removes the chip; with no chips left, the empty tips show.
        assertNull(text(history(again), "阿"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_empty_tips).getVisibility());
    }

    private static View history(SearchActivity search) {
        return search.findViewById(R.id.search_history_list);
    }

    @Test
    public void secondSearchAfterPagingStartsAnew() throws Exception {
        liveGuests(25);
        startSignedIn(10005, "123456");
        click(host.top().findViewById(R.id.home_search));
        host.runUntil(() -> host.top(SearchActivity.class) != null);
        SearchActivity search = host.top(SearchActivity.class);
        EditText keyword = search.findViewById(R.id.search);
        keyword.setText("游客");
        click(search.findViewById(R.id.txt_search));
        RecyclerView results = search.findViewById(R.id.pull_refresh_list);
        // Twenty results make the first page; scrolling to the end brings all 25.
        host.runUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 20);
        scrollToEnd(results);
        host.runUntil(() -> results.getAdapter().getItemCount() == 25);

        keyword.setText("小鹿");
        click(search.findViewById(R.id.txt_search));
        // Exactly one result means the new keyword replaced the paged list instead of appending to
        // it.
        host.runUntil(() -> results.getAdapter().getItemCount() == 1);
        assertNotNull(text(results, "小鹿"));
    }

    @Test
    public void goLiveAsksForPhoneThenPermissionsAndSharesTheStart() {
        loginWithWechat();
        // The user signed in through WeChat is sent to the real-name page by the go-live tab.
        assertOpensPage(host.top().findViewById(R.id.tab_live_page), "/page/realname");

        restartApp();
        startSignedIn(10005, "123456");
        // The wait lets user 10005's detail load before the go-live tap.
        host.runUntil(() -> UserDetailManager.getInstance().idx == 10005);
        click(host.top().findViewById(R.id.tab_live_page));
        host.allowPermissions();
        host.runUntil(() -> host.top(StartLiveActivity.class) != null);

        // M36: the start is shared on WeChat first, then the room opens.
        StartLiveActivity start = host.top(StartLiveActivity.class);
        ImageView wechat = start.findViewById(R.id.share_wx);
        click(wechat);
        // The drawable's resource shows the WeChat share switched to its selected icon before the
        // start.
        assertEquals(R.mipmap.share_wx_sel, shadowOf(wechat.getDrawable()).getCreatedFromResId());
        click(start.findViewById(R.id.btn_start));
        host.runUntil(() -> host.top(RoomActivity.class) != null);
    }

    @Test
    public void aTurnedMainScreenKeepsOneTabBarThatSwitchesPages() {
        startSignedIn(10005, "123456");
        // Back closes the update dialog, and recreate rebuilds the main screen as a turned device
        // would.
        host.runUntil(() -> dialog(UpdateDialog.class) != null);
        host.pressBack();
        host.recreate();
        MainActivity main = host.top(MainActivity.class);
        // After recreation, the tab container holds exactly one child, and the personal tab still
        // switches pages, hiding the home search.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.tab)).getChildCount());
        click(main.findViewById(R.id.tab_personal_page));
        assertFalse(main.findViewById(R.id.home_search).isShown());
    }
}
