/*
 * Drives the settings, account-safety and about screens as a signed-in user would, each test first
 * reaching its screen through openFromMenu, which signs in, opens the personal tab and taps a
 * named menu item. The tests check the cache size and its clearing, a vibration switch that must
 * survive an app restart, teen mode turned on from settings and off from the teen screen, logout,
 * the account-safety states and pages, and the about screen's version, pages and update dialog.
 * Steps that change screens are followed by a runUntil wait, so each assertion reads the screen
 * that the step leads to.
 */
package ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Switch;

import com.mixiu.naixi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import global.AppGlobals;
import logging.ActivityStack;
import testing.JobTest;
import ui.dialog.UpdateDialog;
import ui.teen.SetPasswordActivity;
import ui.teen.TeenagerActivity;
import ui.user.LoginActivity;

/** M30-M33, M38: settings, account safety and about, from the Me tab's menu. */
public class SetActivityTest extends JobTest {
    /**
     * Signs in user 10005 and clicks the personal tab of the activity that sign-in returns. It
     * clicks the menu item only once its text is found, and returns only when the requested class
     * is the top activity, so callers may cast host.top() to it.
     */
    private void openFromMenu(String item, Class<?> screen) {
        click(startSignedIn(10005, "123456").findViewById(R.id.tab_personal_page));
        host.runUntil(() -> text(item) != null);
        clickText(item);
        host.runUntil(() -> screen.isInstance(host.top()));
    }

    @Test
    public void clearCacheAndVibrationSwitch() throws Exception {
        // A file of 3 * 1024 * 1024 zero bytes in the app's cache directory gives the cache a
        // known size, which the settings screen must show as 3.00MB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.bin");
        // The try-with-resources closes the stream, so the whole file is written before the screen
        // measures the cache.
        try (OutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        openFromMenu("设置", SetActivity.class);
        SetActivity settings = host.top(SetActivity.class);
        assertEquals("3.00MB", shown(R.id.tv_cache_size));
        click(settings.findViewById(R.id.clear_cache));
        // After clearing, the label reads 0MB, not 0.00MB, and the file itself must be gone as
        // well as the size shown.
        assertEquals("0MB", shown(R.id.tv_cache_size));
        assertFalse(cached.exists());

        Switch vibration = settings.findViewById(R.id.vibrator_switch);
        // The starting state is read rather than assumed, so the test checks a flip in either
        // direction.
        boolean before = vibration.isChecked();
        // The click goes to the row, not to the switch, so the row's handler must be what toggles
        // it.
        click(settings.findViewById(R.id.odds_vibrator));
        assertEquals(!before, vibration.isChecked());
        // A restart followed by a fresh trip through the menu shows that the flipped state is
        // stored, not only held by the old screen.
        restartApp();
        openFromMenu("设置", SetActivity.class);
        assertEquals(!before, ((Switch) host.top().findViewById(R.id.vibrator_switch)).isChecked());
    }

    /**
     * Waits for the password screen, types the password and confirms it; the test uses it both to
     * set and to clear teen mode, with the same password each time.
     */
    private void enterTeenPassword(String pwd) {
        host.runUntil(() -> host.top(SetPasswordActivity.class) != null);
        ((EditText) host.top().findViewById(R.id.teen_pwd)).setText(pwd);
        click(host.top().findViewById(R.id.teen_pwd_ok));
    }

    @Test
    public void teenModeOnFromSettingsOffFromTheTeenScreen() {
        openFromMenu("设置", SetActivity.class);
        // Toggling the adult switch leads to the password screen rather than changing the mode at
        // once.
        click(host.top().findViewById(R.id.adult_switch));
        enterTeenPassword("1234");
        host.runUntil(() -> host.top(SetActivity.class) != null);
        // Back from settings then lands on the teen screen, which shows that teen mode has taken
        // hold.
        host.pressBack();
        host.runUntil(() -> host.top(TeenagerActivity.class) != null);

        click(host.top().findViewById(R.id.teen_close));
        enterTeenPassword("1234");
        // The app starts again from its launcher, which shows the stored ad first.
        host.runUntil(() -> ActivityStack.findActivity("SplashActivity") == null && host.top(MainActivity.class) != null);
        // After the relaunch, the global flag must be off as well as the screen.
        assertFalse(AppGlobals.isTeenMode);
    }

    @Test
    public void logoutReturnsToLoginNowAndAtTheNextStart() {
        openFromMenu("设置", SetActivity.class);
        click(host.top().findViewById(R.id.logout));
        host.runUntil(() -> host.top(LoginActivity.class) != null);
        // Logout must also close the main screen, so it is not left under the login screen.
        assertNull(ActivityStack.findActivity("MainActivity"));
        // Leaving login and launching again checks that the signed-out state is stored: the next
        // start, once past the splash, must land on login.
        host.pressBack();
        host.launch();
        host.runUntil(() -> host.top() != null && !(host.top() instanceof SplashActivity));
        assertNotNull(host.top(LoginActivity.class));
    }

    @Test
    public void accountSafetyShowsStateAndPages() {
        openFromMenu("设置", SetActivity.class);
        click(host.top().findViewById(R.id.account_safe));
        host.runUntil(() -> host.top(AccountSafeActivity.class) != null);
        AccountSafeActivity safe = host.top(AccountSafeActivity.class);
        // Expected labels come from the app's own string resources, so the test follows their
        // wording; user 10005 shows as bound and verified.
        assertEquals(safe.getString(R.string.binded), shown(R.id.bind_phone_state));
        assertEquals(safe.getString(R.string.verified), shown(R.id.verify_state));
        assertOpensPage(safe.findViewById(R.id.ly_bind_phone), "/page/bind-phone");
        assertOpensPage(safe.findViewById(R.id.ly_real_verify), "/page/realname");
        assertOpensPage(safe.findViewById(R.id.account_delete), "/page/account-delete");
    }

    @Test
    public void aboutShowsVersionPagesAndUpdate() {
        openFromMenu("关于", AboutActivity.class);
        AboutActivity about = host.top(AboutActivity.class);
        // The version label is the fixed prefix followed by 1.0.
        assertEquals("当前版本 1.0", shown(R.id.about_ver));
        assertOpensPage(about.findViewById(R.id.ly_user_agreement), "/page/agreement");
        assertOpensPage(about.findViewById(R.id.ly_privacy), "/page/privacy");
        assertOpensPage(about.findViewById(R.id.ly_anchor_agreement), "/page/anchor-agreement");
        click(about.findViewById(R.id.ly_update));
        host.runUntil(() -> dialog(UpdateDialog.class) != null);
        // The update dialog must be cancelable, and the back press that follows must dismiss it.
        assertTrue(dialog(UpdateDialog.class).isCancelable());
        host.pressBack();
        assertNull(dialog(UpdateDialog.class));
    }
}
