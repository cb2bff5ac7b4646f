package ui.teen;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import global.ToastUtil;
import global.UserDetailManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import net.ApiUrls;

import rxhttp.RxHttp;

import ui.view.TitleView;

/**
 * Teen mode password. Extra "type": 4 (teen mode is on) asks for the password and turns teen mode
 * off; any other value sets a password and turns it on. The server checks the password; after a
 * change the user detail is reloaded and the screen closes with RESULT_OK.
 */
public class SetPasswordActivity extends BaseActivity {
    private EditText pwdEdit;
    private boolean open;

    private void submit() {
        String pwd = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToastResource(R.string.edit_not_input);
            return;
        }
        RxHttp.postJson(ApiUrls.teenModeUrl())
                .add("open", open)
                .add("pwd", pwd)
                .asJSONObject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    String msg = object.optString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showToastText(msg);
                    }
                    if (object.optInt("code") > 0) {
                        UserDetailManager.getInstance().loadUserDetail(() -> {
                            setResult(RESULT_OK);
                            finish();
                        });
                    }
                }, throwable -> ToastUtil.showToastResource(R.string.api_fail));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_password);
        open = getIntent().getIntExtra("type", 1) != 4;
        new TitleView(this, R.string.teen_mode, true).getLeft().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.teen_pwd_tip)).setText(open ? R.string.teen_pwd_set : R.string.teen_pwd_input);
        pwdEdit = findViewById(R.id.teen_pwd);
        findViewById(R.id.teen_pwd_ok).setOnClickListener(v -> submit());
    }
}
