/*
 * Tests LoginApi by catching the LayoutItem it posts on the default EventBus after a login or
 * registration, and checks what UserLoginStore holds afterwards.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import app.item.LayoutItem;
import global.UserLoginStore;
import rxhttp.RxHttp;
import testing.ServerTest;

public class LoginApiTest extends ServerTest {
    public static class Results {
        public LayoutItem login;

        @Subscribe
        public void onEvent(LayoutItem event) {
            // Only these three actions count as a login result; other LayoutItem events are
            // ignored.
            if (event.action == 256 || event.action == 258 || event.action == 259) {
                login = event;
            }
        }
    }

    private static LayoutItem login(String idx, String password) {
        return result(() -> LoginApi.login(idx, password));
    }

    private static LayoutItem result(Runnable login) {
        Results results = new Results();
        // Registering before the call runs keeps an answer posted at once from being missed;
        // finally unregisters even when await fails.
        EventBus.getDefault().register(results);
        try {
            login.run();
            await(() -> results.login != null);
            return results.login;
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }

    @Test
    public void theEncryptedLoginPacketIsCheckedAgainstThePassword() {
        UserLoginStore.setToken("");
        // A wrong password gives result -1 and leaves the empty token untouched.
        assertEquals(-1, login("10005", "wrong").result);
        assertEquals("", UserLoginStore.getToken());

        assertEquals(1, login("10005", "123456").result);
        assertEquals(10005, UserLoginStore.getIdx());
        assertTrue(UserLoginStore.getToken().length() > 0);
    }

    @Test
    public void aRegistrationTheServerRefusesIsReportedWithItsMessage() {
        LayoutItem refused = result(() -> LoginApi.register(true, "13900000009", "+86", "secret", "0000"));
        assertEquals(258, refused.action);
        assertEquals(-1, refused.result);
        assertEquals("验证码错误", refused.extras[0]);
    }

    /** The user the server takes the stored token for. */
    private static int tokenUser() {
        // Asks the server for the user behind the stored token and reads the idx inside data.
        return RxHttp.postJson(ApiUrls.getUserDetailUrl()).asJSONObject().blockingFirst().optJSONObject("data").optInt("idx");
    }

    @Test
    public void guestLoginRefreshesTheStoredUsersTokenAndWithoutOneMakesANewGuest() {
        login("10005", "123456");
        String token = UserLoginStore.getToken();
        // With 10005's token stored, a guest login gets a fresh token for the same user.
        assertEquals(1, result(LoginApi::loginAsGuest).result);
        assertNotEquals(token, UserLoginStore.getToken());
        assertEquals(10005, tokenUser());

        UserLoginStore.setToken("");
        // With no token a new guest is made, whose idx is above 10005.
        assertEquals(1, result(LoginApi::loginAsGuest).result);
        assertTrue(tokenUser() > 10005);
    }
}
