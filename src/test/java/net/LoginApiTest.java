package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import app.item.LayoutItem;
import global.UserLoginStore;
import testing.ServerTest;

public class LoginApiTest extends ServerTest {
    public static class Results {
        public LayoutItem login;

        @Subscribe
        public void onEvent(LayoutItem event) {
            if (event.action == 256) {
                login = event;
            }
        }
    }

    private static LayoutItem login(String idx, String password) {
        Results results = new Results();
        EventBus.getDefault().register(results);
        try {
            LoginApi.login(idx, password);
            await(() -> results.login != null);
            return results.login;
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }

    @Test
    public void theEncryptedLoginPacketIsCheckedAgainstThePassword() {
        UserLoginStore.setToken("");
        assertEquals(-1, login("10005", "wrong").result);
        assertEquals("", UserLoginStore.getToken());

        assertEquals(1, login("10005", "123456").result);
        assertEquals(10005, UserLoginStore.getIdx());
        assertTrue(UserLoginStore.getToken().length() > 0);
    }
}
