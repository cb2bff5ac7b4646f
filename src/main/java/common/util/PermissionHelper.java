/*
 * Handles runtime permission requests for one activity under one request code. Callers set a
 * PermissionCallback, call requestPermissions, and forward the activity's
 * onRequestPermissionsResult here. onGranted fires at once when everything is already held;
 * otherwise the callback fires after the system answers. The static arrays are ready-made
 * permission groups to pass to requestPermissions.
 */
package common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Desp: 动态请求权限</p>
 * <p>
 */
public class PermissionHelper {
    private Activity activity;
    private int requestCode;
    private PermissionCallback callback;
    /**
     * Created on the first grant; entries build up across results and are never cleared.
     */
    private List<String> grantedPermissions;

    public static String[] phoneStoragePermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    public static String[] cameraAudioPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    public static String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO,
    }; // 录音

    public static String[] cameraStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public PermissionHelper(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    private void addGranted(String permission) {
        if (grantedPermissions == null) grantedPermissions = new ArrayList<>();
        grantedPermissions.add(permission);
    }

    /**
     * 判断是否有相应权限
     *
     * @param permissions 需要判断的权限
     * @return {@code true}：有权限<p>{@code false}：无权限
     */
    public boolean hasPermissions(String... permissions) {
        // An empty argument list leaves this true, so requesting no permissions reports them as
        // granted.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        return allGranted;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored, so the activity can forward every result
        // here.
        if (requestCode == this.requestCode) {
            // An interrupted request answers with empty arrays: nothing is granted then.
            boolean allGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {  // value:0
                    addGranted(permissions[i]);
                } else { // value:-1
                    // With a callback set, the first denied entry fires onDenied and returns at
                    // once, so later permissions are not recorded: results {granted, denied,
                    // granted} record only the first. Without a callback the loop goes on, and
                    // nothing is reported.
                    if (callback != null) {
                        callback.onDenied();
                        return;
                    }
                    allGranted = false;
                }
            }
            if (allGranted && callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * Request permissions.
     *
     * @param permissions The permissions.
     */
    public void requestPermissions(String... permissions) {
        // If any one permission is missing, the whole list is requested again, including
        // permissions already held.
        if (hasPermissions(permissions)) { // 已经有相应的权限
            if (callback != null) {
                callback.onGranted();
            }
        } else { // 没有
            // The answer arrives later through the activity's onRequestPermissionsResult, which
            // must call this helper's method for the callback to fire.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }


}
