/*
 * Checks that values a user sets in the beauty dialog survive a save and a reload. The dialog is
 * driven through its tab and item lists and its seek bar, BeautyConfigStore.saveConfig writes the
 * values, and loadConfig reads them back before a new dialog is opened on the same activity.
 * loadConfig is called before each dialog is opened, so the dialog shows whatever the store last
 * loaded.
 */
package ui.room.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.R;
import com.brasarix.ui.IndicatorSeekBar;
import com.brasarix.ui.SenseBeautyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeautyConfigStoreTest {

    @Test
    public void valuesSetInTheDialogAreStoredAndShownAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeautyConfigStore.loadConfig(activity);

        // Shape tab, second item dragged to 53; filter tab, second filter at 40.
        View dialog = open(activity);
        click(dialog, R.id.tabs, 1);
        click(dialog, R.id.rv_content, 1);
        // The drag does not idle the looper, so the value set here is what the seek bar's listener
        // received directly.
        drag(dialog, 53);
        click(dialog, R.id.tabs, 3);
        click(dialog, R.id.rv_content, 1);
        drag(dialog, 40);
        // Saving comes before the reload, so the second loadConfig has to read these values back
        // from storage.
        BeautyConfigStore.saveConfig();

        BeautyConfigStore.loadConfig(activity);
        dialog = open(activity);
        click(dialog, R.id.tabs, 1);
        click(dialog, R.id.rv_content, 1);
        assertEquals(53, seekBar(dialog).getProgress());
        RecyclerView items = dialog.findViewById(R.id.rv_content);
        View row = items.findViewHolderForAdapterPosition(1).itemView;
        // The chosen item's row shows the stored value as text as well as on the seek bar.
        assertEquals("53", ((TextView) row.findViewById(R.id.beauty_item_subscription)).getText().toString());
        click(dialog, R.id.tabs, 3);
        // No filter is tapped on this tab, yet the seek bar is already shown at the stored 40.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.seekbar1).getVisibility());
        assertEquals(40, seekBar(dialog).getProgress());
    }

    private static View open(FragmentActivity activity) {
        SenseBeautyDialog dialog = new SenseBeautyDialog();
        dialog.show(activity.getSupportFragmentManager(), "beauty");
        // Running the pending fragment transaction makes the view exist, so requireView does not
        // throw.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.requireView();
    }

    private static void click(View dialog, int list, int position) {
        RecyclerView recyclerView = dialog.findViewById(list);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after each click lets the lists rebind before the next lookup by position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SeekBar seekBar(View dialog) {
        return ((IndicatorSeekBar) dialog.findViewById(R.id.seekbar1)).getSeekBar();
    }

    /** Sets the seek bar as a user does, through its accessibility action. */
    private static void drag(View dialog, int progress) {
        Bundle arguments = new Bundle();
        // ACTION_SET_PROGRESS takes its value as a float and sets the progress as a user change,
        // so the dialog's listener reacts as it would to a drag.
        arguments.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, progress);
        seekBar(dialog).performAccessibilityAction(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.getId(), arguments);
    }
}
