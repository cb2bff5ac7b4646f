/*
 * Lets the user change their nickname. Save trims the field and checks that it is non-empty and at
 * most maxLength characters long. It then posts the whole profile to the update-user-info
 * endpoint, with only the name replaced and the other fields resent from the UserDetailManager
 * singleton. A positive code updates the singleton's nickname. The screen closes after any parsed
 * response but stays open when the request itself errors.
 */
package ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import global.UserDetailManager;
import global.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import net.ApiUrls;

import rxhttp.RxHttp;

import ui.view.TitleView;

/**
 * 编辑昵称
 */
public class EditNickActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Counted after trimming, so a 16-character name is rejected with a toast before any request
     * is sent.
     */
    private int maxLength = 15;
    private EditText nickEdit;
    private String nickname;

    /**
     * The subscriber is moved to the main thread because it shows toasts and calls finish. A
     * server msg is toasted whether the call succeeded or not. The generic failure toast appears
     * only when code is zero or below and msg is empty.
     */
    private void saveNickname(String nickname) {
        RxHttp.postJson(ApiUrls.getUpdateUserInfoUrl())
                .add("type", 1)
                .add("userName", nickname)
                .add("sex", UserDetailManager.getInstance().sex)
                .add("birthday", UserDetailManager.getInstance().birthday)
                .add("province", UserDetailManager.getInstance().province)
                .add("city", UserDetailManager.getInstance().city)
                .add("userSign", UserDetailManager.getInstance().userSign)
                .asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    String msg = object.optString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToastText(msg);
                    }
                    // A missing code defaults to 0 and counts as failure.
                    if (object.optInt("code", 0) > 0) {
                        UserDetailManager.getInstance().nickname = nickname;
                    } else if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToastResource(R.string.edit_info_fail);
                    }
                    finish();
                }, throwable -> ToastUtil.showToastResource(R.string.edit_info_fail));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        } else if (v.getId() == R.id.clean) {
            nickEdit.setText("");
        } else if (v.getId() == R.id.save) {
            // Trimming means input of only spaces counts as empty and gets the not-input toast.
            nickname = nickEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                ToastUtil.showToastResource(R.string.edit_not_input);
            }else if (nickname.length() > maxLength) {
                ToastUtil.showToastResource(R.string.edit_nick_tip);
            } else {
                saveNickname(nickname);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_nick);
        TitleView titleView = new TitleView(this, R.string.title_nick, true);
        titleView.getLeft().setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.clean).setOnClickListener(this);
        nickEdit = findViewById(R.id.et_person_info);
    }
}
