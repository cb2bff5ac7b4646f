/*
 * Checks where the launcher goes on each start: a fresh start goes to login, a stored session goes
 * to the main screen, and a stored ad shows first and counts down. With no network, the launcher
 * stays on screen and waits. leaveLogin lets a test close the login screen and run the clock
 * briefly, so the next launch begins after it.
 */
package ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.mixiu.naixi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

import testing.AppHost;
import testing.JobTest;
import ui.user.LoginActivity;

/**
 * M1, M2: the launcher routes by the stored session, after the ad when one is stored, and waits
 * for the network.
 */
public class SplashActivityTest extends JobTest {
    /** The login screen comes, and the user leaves it. */
    private void leaveLogin() {
        // Finishing the login activity directly closes it without signing in; the short run
        // afterwards lets the close take effect before the test goes on.
        host.runUntil(() -> host.top(LoginActivity.class) != null);
        host.top().finish();
        host.run(Duration.ofMillis(100));
    }

    @Test
    public void newUserGoesToLoginReturningUserToMain() {
        host.launch();
        leaveLogin();
        // Signing in between launches stores a session, so the second start must skip login.
        AppHost.signIn(10005, "123456");
        host.launch();
        // The wait ends at the first activity past the splash, so the assertion checks where the
        // launcher routed, not some later screen.
        host.runUntil(() -> host.top() != null && !(host.top() instanceof SplashActivity));
        assertNotNull(host.top(MainActivity.class));
    }

    @Test
    public void storedAdShowsUntilSkippedOrOver() {
        host.launch();
        leaveLogin();
        // The config the first start loaded is the ad of the next one.
        host.launch();
        // At 1.5 s the skip label counts 2; the later runs show the ad still up at 2.5 s and gone
        // by 3.5 s.
        host.run(Duration.ofMillis(1500));
        TextView skip = host.top(SplashActivity.class).findViewById(R.id.ad_skip);
        assertEquals("跳过 2", skip.getText().toString());
        // Skipping leads at once to the route for the stored session, which here is login because
        // no one is signed in.
        click(skip);
        leaveLogin();

        AppHost.signIn(10005, "123456");
        host.launch();
        host.run(Duration.ofMillis(2500));
        assertNotNull(host.top(SplashActivity.class));
        host.run(Duration.ofMillis(1000));
        assertNotNull(host.top(MainActivity.class));
    }

    @Test
    public void offlineStartWaitsForTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Both network types are cleared so the shadow reports no connection; the original infos
        // are kept so they can be restored.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        host.launch();
        host.run(Duration.ofSeconds(2));
        assertNotNull(host.top(SplashActivity.class));
        // After 2 s the launcher is still on top and has toasted the no-network string instead of
        // routing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), toast());

        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // The test calls every registered network callback itself, so the launcher hears that the
        // network is back and goes on to login.
        for (ConnectivityManager.NetworkCallback callback : network.getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        host.runUntil(() -> host.top(LoginActivity.class) != null);
    }
}
