package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import global.UserDetailManager;
import global.UserLoginStore;
import localserver.LocalServer;
import net.ApiUrls;
import net.NetworkLiveData;
import rxhttp.RxHttp;

/**
 * Runs each test against the local server started in-process on free ports, with the app's
 * base URL pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, 0);
        System.setProperty("naixi.server", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        // the next test's application starts before its server: it finds no server there
        System.setProperty("naixi.server", "http://127.0.0.1:9");
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * As in a new process: the event bus (no delivery to the main thread pending from an earlier
     * test, whose looper message is gone), the signed-in user's detail and the network watch
     * (bound to this test's system) start anew.
     */
    protected static void newSingletons() throws ReflectiveOperationException {
        for (Field single : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                UserDetailManager.class.getDeclaredField("instance"), NetworkLiveData.class.getDeclaredField("instance")}) {
            single.setAccessible(true);
            single.set(null, null);
        }
    }

    /** Signs in as a new guest, as a stored session: returns the guest's idx. */
    protected static int signInAsGuest() {
        UserLoginStore.setToken(""); // with a stored token, guest login refreshes that user's token
        JSONObject data = RxHttp.postJson(ApiUrls.guestLoginUrl()).asJSONObject().blockingFirst().optJSONObject("data");
        UserLoginStore.setToken(data.optString("token"));
        UserLoginStore.setIdx(data.optString("idx"));
        return data.optInt("idx");
    }
}
