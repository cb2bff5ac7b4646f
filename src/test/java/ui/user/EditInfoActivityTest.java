/*
 * Checks the edit-profile hub and the editors it opens, driving them as the signed-in user would
 * from their own person page. Each change is made through the UI and then confirmed on the server
 * through its API. The host helper from JobTest steps the app until a given screen is on top,
 * answers permission and gallery requests, and clicks views found by text.
 */
package ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mixiu.naixi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import testing.JobTest;

/** M23, M25-M27, M29: the edit-profile hub and its editors, from the user's own person page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoActivityTest extends JobTest {
    private EditInfoActivity openEditInfo(int idx) {
        // Signs in with password "123456", then follows the path the app gives: personal tab, then
        // own info, then the person page's edit button.
        click(startSignedIn(idx, "123456").findViewById(R.id.tab_personal_page));
        click(host.top().findViewById(R.id.ly_info));
        // Waits until the person page shows the user's id, so it has loaded before its edit button
        // is pressed.
        host.runUntil(() -> host.top(PersonDetailActivity.class) != null && text(String.valueOf(idx)) != null);
        click(host.top().findViewById(R.id.edit_my_info));
        host.runUntil(() -> host.top(EditInfoActivity.class) != null);
        return host.top(EditInfoActivity.class);
    }

    private JsonObject detail(int idx) throws Exception {
        // Reads the profile straight from the server, so the asserts do not rely on what the UI
        // cached.
        return serverPost("/api/user/detail", "{\"idx\":" + idx + "}", null).getAsJsonObject();
    }

    private void chooseInDialog(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Matches by text so resource strings can be passed in. The first TextView whose text
        // equals the item is the one clicked.
        click(find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && item.contentEquals(((TextView) v).getText())));
    }

    @Test
    public void signatureSexAndBirthdayAreSaved() throws Exception {
        EditInfoActivity hub = openEditInfo(10005);
        click(hub.findViewById(R.id.info_sign));
        host.runUntil(() -> host.top(EditSignActivity.class) != null);
        ((EditText) host.top().findViewById(R.id.et_person_info)).setText("今晚见");
        // The counter shows the three characters typed.
        assertEquals("3", ((TextView) host.top().findViewById(R.id.txt_count)).getText().toString());
        click(host.top().findViewById(R.id.save));
        host.runUntil(() -> host.top() == hub);
        assertEquals("今晚见", ((TextView) hub.findViewById(R.id.info_sign_value)).getText().toString());

        click(hub.findViewById(R.id.info_sex));
        chooseInDialog(hub.getString(R.string.sex_female));
        host.runUntil(() -> hub.getString(R.string.sex_female).contentEquals(((TextView) hub.findViewById(R.id.info_sex_value)).getText()));

        click(hub.findViewById(R.id.info_birthday));
        // OK is pressed with the picker left as it opened, and both the hub and the server then
        // read 2000-01-01.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        host.runUntil(() -> "2000-01-01".contentEquals(((TextView) hub.findViewById(R.id.info_birthday_value)).getText()));

        JsonObject saved = detail(10005);
        assertEquals("今晚见", saved.get("userSign").getAsString());
        // The female choice is stored on the server as sex 2.
        assertEquals(2, saved.get("sex").getAsInt());
        assertEquals("2000-01-01", saved.get("birthday").getAsString());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // Native graphics mode makes compress write a real 1200×900 PNG for the gallery pick.
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditInfoActivity hub = openEditInfo(10005);
        click(hub.findViewById(R.id.info_avatar));
        host.runUntil(() -> host.top(EditPhotoActivity.class) != null);
        click(host.top().findViewById(R.id.tv_choice_photo));
        // A request the system breaks off answers with empty arrays: no gallery opens.
        host.top().onRequestPermissionsResult(100, new String[0], new int[0]);
        assertNull(shadowOf(host.top()).peekNextStartedActivityForResult());
        host.allowPermissions();
        // Answers the gallery request with the picture's file URI.
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        host.runUntil(() -> host.top() == hub);
        // The upload finishes after the hub is back on top, so the server is polled until myPhoto
        // points under /files/.
        host.runUntil(() -> {
            try {
                return detail(10005).get("myPhoto").getAsString().contains("/files/");
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so a failed request fails the wait
                // instead.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void albumMenuMovesAndDeletesPhotos() throws Exception {
        EditInfoActivity hub = openEditInfo(10002);
        RecyclerView album = hub.findViewById(R.id.info_album);
        // The album loads asynchronously; user 10002 has two photos.
        host.runUntil(() -> album.getChildCount() == 2);
        click(album.getChildAt(0).findViewById(R.id.iv_album_item));
        chooseInDialog(hub.getString(R.string.photo_to_next));
        // Moving the first photo one place down puts the avatar first, so the cover was first
        // before the move.
        host.runUntil(() -> "[\"/img/avatar.png\",\"/img/cover.png\"]".equals(photos()));
        click(album.getChildAt(1).findViewById(R.id.iv_album_item));
        chooseInDialog(hub.getString(R.string.photo_delete));
        // After the move, position 1 holds the cover, and deleting it leaves only the avatar.
        host.runUntil(() -> "[\"/img/avatar.png\"]".equals(photos()));
    }

    private String photos() {
        try {
            // Strips the base URL and the imageUrl wrappers so the reply compares as a plain JSON
            // array of paths.
            return serverPost("/api/photos", "{\"idx\":10002}", null).toString().replace(server.baseUrl(), "")
                    .replace("{\"imageUrl\":", "").replace("}", "");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
