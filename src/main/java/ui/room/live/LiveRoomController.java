/*
 * Runs a live broadcast inside an activity. The constructor asks for camera and audio permissions,
 * and only once they are granted does it add a PushFragment to the container and load the saved
 * beauty settings. release() undoes both: it releases and removes the fragment, then saves the
 * settings, so starting and stopping pair up through pushFragment. The camera and mirror toggles
 * read the current state from BeautyProcessor's static flags and pass the opposite to the
 * fragment. The activity must forward its permission results to onPermissionResult, or the grant
 * callback never fires.
 */
package ui.room.live;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brasarix.ui.SenseBeautyDialog;

import common.base.BaseActivity;
import common.util.PermissionHelper;

import global.ToastUtil;

import logging.Logger;

public class LiveRoomController {

    private BaseActivity activity;
    private FragmentManager fragmentManager;
    private int containerId;
    private View beautyButton;
    private SenseBeautyDialog beautyDialog;

    public String tag = LiveRoomController.class.getSimpleName();
    public PushFragment pushFragment;
    private PermissionHelper permissionHelper;

    public LiveRoomController(BaseActivity activity, int containerId, View beautyButton) {
        this.activity = activity;
        this.containerId = containerId;
        this.beautyButton = beautyButton;
        this.fragmentManager = activity.getSupportFragmentManager();
        init();
    }

    private void requestPermissions() {
        Logger.info(tag, "checkLivePermission. ");
        if (permissionHelper == null) {
            // The helper is built once with request code 10. Only its callback is set again on
            // each call.
            permissionHelper = new PermissionHelper(activity, 10);
        }
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Logger.info(tag, "permission onGrand");
                startVideo();
            }

            @Override
            public void onDenied() {
                Logger.error(tag, "permission onNoGrand");
                ToastUtil.showToastText("请手动开启权限并重启APP");
                // On denial the user is sent to system settings and the activity finishes, so
                // startVideo never runs.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        permissionHelper.requestPermissions(PermissionHelper.cameraAudioPermissions);
    }

    private void init() {
        requestPermissions();
        if (beautyButton != null) {
            // Tapping the button opens the beauty dialog, which is created once and reused.
            beautyButton.setOnClickListener(view -> showBeautyDialog());
        }
    }

    private void startVideo() {
        Logger.info(tag, "initVideo");
        pushFragment = new PushFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, pushFragment, "video");
        // commitAllowingStateLoss lets the transaction proceed even if the activity has already
        // saved its state. The commit runs later, on the main thread.
        transaction.commitAllowingStateLoss();

        // The load initialises SenseRender with the saved values, or with defaults. The fragment's
        // frame processor works through that same shared SenseRender.
        BeautyConfigStore.loadConfig(activity);
    }

    private void stopVideo() {
        Logger.info(tag, "removeVideo");
        if (pushFragment != null) {
            pushFragment.releaseVideo();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(pushFragment);
            transaction.commitAllowingStateLoss();
            pushFragment = null;

            // Saving comes last, after the fragment has released its video, because saveConfig
            // destroys the render handle. With no fragment nothing is saved.
            BeautyConfigStore.saveConfig();
        }
    }

    public void switchCamera() {
        if (pushFragment != null) {
            // The opposite of the shared front-camera flag is passed on, e.g. true (front) becomes
            // false. The fragment records it and toggles the camera.
            pushFragment.switchCamera(!BeautyProcessor.frontCamera);
        }
    }

    public void toggleMirror() {
        if (pushFragment != null) {
            pushFragment.setMirror(!BeautyProcessor.mirrorOn);
        }
    }

    /**
     * activity授权结果回调
     */
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The constructor always creates the helper, so this guard only matters if a result
        // arrives before construction has finished.
        if (permissionHelper != null) {
            Logger.info(tag, "onRequestPermissionsResult");
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void release() {
        stopVideo();
    }

    public void showBeautyDialog() {
        // The dialog is created on the first tap and reused on every later one.
        if (beautyDialog == null) {
            beautyDialog = new SenseBeautyDialog();
        }
        beautyDialog.show(fragmentManager, "beauty");
    }
}
