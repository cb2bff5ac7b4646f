/*
 * Prepares and starts an anchor's live broadcast. onCreate binds the form views, starts a camera
 * preview through LiveRoomController, and loads the city and any saved cover. The start button
 * runs checkAndStart, which checks the network and the optional password; createLive then posts
 * the room settings. On success the returned room info is either shared first or used at once, and
 * both paths reach startLive, which releases the preview and enters the room as anchor through a
 * RoomJoiner that starts RoomActivity and finishes this screen.
 */
package ui.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import common.base.BaseActivity;
import common.util.NetworkUtil;

import entity.LiveInfoBean;
import entity.PhotoItem;

import global.AdConfig;
import global.ToastUtil;
import global.UserDetailManager;

import image.ImageLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.security.SecureRandom;

import net.ApiUrls;
import net.DataGet;

import org.json.JSONObject;

import rxhttp.RxHttp;

import ui.image.GlideApp;
import ui.room.live.LiveRoomController;
import ui.share.SelectableShareView;
import ui.share.ShareView;
import ui.user.EditPhotoActivity;

public class StartLiveActivity extends BaseActivity {
    Unbinder unbinder;

    @BindView(R.id.cover)
    ImageView vCover;

    @BindView(com.brasarix.R.id.title)
    EditText vLiveTitle;
    @BindView(R.id.location)
    TextView vLocation;
    @BindView(R.id.family)
    TextView tvFamily;

    @BindView(R.id.btn_pwd)
    ImageButton vPwdSwitch;
    @BindView(R.id.et_pwd)
    EditText vPwdInput;

    @BindView(R.id.pwd_random)
    ImageView vPwdRandom;

    /**
     * Remote URL of the chosen cover; when it is empty, createLive falls back to the user's head
     * image.
     */
    private String coverUrl;
    /**
     * Six-digit room password, set by the random button and overwritten from the input field when
     * checkAndStart runs.
     */
    private String roomPwd;

    private LiveRoomController liveController;
    private SelectableShareView shareView;
    private LiveInfoBean liveInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_start_live);
        unbinder = ButterKnife.bind(this);

        liveController = new LiveRoomController(this, R.id.video_root, findViewById(R.id.btn_beauty));
        // Whatever the share result, the callback goes on to start the live.
        shareView = new SelectableShareView(this, (ViewGroup) findViewById(R.id.ly_share), new ShareView.ShareCallback() {
            @Override
            public void onResult(int result) {
                startLive(); // not share or share result
            }
        });

        if (!TextUtils.isEmpty(UserDetailManager.getInstance().familyName)) {
            tvFamily.setText(getString(R.string.start_live_family, UserDetailManager.getInstance().familyName));
        }

        loadLocation();
        vPwdRandom.setOnClickListener(this::click);

        // A cover chosen before is kept in AdConfig as PhotoItem JSON and shown again here.
        String cover = AdConfig.getCover();
        if (!TextUtils.isEmpty(cover)) {
            showCover(cover);
        }
    }

    private void loadLocation() {
        // The city from the location response fills the location field; if the parsed payload is
        // null the field is left unchanged.
        DataGet.getJsonObject(ApiUrls.locationUrl()).subscribe(object -> {
            JSONObject json = ApiUrls.parseData(object);
            if (json != null) {
                vLocation.setText(json.optString("city"));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        liveController.onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * The password is sent only when the switch is selected; otherwise an empty string is sent. A
     * code of "1" means success, and the data field is parsed into LiveInfoBean before sharing or
     * starting. Any other code shows the server's msg, and a request error shows the generic
     * failure toast.
     */
    private void createLive() {
        String cover = TextUtils.isEmpty(coverUrl) ? UserDetailManager.getInstance().imgHeadUrl : coverUrl;
        RxHttp.postJson(ApiUrls.startLiveUrl())
                .add("cover", cover)
                .add("title", vLiveTitle.getText().toString())
                .add("location", vLocation.getText().toString())
                .add("pwd", vPwdSwitch.isSelected() ? roomPwd : "")
                .add("roomId", UserDetailManager.getInstance().roomId)
                .asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    String code = object.optString("code");
                    if (code.equals("1")) {
                        String data = object.optString("data");
                        Gson gson = new Gson();
                        liveInfo = gson.fromJson(data, LiveInfoBean.class);
                        if (shareView.isSelected()) {
                            shareView.share();
                        } else {
                            startLive();
                        }
                    } else {
                        ToastUtil.showToastText(object.optString("msg"));
                    }

                }, throwable -> {
                    ToastUtil.showToastResource(R.string.start_live_fail);
                });
    }


    /**
     * The preview controller is released only if it has a push fragment; it is then nulled so
     * onDestroy skips it. The joiner gets a null list, so RoomGlobals.liveList becomes null for
     * the anchor's room.
     */
    private void startLive() {
        if (liveController.pushFragment != null) {
            liveController.release();
            liveController = null;
        }

        new RoomJoiner(this) {
            @Override
            protected void launch(Intent intent) {
                startActivity(intent);
                finish();
            }
        }.startRoom(liveInfo, true, null);
    }

    /**
     * Takes PhotoItem JSON and shows nothing when imageUrl is empty. A local file is preferred
     * when it exists and is longer than 10 bytes; a missing file or one of 10 bytes or fewer falls
     * back to loading imageUrl.
     */
    private void showCover(String json) {
        Gson gson = new Gson();
        PhotoItem item = gson.fromJson(json, PhotoItem.class);
        if (!TextUtils.isEmpty(item.imageUrl)) {
            coverUrl = item.imageUrl;
            boolean loaded = false;
            if (item.imageFile != null) {
                File file = new File(item.imageFile);
                if (file.exists() && file.length() > 10) {
                    loaded = true;
                    GlideApp.with(this)
                            .load(file)
                            .into(vCover);
                }
            }
            if (!loaded && !TextUtils.isEmpty(item.imageUrl)) {
                ImageLoader.load(this, item.imageUrl, vCover);
            }
        }
    }

    public void click(View view) {
        // Clicks that isClickAllowed rejects are dropped before dispatch.
        if (!isClickAllowed()) return;
        switch (view.getId()) {
            case R.id.live_middle:
                if (liveController != null) {
                    liveController.toggleMirror();
                }
                break;
            case R.id.change_camera:
                if (liveController != null) {
                    liveController.switchCamera();
                }
                break;
            case R.id.btn_close:
                if (liveController.pushFragment != null) {
                    liveController.release();
                }
                finish();
                break;
            case R.id.btn_pwd:
                // checkAndStart and createLive read this selected state to decide whether a
                // password is used.
                vPwdSwitch.setSelected(!vPwdSwitch.isSelected());
                break;
            case R.id.pwd_random:
                // nextInt(899999) yields 0 to 899998, so the password runs from 100000 to 999998
                // and always has six digits, matching the length rule in checkAndStart.
                SecureRandom random = new SecureRandom();
                roomPwd = String.valueOf(random.nextInt(899999) + 100000);
                vPwdInput.setText(roomPwd);
                break;
            case R.id.btn_start:
                checkAndStart();
                break;
            case R.id.add_cover:
                Intent intent = new Intent(this, EditPhotoActivity.class);
                intent.putExtra("from", 1);
                // Request code 101 is matched in onActivityResult.
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }

    /**
     * messageRes stays 0 when createLive was called, so no toast appears; each failed check sets
     * exactly one message. E.g. the input " 12345 " trims to five characters and gives the length
     * message.
     */
    private void checkAndStart() {
        int messageRes = 0;
        if (NetworkUtil.isNetworkConnected(this)) {
            if (vPwdSwitch.isSelected()) {
                String pwd = vPwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    messageRes = R.string.login_fail_pwd;
                } else if (pwd.length() == 6) {
                    roomPwd = pwd;
                    createLive();
                } else {
                    messageRes = R.string.login_fail_pwd_length;
                }
            } else {
                createLive();
            }
        } else {
            messageRes = R.string.no_network;
        }
        if (messageRes > 0) {
            ToastUtil.showToastResource(messageRes);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo JSON is saved to AdConfig before it is shown, so the next launch of this
        // screen starts with the same cover.
        if (resultCode == RESULT_OK && requestCode == 101) {
            String json = data.getStringExtra("photo");
            if (!TextUtils.isEmpty(json)) {
                AdConfig.setCover(json);
                showCover(json);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when startLive has already released the controller.
        if (liveController != null) {
            liveController.release();
            liveController = null;
        }
        unbinder.unbind();
    }
}
