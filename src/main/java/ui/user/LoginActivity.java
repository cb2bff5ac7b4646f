/*
 * Entry screen for signing in by phone number, by a quick login through LoginHelper, or through QQ
 * or WeChat via ShareSDK. Each login button first passes checkLoginAllowed, which requires a
 * debounce pass, a network connection and the agreement flag, and initializes SDKs lazily.
 * Third-party login shows a loading dialog and requests the user profile; the outcome arrives in
 * the PlatformActionListener callbacks, which pass the credentials to LoginApi. Login results come
 * back as LayoutItem events on the main thread via EventBus, and success opens MainActivity unless
 * teen mode is on. The agreement checkbox writes straight through to PermissionConfig.
 */
package ui.user;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mixiu.naixi.R;
import com.ralmetia.LoginHelper;

import common.util.NetworkUtil;

import app.item.LayoutItem;

import global.AppGlobals;
import global.AppStatus;
import global.PermissionConfig;
import global.ToastUtil;

import java.util.HashMap;

import logging.Logger;

import net.ApiUrls;
import net.LoginApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.WebViewActivity;
import ui.base.BaseEventActivity;
import ui.dialog.AgreementDialog;
import ui.dialog.LoadingDialog;
import ui.main.MainActivity;

/**
 * 登录
 */
public class LoginActivity extends BaseEventActivity implements PlatformActionListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and set to null by unbinder in
     * onDestroy.
     */
    @BindView(R.id.phone_num)
    TextView vPhoneNum;
    @BindView(R.id.phone_quick_login)
    ImageView vPhoneQuickLogin;
    @BindView(R.id.private_allow)
    CheckBox vPrivateAllow;
    private Unbinder unbinder;
    /**
     * Created on the first third-party login and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    /**
     * The click check comes first, so rapid repeat taps return without a toast. initSdks runs only
     * after the network and agreement checks pass.
     */
    private boolean checkLoginAllowed() {
        if (!isClickAllowed()) {
            return false;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToastResource(R.string.no_network);
            return false;
        }
        if (!PermissionConfig.allowAgreement) {
            ToastUtil.showToastResource(R.string.protocol_not_agree);
            return false;
        }
        if (!AppStatus.initialized) {
            AppStatus.initSdks();
        }
        return true;
    }

    private void thirdPartyLogin(String platform) {
        if (!checkLoginAllowed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(null);
        }
        loadingDialog.showIfNotShowing(getSupportFragmentManager());

        // Any stored account is removed before the request. The listener is set before showUser,
        // so the outcome reaches onComplete, onError or onCancel here.
        Platform pf = ShareSDK.getPlatform(platform);
        pf.removeAccount(true);
        pf.setPlatformActionListener(this);
        pf.SSOSetting(false);
        pf.showUser(null);
    }

    @OnClick(R.id.agreement)
    public void agreement() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToastResource(R.string.no_network);
            return;
        }
        WebViewActivity.start(this, getString(R.string.login_agree), ApiUrls.getAgreementUrl());
    }

    @OnClick(R.id.login_phone)
    public void loginPhone() {
        if (!checkLoginAllowed()) {
            return;
        }
        launchActivity(LoginPhoneActivity.class);
    }

    @OnClick(R.id.login_qq)
    public void loginQQ() {
        // 启动 qq 登录
        thirdPartyLogin(QQ.NAME);
    }

    @OnClick(R.id.login_wx)
    public void loginWx() {
        // 启动 微信登录
        thirdPartyLogin(Wechat.NAME);
    }

    @Override
    public void onCancel(Platform plat, int action) {
        Logger.error(logTag, "授权取消 i：" + action);
        Logger.error(logTag, "授权取消 Platform：" + plat.getName());
        ToastUtil.showToastResource(R.string.authorize_cancel);
        loadingDialog.dismiss();
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Logger.error(logTag, "授权成功 plat：" + plat.getName());
        loadingDialog.dismiss();
        if (plat == null) {
            Logger.error(logTag, "授权成功 plat == null ");
            ToastUtil.showToastResource(R.string.authorize_fail);
            return;
        }
        if (plat.getDb() == null) {
            Logger.error(logTag, "授权成功 plat.getDb() == null ");
            ToastUtil.showToastResource(R.string.authorize_fail);
            return;
        }
        try {
            String openId = plat.getDb().getUserId();
            String unionid = plat.getDb().get("unionid");
            String token = plat.getDb().getToken();
            String tokenSecret = plat.getDb().getTokenSecret();
            String nickname = plat.getDb().getUserName();
            String photo = plat.getDb().getUserIcon();
            String gender = plat.getDb().getUserGender();
            // Any gender other than "m", including null or empty, is sent as 2.
            int genderCode = "m".equals(gender) ? 1 : 2;
            // 1: QQ, 2: WeChat
            int channel = plat.getName().equals(QQ.NAME) ? 1 : 2;
            Logger.error(logTag, "授权成功 10");
            // QQ gives 1 + 4 = 5 and WeChat gives 2 + 4 = 6. The same loginByThirdParty call serves
            // both platforms, and channel tells them apart.
            AppGlobals.loginType = channel + 4;
            LoginApi.loginByThirdParty(openId, unionid, token, tokenSecret, nickname, photo, genderCode, "", channel);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastResource(R.string.authorize_fail);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        unbinder = ButterKnife.bind(this);
        // The dialog is shown each time this screen is created while the flag is false.
        if (!PermissionConfig.allowAgreement) {
            showAgreementDialog();
        }
        // Each toggle is saved at once, so checkLoginAllowed always reads the box's latest state.
        vPrivateAllow.setOnCheckedChangeListener((compoundButton, isChecked) -> { PermissionConfig.allowAgreement = isChecked; PermissionConfig.savePermissions(); });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and detaches the click listeners.
        unbinder.unbind();
    }

    @Override
    public void onError(Platform plat, int action, Throwable throwable) {
        Logger.error(logTag, "授权失败 Platform = " + plat.getName());
        Logger.error(logTag, "授权失败 i = " + action);
        Logger.error(logTag, "授权失败 onError = " + throwable.getMessage());
        ToastUtil.showToastResource(R.string.authorize_fail);
        loadingDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LayoutItem event) {
        if (event == null) {
            return;
        }
        Logger.info(logTag, "onEvent LoginEvent action: " + event.action);
        Logger.info(logTag, "onEvent LoginEvent result: " + Integer.toHexString(event.result));
        switch (event.action) {
            // login results
            case 256:
            case 258:
            case 260:
            case 263:
            case 264:
                if (event.result == 1) {
                    if (!AppGlobals.isTeenMode) {
                        startActivityAndFinish(MainActivity.class);
                    }
                } else if (event.extras != null && event.extras[0] != null) {
                    ToastUtil.showToastText(event.extras[0].toString());
                } else {
                    ToastUtil.showToastResource(R.string.login_fail);
                }
                break;
            case 257:
                if (event.result == -1) {
                    ToastUtil.showToastResource(R.string.login_code_error);
                }
                break;
            case 262:
                // setChecked runs the listener set in onCreate when the state changes, which also
                // sets and saves the agreement flag.
                vPrivateAllow.setChecked(true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is global, so the box is refreshed from it each time the screen returns.
        vPrivateAllow.setChecked(PermissionConfig.allowAgreement);
    }

    @OnClick(R.id.phone_quick_login)
    public void phoneQuickLogin() {
        if (!checkLoginAllowed()) {
            return;
        }
        // Only onSuccess acts: the token goes to verifyAccessCode, whose result arrives as a
        // LayoutItem event. Failure and switch are no-ops here.
        LoginHelper loginHelper = new LoginHelper(this, new LoginHelper.LoginCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(String accessToken) {
                LoginApi.verifyAccessCode(accessToken);
            }

            @Override
            public void onSwitch() {
            }
        });
        // The agreement and privacy addresses are given to the helper before start.
        loginHelper.setPrivacyTexts(ApiUrls.getAgreementUrl(), ApiUrls.getPrivacyUrl());
        loginHelper.start();
    }

    @OnClick(R.id.protocol)
    public void protocol() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToastResource(R.string.no_network);
            return;
        }
        WebViewActivity.start(this, getString(R.string.login_private), ApiUrls.getPrivacyUrl());
    }

    private void showAgreementDialog() {
        new AgreementDialog().showIfNotShowing(getSupportFragmentManager());
    }
}
