/*
 * Phone sign-in screen that hosts one form fragment at a time in the content container under the
 * tag "input". Step 0 is the phone login form, step 1 registration and step 2 password reset; the
 * last two are both RegisterOrSetPwdFragment with a flag. The login form asks for steps 1 and 2
 * through fragmentListener. Back returns from either to step 0, or closes the screen at step 0. A
 * successful login event also closes it, and the agreement checkbox shares its persisted flag with
 * LoginActivity.
 */
package ui.user;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mixiu.naixi.R;

import common.base.BaseFragment;
import common.util.NetworkUtil;

import app.item.LayoutItem;

import global.PermissionConfig;
import global.ToastUtil;

import logging.Logger;

import net.ApiUrls;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.WebViewActivity;
import ui.base.BaseEventActivity;
import ui.user.fragment.PhoneLoginFragment;
import ui.user.fragment.RegisterOrSetPwdFragment;

/**
 * 手机号登录
 */
public class LoginPhoneActivity extends BaseEventActivity {
    /**
     * The title's id comes from a different R class than the other views here.
     */
    @BindView(com.brasarix.R.id.title)
    TextView vTitle;
    @BindView(R.id.private_allow)
    CheckBox vPrivateAllow;
    private Unbinder unbinder;
    /**
     * The form in the container, or null between removal and adding the next one.
     */
    BaseFragment currentFragment;
    /**
     * Created in onCreate before showStep(0), because the step-0 fragment is constructed with it.
     */
    PhoneLoginFragment.LoginListener fragmentListener;

    /**
     * Holds 0, 1 or 2; back uses it to tell the login form from the other two.
     */
    private int step = 0;

    /**
     * The old form is removed first, so the container holds one form. Each call builds a new
     * fragment, so revisiting a step starts with an empty form.
     */
    private void showStep(int step) {
        removeCurrentFragment();
        this.step = step;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (step) {
            case 0:
                vTitle.setText(R.string.login_phone);
                currentFragment = new PhoneLoginFragment(fragmentListener);
                break;
            case 1:
                vTitle.setText(R.string.register_new);
                currentFragment = new RegisterOrSetPwdFragment(true);
                break;
            case 2:
                vTitle.setText(R.string.login_pwd_forget);
                currentFragment = new RegisterOrSetPwdFragment(false);
                break;
        }
        ft.add(com.brasarix.R.id.content, currentFragment, "input");
        // Allowing state loss lets the switch happen even after the state has been saved; in that
        // case the change is not kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    @OnClick(R.id.agreement)
    public void agreement() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToastResource(R.string.no_network);
            return;
        }
        WebViewActivity.start(this, getString(R.string.login_agree), ApiUrls.getAgreementUrl());
    }

    @OnClick(R.id.back)
    public void back() {
        // Back from register or reset returns to the login form instead of closing.
        if (step > 0) {
            showStep(0);
        } else {
            finish();
        }
    }

    /**
     * Any exception from the transaction is logged, and currentFragment then stays set.
     */
    public void removeCurrentFragment() {
        try {
            if (currentFragment != null) {
                Logger.error(logTag, "removeInputLayout");
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(currentFragment);
                ft.commitAllowingStateLoss();
                currentFragment = null;
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_phone_login);
        unbinder = ButterKnife.bind(this);
        fragmentListener =  new PhoneLoginFragment.LoginListener() {
            @Override
            public void onRegister() {
                showStep(1);
            }

            @Override
            public void onForgetPassword() {
                showStep(2);
            }
        };
        // A form the system restored (after a rotation or process death) is dropped before it gets
        // its views back, whose rows share ids and so restore each other's state; step 0 below
        // shows a new form.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("input");
        if (restored != null) {
            // commitNow removes the old fragment at once, before showStep adds a new one under the
            // same tag.
            getSupportFragmentManager().beginTransaction().remove(restored).commitNowAllowingStateLoss();
        }
        showStep(0);
        // The box is set before the listener is attached, so loading the saved state does not
        // write it back.
        vPrivateAllow.setChecked(PermissionConfig.allowAgreement);
        vPrivateAllow.setOnCheckedChangeListener((compoundButton, isChecked) -> { PermissionConfig.allowAgreement = isChecked; PermissionConfig.savePermissions(); });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LayoutItem event) {
        if (event == null) {
            return;
        }
        Logger.info(logTag, "onEvent LoginEvent action: " + event.action);
        Logger.info(logTag, "onEvent LoginEvent result: " + Integer.toHexString(event.result));
        // Actions 258 and 256 (the password login every phone, register and reset login ends in)
        // with result 1 close this screen; every other event is ignored here. LoginActivity
        // listens for the same event and opens the main screen.
        if (event.action == 258 || event.action == 256) {
            // Any other result leaves the screen open on the current form.
            if (event.result == 1) {
                finish();
            }
        }
    }

    @OnClick(R.id.protocol)
    public void protocol() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToastResource(R.string.no_network);
            return;
        }
        WebViewActivity.start(this, getString(R.string.login_private), ApiUrls.getPrivacyUrl());
    }
}
