/*
 * Robolectric test that the app's start fills the global fields and that a saved consent flag is
 * read back by a second onCreate.
 */
package global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startFillsGlobalsAndLoadsStoredConsent() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, AppStatus.app);
        assertEquals("com.mixiu.naixi", AppGlobals.packageName);
        assertEquals(1, AppGlobals.versionCode);
        assertEquals("1.0", AppGlobals.versionName);
        assertEquals(1, AppGlobals.channel);
        assertFalse(PermissionConfig.allowAgreement);

        // The key goes into the shared preferences file named by the first argument, read back
        // here in private mode.
        PrefsUtil.putString("user_login", "token", "t1");
        assertEquals("t1", app.getSharedPreferences("user_login", Context.MODE_PRIVATE).getString("token", ""));

        // The flag is saved as true and then cleared in memory, so only loading it back in
        // onCreate can make it true again.
        PermissionConfig.allowAgreement = true;
        PermissionConfig.savePermissions();
        PermissionConfig.allowAgreement = false;
        app.onCreate();
        assertTrue(PermissionConfig.allowAgreement);
    }
}
