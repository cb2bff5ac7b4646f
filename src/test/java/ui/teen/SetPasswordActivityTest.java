/*
 * Walks the teen-mode password screen through turning the mode on and off as a guest, against the
 * test server that ServerTest provides. Each submit starts a new screen with a mode extra, types a
 * password and presses OK. The test then waits for the screen to finish or for its error toast.
 */
package ui.teen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mixiu.naixi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import global.AppGlobals;
import testing.ServerTest;

public class SetPasswordActivityTest extends ServerTest {
    private static SetPasswordActivity submit(int type, String pwd) {
        // The "type" extra picks the mode: 1 sets the password and turns teen mode on, and 4
        // checks the password and turns the mode off.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class).putExtra("type", type);
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.teen_pwd)).setText(pwd);
        activity.findViewById(R.id.teen_pwd_ok).performClick();
        return activity;
    }

    @Test
    public void teenModeTurnsOffOnlyWithItsPassword() {
        signInAsGuest();
        SetPasswordActivity on = submit(1, "1234");
        // The screen finishing is the sign that the request succeeded.
        await(on::isFinishing);
        assertTrue(AppGlobals.isTeenMode);

        SetPasswordActivity wrong = submit(4, "4321");
        await(() -> ShadowToast.getLatestToast() != null && "密码错误".equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.toast_txt)).getText().toString()));
        // A wrong password shows its toast and leaves the screen open.
        assertFalse(wrong.isFinishing());

        SetPasswordActivity off = submit(4, "1234");
        await(off::isFinishing);
        // Turning the mode off also hands RESULT_OK back to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(off).getResultCode());
        assertFalse(AppGlobals.isTeenMode);
    }
}
