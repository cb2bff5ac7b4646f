/*
 * Edits the user's signature with a live character counter. A TextWatcher shows the trimmed length
 * next to "/maxLength" and turns the count red past the limit. Save applies the same trimmed
 * non-empty and length checks, then posts the whole profile with the current nickname and other
 * fields from UserDetailManager plus the new sign. A positive code updates the singleton's
 * userSign. Response handling follows the nickname screen: the server msg is toasted, the generic
 * failure shows only without a msg, the screen finishes after any response, and it stays open on a
 * request error.
 */
package ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import global.UserDetailManager;
import global.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import net.ApiUrls;

import rxhttp.RxHttp;

import ui.view.TitleView;

/**
 * 编辑用户签名
 */
public class EditSignActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the "/50" tip, the counter colouring and the save check.
     */
    private int maxLength = 50;
    private EditText signEdit;
    private TextView countView;
    private String signText;

    private void saveSign(String sign) {
        RxHttp.postJson(ApiUrls.getUpdateUserInfoUrl())
                .add("type", 1)
                .add("userName", UserDetailManager.getInstance().nickname)
                .add("sex", UserDetailManager.getInstance().sex)
                .add("birthday", UserDetailManager.getInstance().birthday)
                .add("province", UserDetailManager.getInstance().province)
                .add("city", UserDetailManager.getInstance().city)
                .add("userSign", sign)
                .asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    String msg = object.optString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToastText(msg);
                    }
                    // A missing code defaults to 0 and counts as failure.
                    if (object.optInt("code", 0) > 0) {
                        UserDetailManager.getInstance().userSign = sign;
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
        } else if (v.getId() == R.id.save) {
            // Trimmed like the counter, so the number shown and the save check agree.
            signText = signEdit.getText().toString().trim();
            if (TextUtils.isEmpty(signText)) {
                ToastUtil.showToastResource(R.string.edit_not_input);
            }else if (signText.length() > maxLength) {
                ToastUtil.showToastResource(R.string.edit_sign_tip);
            } else {
                saveSign(signText);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_edit_sign);
        TitleView titleView = new TitleView(this, R.string.title_sign, true);
        titleView.getLeft().setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        signEdit = findViewById(R.id.et_person_info);
        ((TextView) findViewById(R.id.tip)).setText("/" + maxLength);
        countView = findViewById(R.id.txt_count);
        signEdit.addTextChangedListener(new TextWatcher() {
            // Remembers whether the counter is red, so grey is restored only on the step back
            // under the limit, not on every keystroke.
            boolean overLimit = false;
            String text;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // For example, 50 letters followed by spaces shows 50, stays uncoloured, and
                // passes the save check.
                text = s.toString().trim();
                EditSignActivity.this.countView.setText(String.valueOf(text.length()));
                if (text.length() > maxLength) {
                    overLimit = true;
                    EditSignActivity.this.countView.setTextColor(Color.RED);
                } else if (overLimit) {
                    overLimit = false;
                    // An opaque ARGB grey. The layout's own colour stays in place until the limit
                    // is first crossed.
                    EditSignActivity.this.countView.setTextColor(0xff666666);
                }
            }
        });
    }

}
