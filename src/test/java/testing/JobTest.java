package testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mixiu.naixi.R;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Predicate;

import global.App;
import global.PermissionConfig;
import global.UserLoginStore;
import logging.ActivityStack;
import ui.WebViewActivity;
import ui.dialog.AgreementDialog;
import ui.main.MainActivity;
import ui.user.LoginActivity;

/**
 * A user's job run from the launcher in the app's host, against the local server: the steps
 * several jobs share (agree, sign in) and finding and clicking views as a user would.
 */
public abstract class JobTest extends ServerTest {
    protected AppHost host;

    @Before
    public void startApp() throws ReflectiveOperationException {
        // A new process: no session left by an earlier test, its singletons anew, and the
        // start-up work (config, gift catalogue) done against this test's server.
        UserLoginStore.clearLoginInfo();
        newSingletons();
        newProcess();
    }

    private void newProcess() {
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        host = new AppHost(false, false);
    }

    @After
    public void closeApp() {
        ActivityStack.finishAll();
        host.run(Duration.ofMillis(100));
    }

    /** The app ends and starts again in a new process, with what it stored. */
    protected void restartApp() {
        closeApp();
        PermissionConfig.allowAgreement = false;
        newProcess();
    }

    /** A new user: the launcher, the agreement dialog agreed to, the login screen. */
    protected LoginActivity startAndAgree() {
        host.launch();
        host.runUntil(() -> host.top(LoginActivity.class) != null && dialog(AgreementDialog.class) != null);
        click(dialog(AgreementDialog.class).getView().findViewById(R.id.tv_sure));
        return host.top(LoginActivity.class);
    }

    /** A new user signs in with WeChat and lands on the home list. */
    protected MainActivity loginWithWechat() {
        click(startAndAgree().findViewById(R.id.login_wx));
        host.runUntil(() -> host.top(MainActivity.class) != null);
        return host.top(MainActivity.class);
    }

    /** A returning user (a session stored by an earlier run) starts the app: main screen, its home page in. */
    protected MainActivity startSignedIn(int idx, String password) {
        AppHost.signIn(idx, password);
        host.launch();
        host.runUntil(() -> host.top(MainActivity.class) != null && host.top().findViewById(R.id.home_search) != null);
        return host.top(MainActivity.class);
    }

    /** Clicks the view as a user would and lets the app work for a moment. */
    protected void click(View view) {
        host.run(Duration.ofMillis(600));
        if (!view.isShown() || !view.isEnabled()) throw new AssertionError("no way to click " + view);
        host.click(view);
        host.run(Duration.ofMillis(100));
    }

    /** The dialog fragment of that type shown over the top activity, or null. */
    protected <T extends Fragment> T dialog(Class<T> type) {
        Activity top = host.top();
        if (!(top instanceof FragmentActivity)) return null;
        for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** The clickable view that holds the shown text on the top screen (a row, a tab). */
    protected View withText(String shown) {
        View view = text(shown);
        if (view == null) throw new AssertionError("no " + shown + " on " + host.top());
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    protected void clickText(String shown) {
        click(withText(shown));
    }

    /** Clicking the view opens the server's page in the web page screen, which the user leaves. */
    protected void assertOpensPage(View view, String path) {
        click(view);
        host.runUntil(() -> host.top(WebViewActivity.class) != null);
        Assert.assertEquals(server.baseUrl() + path, host.top().getIntent().getStringExtra("url"));
        host.pressBack();
    }

    /** The text the view with that id shows on the top screen. */
    protected String shown(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /** The shown text view with that text under root, or null. */
    public static TextView text(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** A request to the server from outside the app (another client): the reply's data. */
    protected JsonElement serverPost(String path, String json, String token) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        if (token != null) http.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        }
    }

    /** Guests, each going live from another phone. */
    protected void liveGuests(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            String token = serverPost("/api/guest-login", "{}", null).getAsJsonObject().get("token").getAsString();
            serverPost("/api/live/start", "{\"title\":\"live " + i + "\"}", token);
        }
    }

    /** The text of the last toast shown. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_txt)).getText().toString();
    }

    /** The first shown view under root that matches. */
    public static View find(View root, Predicate<View> match) {
        if (root.isShown() && match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown text view with that text on the top screen, or null. */
    protected TextView text(String text) {
        return text(host.top().getWindow().getDecorView(), text);
    }
}
