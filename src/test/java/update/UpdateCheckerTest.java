/*
 * Runs UpdateChecker against the test server at two local version codes. At 2 it only toasts and
 * adds no UpdateDialog fragment; at 1 the dialog is added. This shows that the offered version is
 * newer than 1 but not newer than 2.
 */
package update;

import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import global.AppGlobals;
import testing.ServerTest;
import ui.dialog.UpdateDialog;

public class UpdateCheckerTest extends ServerTest {
    @Test
    public void offersOnlyAVersionNewerThanThisOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog is found by its simple class name, used as the fragment tag.
        String tag = UpdateDialog.class.getSimpleName();

        AppGlobals.versionCode = 2;
        new UpdateChecker(activity, true).check();
        await(() -> ShadowToast.getLatestToast() != null);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));

        AppGlobals.versionCode = 1;
        new UpdateChecker(activity, false).check();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
    }
}
