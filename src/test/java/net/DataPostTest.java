/*
 * Tests DataPost's calls, plus two raw requests, against the test server; call turns each callback
 * request into a plain return value.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import entity.UserDetailInfo;
import global.UserDetailManager;
import global.UserLoginStore;
import testing.ServerTest;

public class DataPostTest extends ServerTest {
    private static <T> T call(java.util.function.Consumer<DataPostResult<T>> request) {
        // Holds the data on success or the string "fail" on failure; await polls until either is
        // set.
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new DataPostResult<T>() {
            @Override
            public void success(T data) {
                answer.set(data);
            }

            @Override
            public void fail() {
                answer.set("fail");
            }
        });
        await(() -> answer.get() != null);
        // A failure comes back as null.
        @SuppressWarnings("unchecked") T result = "fail".equals(answer.get()) ? null : (T) answer.get();
        return result;
    }

    private static UserDetailInfo detail(int idx) {
        return call(r -> DataPost.getUserDetail(idx, 0, r));
    }

    private static Boolean follow(boolean follow, int idx) {
        return call(r -> DataPost.setFollow(RuntimeEnvironment.getApplication(), follow, idx, r));
    }

    @Test
    public void followThenUnfollowMovesTheAnchorsFans() {
        signInAsGuest();
        int fans = detail(10002).fans;

        // Follow answers Boolean.TRUE and unfollow Boolean.FALSE as its success value; the fan
        // count must rise by one and then return to where it started.
        assertEquals(Boolean.TRUE, follow(true, 10002));
        UserDetailInfo followed = detail(10002);
        assertEquals(fans + 1, followed.fans);
        assertTrue(followed.isHeFriend > 0);

        assertEquals(Boolean.FALSE, follow(false, 10002));
        assertEquals(fans, detail(10002).fans);
    }

    @Test
    public void ownDetailLoadsIntoUserDetailManager() {
        int me = signInAsGuest();
        boolean[] loaded = {false};
        UserDetailManager.getInstance().loadUserDetail(() -> loaded[0] = true);
        // loadUserDetail's callback is awaited before idx is compared with the signed-in user.
        await(() -> loaded[0]);
        assertEquals(me, UserDetailManager.getInstance().idx);
    }

    @Test
    public void hotListPageCarriesTheRoomServerAddress() {
        JSONObject page = rxhttp.RxHttp.postJson(ApiUrls.getUrl("LivePageHot"))
                .add("pageSize", 20).add("pageIndex", 1).asJSONObject().blockingFirst();
        JSONArray rooms = ApiUrls.getDataArray(page);
        assertNotNull(rooms);
        assertTrue(rooms.length() > 0);
        assertEquals(server.roomPort(), rooms.optJSONObject(0).optInt("rsPort"));

        AtomicReference<JSONObject> tabs = new AtomicReference<>();
        DataGet.getJsonObject(ApiUrls.tabData()).subscribe(tabs::set);
        await(() -> tabs.get() != null);
        // tabData must answer with code 1.
        assertEquals(1, tabs.get().optInt("code"));
    }

    @Test
    public void followNeedsAKnownTokenAndCountsEachFollowerOnce() {
        UserLoginStore.setToken("not-a-session");
        // A token the server does not know makes the call fail, which call returns as null.
        assertEquals(null, follow(true, 10003));

        signInAsGuest();
        int fans = detail(10003).fans;
        follow(true, 10003);
        follow(true, 10003);
        // Three follows across two sign-ins must add exactly two fans, so a repeated follow by the
        // same user is not counted.
        signInAsGuest();
        follow(true, 10003);
        assertEquals(fans + 2, detail(10003).fans);
    }
}
