/*
 * Shows a camera preview for beauty settings through a LiveRoomController built over the video
 * container and beauty button. The close button releases the controller and finishes, and
 * permission results are passed on to the controller.
 */
package ui.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import ui.room.live.LiveRoomController;

public class BeautySetActivity extends BaseActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BeautySetActivity.class));
    }

    private LiveRoomController beautyController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_face_setting);
        beautyController = new LiveRoomController(this, R.id.video_root, findViewById(R.id.btn_beauty));
        findViewById(R.id.btn_close).setOnClickListener(view -> {
            // The controller is released only once it has a push fragment; otherwise the screen
            // just closes.
            if (beautyController.pushFragment != null) {
                beautyController.release();
            }
            finish();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        beautyController.onPermissionResult(requestCode, permissions, grantResults);
    }
}
