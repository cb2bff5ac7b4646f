/*
 * Shows the cached profile from UserDetailManager and edits it in place. Each editor writes its
 * field into that shared object and calls saveInfo. saveInfo posts every field at once, then
 * reloads the profile and redraws the rows through showInfo. Avatar changes come back through
 * onActivityResult, while fields edited on other screens are picked up when onResume redraws. The
 * album is loaded once, and an observer on its adapter sends the full photo list whenever the
 * adapter reports a full change.
 */
package ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mixiu.naixi.R;

import common.base.BaseActivity;

import entity.PhotoItem;

import global.ToastUtil;
import global.UserDetailManager;

import image.ImageLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Locale;

import net.ApiUrls;
import net.DataPost;
import net.DataPostResult;

import org.json.JSONArray;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

import ui.dialog.BirthdayDialog;
import ui.user.dialog.BaseItemDialog;
import ui.user.dialog.CityPickerDialog;
import ui.user.list.PersonAlbumAdapter;

import ui.view.TitleView;

/**
 * 编辑资料: rows with the signed-in user's avatar, nickname, signature, sex, birthday and city,
 * each opening its editor, and the album, whose photo menu moves or deletes a photo. The hub saves
 * the whole profile after each change it makes and shows the reloaded profile.
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_PHOTO = 1;
    private ImageView avatarView;
    private TextView nickText, signText, sexText, birthdayText, cityText;
    private PersonAlbumAdapter albumAdapter;

    /**
     * Reads every row from the cached profile. It is also the reload callback of saveInfo, which
     * may arrive after the screen has gone, hence the isDestroyed check.
     */
    private void showInfo() {
        if (isDestroyed()) {
            return;
        }
        UserDetailManager user = UserDetailManager.getInstance();
        ImageLoader.load(this, user.imgHeadUrl, avatarView);
        nickText.setText(user.nickname);
        signText.setText(user.userSign);
        // Any sex other than 1, including 0, shows as female.
        sexText.setText(user.sex == 1 ? R.string.sex_male : R.string.sex_female);
        birthdayText.setText(user.birthday);
        cityText.setText(getString(R.string.edit_city, user.province, user.city));
    }

    /**
     * Sends the cached profile, with the album's photos when not null, then reloads the profile.
     */
    private void saveInfo(JSONArray photos) {
        UserDetailManager user = UserDetailManager.getInstance();
        // Type 1 with every profile field taken from the cache, so a caller must set its field
        // there before calling; myPhoto carries the avatar URL.
        RxHttpJsonParam request = RxHttp.postJson(ApiUrls.getUpdateUserInfoUrl())
                .add("type", 1)
                .add("userName", user.nickname)
                .add("sex", user.sex)
                .add("birthday", user.birthday)
                .add("province", user.province)
                .add("city", user.city)
                .add("userSign", user.userSign)
                .add("myPhoto", user.imgHeadUrl);
        // A null photos leaves the album out of the request.
        if (photos != null) {
            request.add("photos", photos);
        }
        request.asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    // A server message is shown when present; otherwise a code of 0 or less shows
                    // the generic failure. The profile is reloaded either way, so the rows show
                    // what the server kept.
                    String msg = object.optString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToastText(msg);
                    } else if (object.optInt("code") <= 0) {
                        ToastUtil.showToastResource(R.string.edit_info_fail);
                    }
                    UserDetailManager.getInstance().loadUserDetail(this::showInfo);
                }, throwable -> ToastUtil.showToastResource(R.string.edit_info_fail));
    }

    /** Fills the album, then saves it after each change the photo menu makes. */
    private void loadAlbum() {
        // Asks for the signed-in user's photos by their idx.
        DataPost.getPhotoList(UserDetailManager.getInstance().idx, new DataPostResult<List<PhotoItem>>() {
            @Override
            public void success(List<PhotoItem> photos) {
                for (PhotoItem photo : photos) {
                    albumAdapter.addPhoto(photo);
                }
                // Registered after the fill loop, so only later changes reach saveInfo. Only
                // onChanged is overridden, so the adapter's item-range notifications save nothing.
                albumAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // Sends the photo URLs in the adapter's current order, which is how moves
                        // made in the photo menu reach the server.
                        JSONArray urls = new JSONArray();
                        for (PhotoItem photo : albumAdapter.getList()) {
                            urls.put(photo.imageUrl);
                        }
                        saveInfo(urls);
                    }
                });
            }

            @Override
            public void fail() {
                // On failure the album stays empty and no observer is registered.
                ToastUtil.showToastResource(R.string.api_fail);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Stops at once when BaseActivity's isClickAllowed returns false.
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.info_avatar:
                // The chosen avatar comes back in onActivityResult under REQUEST_PHOTO.
                startActivityForResult(new Intent(this, EditPhotoActivity.class), REQUEST_PHOTO);
                break;
            case R.id.info_nick:
                // No result is awaited from these screens.
                launchActivity(EditNickActivity.class);
                break;
            case R.id.info_sign:
                launchActivity(EditSignActivity.class);
                break;
            case R.id.info_sex:
                new SexDialog().show();
                break;
            case R.id.info_birthday:
                BirthdayDialog birthdayDialog = new BirthdayDialog(this);
                birthdayDialog.setBirthdayListener(date -> {
                    // Zero-padded year-month-day: {1990, 5, 3} becomes 1990-05-03, and Locale.US
                    // keeps the digits ASCII.
                    UserDetailManager.getInstance().birthday = String.format(Locale.US, "%d-%02d-%02d", date[0], date[1], date[2]);
                    saveInfo(null);
                });
                birthdayDialog.show();
                break;
            case R.id.info_city:
                CityPickerDialog cityDialog = new CityPickerDialog(this);
                cityDialog.setOnCityChosenListener((province, city) -> {
                    UserDetailManager.getInstance().province = province;
                    UserDetailManager.getInstance().city = city;
                    // Both parts are written before one save, so the request carries them as a
                    // pair.
                    saveInfo(null);
                });
                cityDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled pick or one that returns no data.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            // The photo extra holds a PhotoItem as JSON; only its imageUrl becomes the avatar.
            UserDetailManager.getInstance().imgHeadUrl =
                    new Gson().fromJson(data.getStringExtra("photo"), PhotoItem.class).imageUrl;
            saveInfo(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_info);
        new TitleView(this, R.string.edit_info, true).getLeft().setOnClickListener(v -> finish());
        avatarView = findViewById(R.id.info_avatar_image);
        nickText = findViewById(R.id.info_nick_value);
        signText = findViewById(R.id.info_sign_value);
        sexText = findViewById(R.id.info_sex_value);
        birthdayText = findViewById(R.id.info_birthday_value);
        cityText = findViewById(R.id.info_city_value);
        RecyclerView album = findViewById(R.id.info_album);
        // The album scrolls sideways in a single row.
        album.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        albumAdapter = new PersonAlbumAdapter(this);
        album.setAdapter(albumAdapter);
        // Runs after the adapter is set, since its success callback fills albumAdapter.
        loadAlbum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The nickname and signature screens update the cached profile when they save.
        showInfo();
    }

    /** 性别: the items are sex 1 and 2. */
    private class SexDialog extends BaseItemDialog {
        SexDialog() {
            super(EditInfoActivity.this);
        }

        @Override
        public MenuInfo buildMenu() {
            MenuInfo menu = new MenuInfo();
            menu.title = getString(R.string.info_sex);
            menu.items = new String[]{getString(R.string.sex_male), getString(R.string.sex_female)};
            return menu;
        }

        @Override
        public void onItemClick(int index) {
            // Menu index 0 (male) maps to sex 1 and index 1 (female) to sex 2, the codes showInfo
            // reads.
            UserDetailManager.getInstance().sex = index + 1;
            saveInfo(null);
        }
    }
}
