/*
 * Account and security screen that shows whether a phone is bound and whether real-name
 * verification is done, and opens the matching web pages. refreshState reads both values from
 * UserDetailManager on every onResume, so the labels update when the user returns from a page.
 * onClick maps each row to a URL and opens it in WebViewActivity with an empty title. The
 * real-name URL is read from the config.
 */
package ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mixiu.naixi.R;

import common.base.BaseActivity;

import global.BaseConfig;
import global.UserDetailManager;

import net.ApiUrls;

import ui.WebViewActivity;
import ui.view.TitleView;

/**
 * 账号与安全
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
    private TextView phoneText;
    private TextView realnameText;

    private void refreshState() {
        // An empty or null phone counts as unbound and gets the alert color. Any other value shows
        // as bound in grey.
        if (TextUtils.isEmpty(UserDetailManager.getInstance().phone)) {
            phoneText.setText(R.string.unbind);
            phoneText.setTextColor(0xffff2c55);
        } else {
            phoneText.setText(R.string.binded);
            phoneText.setTextColor(0xff999999);
        }

        if (TextUtils.isEmpty(UserDetailManager.getInstance().realname)) {
            realnameText.setText(R.string.unverify);
            realnameText.setTextColor(0xffff2c55);
        } else {
            realnameText.setText(R.string.verified);
            realnameText.setTextColor(0xff999999);
        }
    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            case R.id.account_delete:
                url = ApiUrls.accountDeleteUrl();
                break;
            case R.id.ly_bind_phone:
                url = ApiUrls.bindPhoneUrl();
                break;
            case R.id.ly_real_verify:
                url = BaseConfig.getConfig().optString("RealNameUrl");
                break;
            case R.id.title_back:
                finish();
                return;
            default:
                return;
        }
        WebViewActivity.start(this, "", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_account_safe);

        TitleView titleView = new TitleView(this, R.string.account_safe, true);
        // Back-arrow clicks go through onClick, in the same way as the rows.
        titleView.getLeft().setOnClickListener(this);

        phoneText = findViewById(R.id.bind_phone_state);
        realnameText = findViewById(R.id.verify_state);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshState();
    }
}
