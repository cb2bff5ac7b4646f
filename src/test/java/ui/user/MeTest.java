/*
 * Every test starts through openMe, signed in as account 10005 with the Me tab showing its profile
 * name. Later steps tap rows and counters and then wait with host.runUntil for the screens or
 * texts that the server's answers bring. Back presses return to the main activity between steps.
 */
package ui.user;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.mixiu.naixi.R;

import org.junit.Test;

import common.util.PrefsUtil;
import global.AppGlobals;
import testing.JobTest;
import ui.main.AboutActivity;
import ui.main.MainActivity;
import ui.main.SetActivity;
import ui.room.BeautySetActivity;
import ui.view.SlidePhotoView;

/** M20-M22: the Me tab, its counters and lists, its menu, and the person pages. */
public class MeTest extends JobTest {
    /** 10005 signs in and opens the Me tab. */
    private MainActivity openMe() {
        MainActivity main = startSignedIn(10005, "123456");
        click(main.findViewById(R.id.tab_personal_page));
        // Waiting for the profile name ensures the tab has loaded the user before any counter or
        // menu is read.
        host.runUntil(() -> text("测试用户") != null);
        return main;
    }

    @Test
    public void countersOpenFollowsFansAndBlacklist() {
        MainActivity main = openMe();
        // The account starts with one follow and one fan.
        host.runUntil(() -> "1".equals(shown(R.id.follow_num)));
        assertEquals("1", shown(R.id.fans_num));

        click(main.findViewById(R.id.follow_num));
        host.runUntil(() -> host.top(UserListActivity.class) != null && text("小鹿") != null);
        // Tapping the follow-state button of the listed user unfollows them, and on return the Me
        // tab must refresh its follow counter to 0.
        click(host.top().findViewById(R.id.follow_state));
        host.pressBack();
        host.runUntil(() -> host.top() == main && "0".equals(shown(R.id.follow_num)));

        // The marks beside the counters open the same UserListActivity; the blacklist is told
        // apart by showing a different user.
        click(main.findViewById(R.id.fans_mark));
        host.runUntil(() -> host.top(UserListActivity.class) != null && text("小鹿") != null);
        host.pressBack();
        click(main.findViewById(R.id.blacklist_mark));
        host.runUntil(() -> host.top(UserListActivity.class) != null && text("路人甲") != null);
    }

    @Test
    public void menuAndWalletOpenTheirScreens() {
        MainActivity main = openMe();
        host.runUntil(() -> text("设置") != null);
        clickText("设置");
        host.runUntil(() -> host.top(SetActivity.class) != null);
        host.pressBack();
        clickText("关于");
        host.runUntil(() -> host.top(AboutActivity.class) != null);
        host.pressBack();
        clickText("美颜");
        host.runUntil(() -> host.top(BeautySetActivity.class) != null);
        host.pressBack();
        assertOpensPage(withText("帮助"), "/page/help");

        assertOpensPage(main.findViewById(R.id.rl_recharge), "/page/pay");
        assertOpensPage(main.findViewById(R.id.rl_withdraw), "/page/wallet");
    }

    @Test
    public void aStoredMenuOfFewerThanFourTabsStillOpensTheMeTab() {
        // Stores a personMenu with only three entries and no help entry; the Me tab must still
        // open and show the help entry.
        PrefsUtil.putString(AppGlobals.propertiesFileName, "personMenu", "[{\"tabName\":\"设置\",\"tabClick\":\"Setting\"},"
                + "{\"tabName\":\"关于\",\"tabClick\":\"About\"},{\"tabName\":\"美颜\",\"tabClick\":\"Beauty\"}]");
        openMe();
        host.runUntil(() -> text("帮助") != null);
    }

    @Test
    public void personPagesFollowCopyRankAndEdit() {
        MainActivity main = openMe();
        click(main.findViewById(R.id.fans_num));
        host.runUntil(() -> host.top(UserListActivity.class) != null && text("小鹿") != null);
        clickText("小鹿");
        host.runUntil(() -> host.top(PersonDetailActivity.class) != null && text("10002") != null);
        PersonDetailActivity person = host.top(PersonDetailActivity.class);
        assertEquals("每晚八点不见不散", shown(R.id.sign));
        click(person.findViewById(R.id.follow));
        // The follow tap is confirmed by its toast; the copy button then must put user id 10002 on
        // the clipboard.
        host.runUntil(() -> "取消关注".equals(toast()));
        click(person.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) person.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertOpensPage(person.findViewById(R.id.ly_fans_rank), "/page/fans-rank?idx=10002");
        SlidePhotoView photos = person.findViewById(R.id.photos);
        // The album loads asynchronously, so the test waits for its two pages before closing the
        // screen.
        host.runUntil(() -> photos.getAdapter().getCount() == 2);
        host.pressBack();
        // closing the page drops its album's pages
        assertEquals(0, photos.getAdapter().getCount());
        host.pressBack();

        // On the user's own detail page, reached from the info row, the follow button is gone and
        // the edit button opens EditInfoActivity.
        click(main.findViewById(R.id.ly_info));
        host.runUntil(() -> host.top(PersonDetailActivity.class) != null && text("10005") != null);
        View edit = host.top().findViewById(R.id.edit_my_info);
        assertEquals(View.GONE, host.top().findViewById(R.id.follow).getVisibility());
        click(edit);
        host.runUntil(() -> host.top(EditInfoActivity.class) != null);
    }
}
