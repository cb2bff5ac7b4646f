/*
 * Runs the room's gift flow against the test server that RoomServerTest provides. Before each test
 * the static catalogue in RoomGlobals is emptied and loaded again, and a test that needs the UI
 * builds the room layer and a GiftComponent on a fresh activity. The helpers then act as a user
 * would: open the dialog, select a tab, tap a cell by its shown name, and press send. Results are
 * checked on the server-fed globals, the runway, the SVGA player fragments, toasts and a second
 * room client.
 */
package ui.room.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mixiu.naixi.R;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.item.SpannedItem;
import entity.SVGInfo;
import global.BaseConfig;
import global.UserDetailManager;
import room.RoomClient;
import room.RoomGlobals;
import room.RoomServerTest;
import ui.room.component.GiftComponent;
import ui.room.fragment.SvgaPlayerFragment;

/**
 * Gifts in a live room as the app runs them: the catalogue from the server, the gift dialog of the
 * room's gift layer, sending, and what a received gift shows.
 */
public class GiftTest extends RoomServerTest {
    private FragmentActivity activity;
    private GiftComponent gifts;

    @Before
    public void loadCatalogue() {
        // The collections are emptied first so entries left by an earlier test cannot satisfy the
        // await below.
        RoomGlobals.giftItems = new ArrayList<>();
        RoomGlobals.giftMap.clear();
        RoomGlobals.vipEnterMap.clear();
        BaseConfig.load();
        // The catalogue arrives asynchronously, so the test waits until the map holds at least one
        // gift.
        await(() -> RoomGlobals.giftMap.size() > 0);
    }

    @After
    public void closeLayer() {
        // The field stays null in tests that never open a room, such as the catalogue check.
        if (gifts != null) {
            gifts.destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters the anchor 10002's room and puts up the room's layer with its gift part. */
    private void openRoom(int me) throws Exception {
        enterAs(me, 10002);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ViewGroup layer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fm_room_layer, null);
        activity.setContentView(layer);
        gifts = new GiftComponent(activity, layer, activity.getSupportFragmentManager());
        // Runs the main-looper work posted while the component was built, before any test looks up
        // its views or fragments.
        idle();
    }

    private GiftDialog openDialog() {
        activity.findViewById(R.id.gift).performClick();
        idle();
        // The dialog is found by the tag it was shown under; the lookup is null if the click did
        // not open it.
        return (GiftDialog) activity.getSupportFragmentManager().findFragmentByTag("GiftDialog");
    }

    /** The names on the shown tab's cells, in the order the pages show them. */
    private static List<String> names(GiftDialog dialog) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < dialog.recyclerView.getAdapter().getItemCount(); i++) {
            View cell = dialog.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            // Hidden cells are left out, so the list holds only the gifts a user can see on the
            // page.
            if (cell.getVisibility() == View.VISIBLE) {
                names.add(((TextView) cell.findViewById(R.id.gift_name_txt1)).getText().toString());
            }
        }
        return names;
    }

    /** Taps the tab, then the gift. */
    private static GiftDialog pick(GiftDialog dialog, int tab, String gift) {
        dialog.tabLayout.getTabAt(tab).select();
        idle();
        RecyclerView list = dialog.recyclerView;
        // The loop does not stop at the first match, so every visible cell with that name is
        // clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View cell = list.findViewHolderForAdapterPosition(i).itemView;
            if (cell.getVisibility() == View.VISIBLE
                    && gift.equals(((TextView) cell.findViewById(R.id.gift_name_txt1)).getText().toString())) {
                cell.performClick();
            }
        }
        idle();
        return dialog;
    }

    private static void send(GiftDialog dialog) {
        // The send button lives in the dialog's own window, so it is reached through getDialog
        // rather than the activity.
        dialog.getDialog().findViewById(R.id.gift_send).performClick();
        idle();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void theCatalogueFillsTheTabsQuantitiesGiftsAndEntrances() {
        assertEquals("[礼物, 幸运, 豪华]", RoomGlobals.giftHeadItems.stream().map(h -> h.typeName)
                .collect(Collectors.toList()).toString());
        // The quantity choices keep catalogue order, so position 1 is 10, which is the choice the
        // sending test picks.
        assertEquals("[1, 10, 66, 99, 520]", RoomGlobals.giftSendItems.stream().map(s -> s.send)
                .collect(Collectors.toList()).toString());
        // Equal sizes mean that no two catalogue items share an id in the map.
        assertEquals(RoomGlobals.giftItems.size(), RoomGlobals.giftMap.size());
        assertEquals(2, RoomGlobals.giftMap.get(5).sendType);
        assertTrue(RoomGlobals.giftMap.get(5).svgaUrl.matches("http://.*/svga/car\\.svga"));
        assertEquals("公爵", RoomGlobals.vipEnterMap.get(2).name);
    }

    @Test
    public void theDialogListsTheCataloguesTabsAndGifts() throws Exception {
        openRoom(10005);
        GiftDialog dialog = openDialog();

        assertEquals(3, dialog.tabLayout.getTabCount());
        assertEquals("豪华", dialog.tabLayout.getTabAt(2).getText().toString());
        assertEquals("[玫瑰, 棒棒糖]", names(dialog).toString());
        assertEquals("送给：小鹿", ((TextView) dialog.getDialog().findViewById(R.id.send_to)).getText().toString());
        dialog.tabLayout.getTabAt(2).select();
        idle();
        assertEquals("[跑车, 城堡]", names(dialog).toString());
    }

    @Test
    public void sendingDebitsTheCoinsAndEveryClientReceivesTheGift() throws Exception {
        // The second client enters before the sender, so it is in the room when the gift goes out.
        RoomClient other = client(10006).enter(10002);
        openRoom(10005);
        GiftDialog dialog = pick(openDialog(), 0, "棒棒糖");
        dialog.getDialog().findViewById(R.id.gift_send_number).performClick();
        idle();
        ListView quantities = dialog.getDialog().findViewById(R.id.send_number_selector);
        // Position 1 of the selector is quantity 10, which is why the runway later shows
        // itemQuantity 10.
        quantities.performItemClick(null, 1, quantities.getAdapter().getItemId(1));
        send(dialog);

        // The message the other client receives carries the sender's balance after the debit.
        assertTrue(other.next(0x3A900100).contains("\"owncash\":4900"));
        GiftRunwayView runway = activity.findViewById(R.id.gift_runway);
        // The runway fills asynchronously after the send, so the test polls for it.
        await(() -> runway.runningHolders.size() == 1);
        assertEquals(10, runway.runningHolders.get(0).info.itemQuantity);
        assertEquals(4900, UserDetailManager.getInstance().coin);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gift_quick_view).getVisibility());
        // Signing in again reads the balance afresh, and it is still 4900.
        signInAs(10005);
        assertEquals(4900, UserDetailManager.getInstance().coin);
    }

    @Test
    public void aGiftTheCoinsDoNotCoverIsRefusedWithItsToast() throws Exception {
        RoomClient other = client(10005).enter(10002);
        openRoom(10006);

        send(pick(openDialog(), 2, "跑车"));
        // This refusal is read straight after the looper idles, with no wait.
        assertEquals("钻石不足，请先充值", toast());

        // The balance is raised only on this client, so the app goes on to send. The refusal then
        // arrives later, which is why the next check awaits its toast.
        UserDetailManager.getInstance().coin = 100000;
        send(pick(openDialog(), 2, "跑车"));
        await(() -> ShadowToast.getLatestToast() != null && toast().equals("余额不足，请充值"));
        // No gift message reached the other client.
        assertNull(other.find(0x3A900100, ""));
    }

    /**
     * The player's queue, as the room's lucky-win player gets it: items without a path are
     * skipped and the one that ended is not played again, a cached file that cannot be read ends
     * its item, and an asset's sound starts with it.
     */
    @Test
    public void thePlayerGoesThroughItsQueue() throws Exception {
        openRoom(10005);
        SvgaPlayerFragment player = (SvgaPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("svg_odds");
        List<Integer> played = new ArrayList<>();
        player.setListener(new SvgaPlayerFragment.PlayListener() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onAssetReady(SVGInfo svg) {
                played.add(svg.oddsCount);
            }
        });
        SVGInfo win = new SVGInfo("win500.svga", true, 500);
        // The sound is a file served by the test server. Its cached path is registered with the
        // shadow media player at a 60,000 ms length so the player can prepare and start it.
        win.audioPath = server.baseUrl() + "/img/avatar.png";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cachedCopy(win.audioPath).getPath()),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MediaPlayer[] sound = {null};
        // Keeps the last MediaPlayer created so the polling loop can read its state.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> sound[0] = mediaPlayer);
        SVGInfo unreadable = new SVGInfo(server.baseUrl() + "/svga/cover.png");
        // A PNG stands where an SVGA is expected. It is fetched into the cache first, so the
        // player meets a file it cannot parse rather than one still downloading.
        cachedCopy(unreadable.path);

        // Queue order: a playable win, two empty paths, the unreadable file, then a second win.
        // Only 500 and 1000 may be reported, each once.
        player.enqueue(win, false);
        player.enqueue(new SVGInfo(""), false);
        player.enqueue(new SVGInfo(""), false);
        player.enqueue(unreadable, false);
        player.enqueue(new SVGInfo("win1000.svga", true, 1000), false);
        boolean[] heard = {false};
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each poll moves the clock 50 ms. The started state is OR'd in because the sound may
            // have stopped by the final poll.
            heard[0] |= sound[0] != null && shadowOf(sound[0]).getState() == ShadowMediaPlayer.State.STARTED;
            return played.contains(1000);
        });
        assertEquals(Arrays.asList(500, 1000), played);
        assertTrue(heard[0]);
    }

    /** The app's copy of the server's file, fetched as the app fetches large files. */
    private static File cachedCopy(String url) throws InterruptedException {
        // The first lookup is immediate, and the 200 ms sleep in the update clause runs only after
        // a miss, so the wait is at most about 10 seconds.
        for (int i = 0; i < 50; i++, Thread.sleep(200)) {
            File file = BaseConfig.getCachedLargeFile(url);
            if (file != null) {
                return file;
            }
        }
        throw new AssertionError("no copy of " + url);
    }

    @Test
    public void aFullScreenGiftPlaysThroughTheSvgaPlayer() throws Exception {
        openRoom(10005);
        send(pick(openDialog(), 2, "跑车"));
        // The first car shows up as a room text item with this wording.
        assertEquals("测试用户 送给 小鹿 一辆跑车", awaitEvent(SpannedItem.class, 531).payloads[0]);

        // the first full-screen gift made the player; the next one is followed to its end
        SvgaPlayerFragment player = (SvgaPlayerFragment) activity.getSupportFragmentManager().findFragmentByTag("svg");
        SVGAImageView view = player.getView().findViewById(R.id.svg_iv);
        boolean[] finished = {false};
        player.setListener(new SvgaPlayerFragment.PlayListener() {
            @Override
            public void onFinished() {
                // Records whether the view still holds an SVGA drawable at the moment the finish
                // is reported.
                finished[0] = view.getDrawable() instanceof SVGADrawable;
            }

            @Override
            public void onAssetReady(SVGInfo svg) {
            }
        });
        send(pick(openDialog(), 2, "跑车"));
        // the player steps through the movie's frames on the main looper's clock
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return finished[0];
        });
        // The balance after both cars have been paid for.
        assertEquals(3000, UserDetailManager.getInstance().coin);
    }
}
