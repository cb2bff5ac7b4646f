/*
 * Lets the user pick an avatar from the gallery or the camera, crops it to a square with uCrop,
 * and hands the decoded bitmap and its file to a ResultCallback. pickFromGallery or pickFromCamera
 * records the source in useCamera and asks for permissions. On grant, the gallery (request 1001)
 * or the camera (1002) opens, onActivityResult sends the returned image to the crop screen, and
 * the crop result is decoded and delivered. The host activity must forward both onActivityResult
 * and onRequestPermissionsResult to this object, or no step after the permission request runs.
 */
package ui.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import common.util.PermissionHelper;

import global.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AvatarPicker {
    private Activity activity;
    private AvatarPicker.ResultCallback callback;

    private PermissionHelper permissionHelper;
    private boolean useCamera;

    /**
     * Where the camera is told to write: a content URI from API 24 on, a file URI before that; it
     * is read back when request 1002 returns.
     */
    private Uri cameraUri;

    /**
     * The file handed to the callback; every buildOutputUri call overwrites it, so the crop target
     * set in startCrop is what onImageCropped receives.
     */
    private File cropFile;

    /**
     * Fixed name, so each crop overwrites the previous result in the app's external Pictures
     * directory.
     */
    private String cropFileName = "app_crop.jpg";


    private final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public interface ResultCallback {
        void onImageCropped(Bitmap bitmap, File file);
    }

    public AvatarPicker(Activity activity, AvatarPicker.ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Creates a fresh PermissionHelper with request code 100 for each pick; the grant callback
     * reads useCamera when permission is granted, so the flag set by the latest pick decides which
     * screen opens.
     */
    private void requestPermissions() {
        permissionHelper = new PermissionHelper(activity, 100);
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (useCamera) {
                    openCamera();
                } else {
                    openGallery();
                }
            }

            @Override
            public void onDenied() {
                ToastUtil.showToastText("您未授权相关权限,无法修改头像");
            }
        });
        String[] permissions = useCamera ? cameraPermissions : storagePermissions;
        permissionHelper.requestPermissions(permissions);
    }

    private void startCrop(Uri uri) {
        if (uri == null) {
            ToastUtil.showToastText("照片为空，无法裁剪！");
            return;
        }

        Uri destUri = buildOutputUri(cropFileName);

        // Forces a square crop capped at 800 pixels per side, so a 3000x2000 photo comes back at
        // most 800x800; the result arrives in onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(uri, destUri)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(800, 800)
                .start(activity);
    }

    private Uri buildOutputUri(String fileName) {
        File outputFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        Uri uri = Uri.fromFile(outputFile);
        cropFile = outputFile;
        return uri;
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, 1001);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamp gives each photo its own file name; this call also sets cropFile, which
        // startCrop later replaces with the crop target.
        cameraUri = buildOutputUri(System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            cameraUri = FileProvider.getUriForFile(
                    activity,
                    activity.getPackageName() + ".fileProvider",
                    new File(cameraUri.getPath())
            );
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 1002);
    }

    // 从相册选
    public void pickFromGallery() {
        useCamera = false;
        requestPermissions();
    }

    // 拍照
    public void pickFromCamera() {
        useCamera = true;
        requestPermissions();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes to EXTRA_OUTPUT and may return no data, so code 1002 is accepted
        // without it. The crop screen's error comes as its own result code.
        if ((resultCode == Activity.RESULT_OK || resultCode == UCrop.RESULT_ERROR) && (requestCode == 1002 || data != null)) {
            String resultStr = null;
            // A crop error arrives with the crop's request code, so it is dispatched on its result
            // code instead; codes matching no case leave resultStr null and show nothing.
            switch (resultCode == UCrop.RESULT_ERROR ? resultCode : requestCode) {
                case 1001:
                    // data is non-null here because the guard lets only 1002 through without it.
                    startCrop(data.getData());
                    break;
                case 1002:
                    startCrop(cameraUri);
                    break;
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri == null) {
                        resultStr = "照片裁剪返回空值";
                    } else {
                        try (InputStream in = activity.getContentResolver().openInputStream(resultUri)) {
                            // BitmapFactory returns null for undecodable data, and that value is
                            // passed on unchanged with cropFile.
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            if (callback != null) callback.onImageCropped(bitmap, cropFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            resultStr = "照片裁剪解析失败: " + e.getMessage();
                        }
                    }



                    break;
                case UCrop.RESULT_ERROR:
                    Throwable cropError = UCrop.getError(data);
                    resultStr = "图片剪裁失败" + cropError.getMessage();
                    break;
            }
            if (resultStr != null) ToastUtil.showToastText(resultStr);
        } else {
            // Backing out of a picker also lands here: RESULT_CANCELED shows the code 0.
            ToastUtil.showToastText("返回数据有误: " + resultCode);
        }
    }

    /**
     * Before the first pick there is no helper, and the call does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
