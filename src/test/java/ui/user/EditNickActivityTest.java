/*
 * Signs in as a guest, saves a nickname padded with spaces through EditNickActivity, then fetches
 * the user's detail from the server. It checks that the stored nickname has lost its spaces and
 * that the stored sex still matches the one UserDetailManager loaded.
 */
package ui.user;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.mixiu.naixi.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

import entity.UserDetailInfo;
import global.UserDetailManager;
import net.DataPost;
import net.DataPostResult;
import testing.ServerTest;

public class EditNickActivityTest extends ServerTest {
    @Test
    public void savedNicknameIsOnTheServer() {
        int me = signInAsGuest();
        boolean[] loaded = {false};
        // The detail is loaded first so that UserDetailManager holds the sex that the last
        // assertion expects the save to keep.
        UserDetailManager.getInstance().loadUserDetail(() -> loaded[0] = true);
        await(() -> loaded[0]);

        EditNickActivity activity = Robolectric.buildActivity(EditNickActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_person_info)).setText(" 新的昵称 ");
        activity.findViewById(R.id.save).performClick();
        await(activity::isFinishing);

        AtomicReference<UserDetailInfo> detail = new AtomicReference<>();
        // The answer comes through a callback, so it is kept in an AtomicReference and the test
        // waits until it is set; fail leaves it null, and the wait does not end.
        DataPost.getUserDetail(me, 0, new DataPostResult<UserDetailInfo>() {
            @Override
            public void success(UserDetailInfo data) {
                detail.set(data);
            }

            @Override
            public void fail() {
            }
        });
        await(() -> detail.get() != null);
        assertEquals("新的昵称", detail.get().nickname);
        assertEquals(UserDetailManager.getInstance().sex, detail.get().sex);
    }
}
