/*
 * Drives the login screens through the JobTest host and its helpers. The agreement dialog and the
 * privacy box are checked both before and after consent, and across an app restart. The sign-in
 * routes are tried without consent and then with it. Screens open and data loads asynchronously,
 * so each step waits with host.runUntil for the state it expects rather than reading it straight
 * away.
 */
package ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mixiu.naixi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import global.UserDetailManager;
import testing.JobTest;
import ui.WebViewActivity;
import ui.dialog.AgreementDialog;
import ui.main.MainActivity;
import ui.user.fragment.PhoneLoginFragment;

/** M3-M6, M12: the agreement, consent and the sign-ins from the login screen. */
public class LoginActivityTest extends JobTest {
    @Test
    public void agreementLinksAndConsentKeptAcrossRestart() {
        host.launch();
        // On a first launch, before any consent is stored, the agreement dialog is expected to
        // appear.
        host.runUntil(() -> dialog(AgreementDialog.class) != null);
        TextView welcome = dialog(AgreementDialog.class).getView().findViewById(R.id.tv_welcome_content);
        Spanned text = (Spanned) welcome.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The welcome text carries exactly four clickable spans; the second is expected to open a
        // WebViewActivity.
        assertEquals(4, links.length);
        links[1].onClick(welcome);
        host.runUntil(() -> host.top(WebViewActivity.class) != null);
        // Back from the web page returns to the login screen with the dialog still showing, so its
        // confirm button can be clicked next.
        host.pressBack();
        host.runUntil(() -> host.top(LoginActivity.class) != null);

        click(dialog(AgreementDialog.class).getView().findViewById(R.id.tv_sure));
        // Confirming the dialog also ticks the privacy box on the login screen behind it.
        assertTrue(((CheckBox) host.top().findViewById(R.id.private_allow)).isChecked());

        // After the restart, consent must come from stored state. The half-second run gives the
        // dialog time to appear if it were going to, and the box must be ticked without it.
        restartApp();
        host.launch();
        host.runUntil(() -> host.top(LoginActivity.class) != null);
        host.run(Duration.ofMillis(500));
        assertNull(dialog(AgreementDialog.class));
        assertTrue(((CheckBox) host.top().findViewById(R.id.private_allow)).isChecked());
    }

    @Test
    public void loginButtonsWaitForConsentThenQqSignsIn() {
        host.launch();
        host.runUntil(() -> dialog(AgreementDialog.class) != null);
        // Back dismisses the dialog without consenting and leaves the box unticked, which the loop
        // below relies on.
        host.pressBack();
        LoginActivity login = host.top(LoginActivity.class);
        assertOpensPage(login.findViewById(R.id.agreement), "/page/agreement");
        assertOpensPage(login.findViewById(R.id.protocol), "/page/privacy");
        // Each sign-in route tapped without consent must only toast the refusal and leave the
        // login screen on top.
        for (int id : new int[]{R.id.login_wx, R.id.login_qq, R.id.login_phone, R.id.phone_quick_login}) {
            click(login.findViewById(id));
            assertEquals(login.getString(R.string.protocol_not_agree), toast());
            assertEquals(login, host.top());
        }
        click(login.findViewById(R.id.private_allow));
        // Platform.showUser signs in a local user named after the platform plus " user", which
        // gives "QQ user" here and "Wechat user" in the next test.
        click(login.findViewById(R.id.login_qq));
        // the user's detail loads after the main screen shows
        host.runUntil(() -> host.top(MainActivity.class) != null && "QQ user".equals(UserDetailManager.getInstance().nickname));
    }

    @Test
    public void wechatUserLandsOnTheLiveRooms() {
        loginWithWechat();
        // After a WeChat sign-in, the main screen is expected to list these three live rooms from
        // the server.
        host.runUntil(() -> text("小鹿") != null && text("阿星") != null && text("糖糖") != null);
        assertEquals("Wechat user", UserDetailManager.getInstance().nickname);
    }

    /**
     * The system recreates the phone login screen (a rotation) while it shows the login form, then
     * while it shows the register form.
     */
    @Test
    public void phoneLoginScreenComesBackWithOneLoginForm() {
        ActivityController<LoginPhoneActivity> screen = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
        // Recreating the screen once on the login form and once on the register form checks that
        // the restored screen keeps a single form fragment and returns to the login form's title.
        screen.recreate();
        click(screen.get().findViewById(R.id.register));
        assertEquals("注册账号", ((TextView) screen.get().findViewById(com.brasarix.R.id.title)).getText().toString());
        screen.recreate();
        // The short run lets the recreated screen finish its pending fragment work before the
        // fragments are counted.
        host.run(Duration.ofMillis(100));
        List<Fragment> forms = screen.get().getSupportFragmentManager().getFragments();
        assertEquals(1, forms.size());
        assertTrue(forms.get(0) instanceof PhoneLoginFragment);
        assertEquals("手机号登录", ((TextView) screen.get().findViewById(com.brasarix.R.id.title)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void oneClickLoginSignsInThePhonesUser() {
        click(startAndAgree().findViewById(R.id.phone_quick_login));
        host.runUntil(() -> host.top(MainActivity.class) != null);
        // The one-click route is expected to sign in account 10005. Its detail loads after the
        // main screen appears, which is why there is a second wait.
        host.runUntil(() -> UserDetailManager.getInstance().idx == 10005);
    }
}
