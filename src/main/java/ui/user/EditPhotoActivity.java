/*
 * Lets the user replace their avatar, or their cover when started with "from" = 1, using an
 * AvatarPicker that takes a picture from the gallery or camera. The activity forwards
 * onActivityResult and onRequestPermissionsResult to the picker. When the picker delivers a bitmap
 * and file, the bitmap is previewed and the file is uploaded as a form together with the user's
 * idx. On success the returned file path is wrapped in a PhotoItem, serialized with Gson under
 * "photo", and handed back to the caller with RESULT_OK.
 */
package ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import common.base.BaseActivity;

import entity.PhotoItem;

import global.BaseConfig;
import global.UserDetailManager;
import global.ToastUtil;

import image.ImageLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.File;

import logging.Logger;

import net.ApiUrls;

import org.json.JSONObject;

import rxhttp.RxHttp;

import ui.image.AvatarPicker;
import ui.view.TitleView;

/**
 * 编辑头像
 */
public class EditPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate; every use checks it for null first.
     */
    private AvatarPicker photoPicker;
    private ImageView photoView = null;
    // 0 : 头像 ;1：封面
    private int from = 0;

    /**
     * The upload address is built from the "HeadURL" entry of BaseConfig's config.
     */
    private void uploadPhoto(File photo) {
        RxHttp.postForm(ApiUrls.getUploadUrl(BaseConfig.getConfig().optString("HeadURL")))
                .add("idx", UserDetailManager.getInstance().idx)
                .addFile("file", photo)
                .asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    // errorCode records how far parsing got and is appended to the failure toast.
                    // It is 1 for a null object or code ≤ 0, 2 for a positive code without a
                    // "data" object, and 3 for data without a non-empty filePath. For example,
                    // {"code":1,"data":{}} shows the message followed by 3.
                    int errorCode = 1;
                    if (jsonObject != null) {
                        int code = jsonObject.optInt("code");
                        if (code > 0) {
                            // "data" carries the uploaded image's "filePath"
                            errorCode = 2;
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                errorCode = 3;
                                String imageUrl = data.optString("filePath");
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    PhotoItem photoItem = new PhotoItem(imageUrl);
                                    Intent intent = new Intent();
                                    intent.putExtra("photo", new Gson().toJson(photoItem, PhotoItem.class));
                                    setResult(Activity.RESULT_OK, intent);
                                    // The return skips the failure toast below. Only this path
                                    // closes the screen, so after a failure the user can pick
                                    // again.
                                    finish();
                                    return;
                                }
                            }
                        }
                    }
                    ToastUtil.showToastText(getString(R.string.photo_upload_fail) + errorCode);
                }, throwable -> {
                    Logger.infoWithDefaultTag("throwable: " + throwable.getMessage());
                    // The suffix 99 marks a request or parsing error, kept apart from the parse
                    // stages 1 to 3.
                    ToastUtil.showToastText(getString(R.string.photo_upload_fail) + "99");
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are delivered to the activity, so they are passed on to the picker that started
        // the gallery or camera request.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_cancel) {
            finish();
        } else if (viewId == R.id.tv_choice_photo) {
            if (photoPicker != null) {
                photoPicker.pickFromGallery();
            }
        } else if (viewId == R.id.tv_take_photo) {
            if (photoPicker != null) {
                photoPicker.pickFromCamera();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_photo);

        // Defaults to 0, the avatar title, when the extra is absent.
        from = getIntent().getIntExtra("from", 0);
        int titleId = R.string.edit_photo;
        if (1 == from) {
            titleId = R.string.edit_cover;
        }
        TitleView titleView = new TitleView(this, titleId, true);
        titleView.getLeft().setOnClickListener(v -> finish());
        photoView = findViewById(R.id.iv_photo);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_choice_photo).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        // The preview starts from the current avatar URL whatever the value of from.
        ImageLoader.load(this, UserDetailManager.getInstance().imgHeadUrl, photoView);
        // The preview is set before the upload starts, so the picked image shows while the request
        // runs.
        photoPicker = new AvatarPicker(this, (bitmap, photo) -> {
            photoView.setImageBitmap(bitmap);
            uploadPhoto(photo);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (photoPicker != null) {
            photoPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
