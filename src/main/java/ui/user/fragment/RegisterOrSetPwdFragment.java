/*
 * Runs a register or set-password form, chosen by the constructor flag, on the shared phone-login
 * layout: phone, password and verification-code inputs plus a red confirm button. The get-code
 * text validates the phone, disables itself and calls LoginApi.checkAccount with a
 * RegisterOrSetPwdCallback, whose answer either starts the countdown or resets the text. The
 * confirm button checks the network, phone, password and code in that order, and only then calls
 * LoginApi.register. The phone field is shared state: validatePhone writes it and both LoginApi
 * calls read it. The countdown timer lives until it finishes or the view is destroyed.
 */
package ui.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mixiu.naixi.R;

import common.base.BaseFragment;
import common.util.RegexUtil;
import common.util.NetworkUtil;

import global.ToastUtil;

import java.util.Locale;

import net.LoginApi;

/**
 * 功能：注册/重置密码
 */

public class RegisterOrSetPwdFragment extends BaseFragment {
    /**
     * Found by hand in initView inside the included input groups, so the view binder never clears
     * them.
     */
    EditText phoneInput, pwdInput,codeInput;

    TextView getCodeText;

    /**
     * Non-null only while a countdown runs; startCountDown sets it and cancelCountDown clears it.
     */
    CountDownTimer countDownTimer;

    /**
     * Sent with every checkAccount and register call; nothing in this class changes it.
     */
    String countryCode = "+86";

    /**
     * Last phone read by validatePhone; it stays empty until the first validation.
     */
    String phone = "";

    private Unbinder unbinder;
    /**
     * True for registration, false for setting a new password; it picks the password label and the
     * confirm button text. The no-argument constructor leaves it false.
     */
    private boolean isRegister;

    /**
     * Bound by RegisterOrSetPwdFragment_ViewBinding, which also routes its clicks to next.
     */
    @BindView(R.id.btn_red) TextView vLogin;


    /**
     * For the system, which restores the fragment with this constructor.
     */
    public RegisterOrSetPwdFragment() {
    }

    /**
     * A restored instance goes through the no-argument constructor instead, so it comes back as a
     * set-password form.
     */
    public RegisterOrSetPwdFragment(boolean isRegister) {
        this.isRegister = isRegister;
    }

    /**
     * Reads the trimmed phone into the phone field, which register and checkAccount later use.
     * Shows at most one toast and returns true only when the phone passes RegexUtil.matchesPresetPattern.
     */
    private boolean validatePhone() {
        phone = phoneInput.getText().toString().trim();

        int msgId;

        // Empty input gets the hint toast and a pattern mismatch gets the failure toast; a match
        // moves focus to the password field so the user can type on.
        if (TextUtils.isEmpty(phone)) {
            msgId = R.string.login_phone_hint;
        } else if (RegexUtil.matchesPresetPattern(phone)) {
            pwdInput.requestFocus();
            return true;
        } else {
            msgId = R.string.login_fail_phone;
        }

        ToastUtil.showToastResource(msgId);
        return false;
    }

    private boolean validateCode(String code) {
        int msgId;

        if (TextUtils.isEmpty(code)) {
            msgId = R.string.login_code_hint;
        } else if (!TextUtils.isDigitsOnly(code) || code.length() > 8) {
            msgId = R.string.login_fail_code;
        } else {
            return true;
        }

        ToastUtil.showToastResource(msgId);
        return false;
    }

    @OnClick(R.id.btn_red)
    public void next() {
        if (! isClickAllowed()) {
            return;
        }

        // Each failing branch either sets msgId for the single toast at the end or returns after a
        // toast of its own, because validatePhone and validateCode show their own toasts.
        int msgId;
        if (! NetworkUtil.isNetworkConnected(activity)) {
            msgId = R.string.no_network;
        } else if (! validatePhone()) {
            return;
        } else {
            String pwd = pwdInput.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                msgId = R.string.login_fail_pwd;
            } else {
                String code = codeInput.getText().toString().trim();
                if (validateCode(code)) {
                    // Reached only when the network, the phone, a non-empty password and a valid
                    // code all passed; isRegister passes the register or reset choice on.
                    LoginApi.register(isRegister, phone, countryCode,  pwd,  code);
                }

                return;
            }
        }

        ToastUtil.showToastResource(msgId);
    }


    /**
     * Called by RegisterOrSetPwdCallback.fail and by the timer's onFinish; it re-enables the text
     * with the "again" label and the same colour it started with.
     */
    final void resetGetCodeButton() {
        getCodeText.setEnabled(true);
        getCodeText.setText(R.string.login_code_again);
        getCodeText.setTextColor(0xFFFF2C55);
    }

    private void initView(View view) {
        ViewGroup phoneGroup = view.findViewById(R.id.ly_input1);
        // All input groups share one included layout, so each group is searched separately for its
        // content and icon views; the phone group's icon clears the number.
        phoneInput = phoneGroup.findViewById(com.brasarix.R.id.content);
        phoneGroup.findViewById(com.brasarix.R.id.icon).setOnClickListener(v -> {
            if (isClickAllowed()) {
                phoneInput.setText("");
            }
        });

        ViewGroup pwdGroup = view.findViewById(R.id.ly_input2);
        ((TextView) pwdGroup.findViewById(R.id.mark)).setText(isRegister ? R.string.pwd : R.string.pwd_new);
        pwdInput = pwdGroup.findViewById(com.brasarix.R.id.content);
        pwdInput.setHint(R.string.login_pwd_hint);

        CheckBox checkBox = pwdGroup.findViewById(com.brasarix.R.id.icon);
        checkBox.setButtonDrawable(R.drawable.login_check_pwd);
        checkBox.setChecked(false);

        // The password starts masked and the box unchecked; checking the box shows the plain text.
        pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            pwdInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());

            // 切换显示方式后将光标移到文本末尾
            pwdInput.setSelection(pwdInput.length());
        });

        ViewGroup codeGroup = view.findViewById(R.id.ly_input3);
        codeGroup.setVisibility(View.VISIBLE);
        ((TextView) codeGroup.findViewById(R.id.mark)).setText(R.string.verify_code);
        codeInput = codeGroup.findViewById(com.brasarix.R.id.content);
        codeInput.setHint(R.string.login_code_hint);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the confirm button at four or more characters: "123" leaves it grey and
                // "1234" turns it red. Digits are not checked here; next checks them.
                if(s.length()>=4){
                    vLogin.setEnabled(true);
                    vLogin.setBackgroundResource(com.ralmetia.R.drawable.shape_red_button);
                }else {
                    vLogin.setEnabled(false);
                    vLogin.setBackgroundResource(R.drawable.shape_red_button_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The code row hides its icon and uses the end text as the get-code control instead.
        codeGroup.findViewById(com.brasarix.R.id.icon).setVisibility(View.GONE);

        getCodeText = codeGroup.findViewById(R.id.end_text);
        getCodeText.setVisibility(View.VISIBLE);
        getCodeText.setTextColor(0xFFFF2C55);
        getCodeText.setText(R.string.login_get_code);
        getCodeText.setOnClickListener(v -> {
            if (! validatePhone()) {
                return;
            }

            // Disabled and greyed before the request so that repeat taps cannot send another; the
            // callback later starts the countdown or re-enables the text.
            getCodeText.setEnabled(false);
            getCodeText.setTextColor(Color.LTGRAY);

            LoginApi.checkAccount(phone, countryCode, new RegisterOrSetPwdCallback(this));
        });

        vLogin.setText(isRegister ? R.string.register : R.string.ok);
        // This form does not use the shared layout's second button or bottom area.
        view.findViewById(R.id.btn_white).setVisibility(View.GONE);
        view.findViewById(R.id.ly_bottom).setVisibility(View.GONE);
    }



    /**
     * Does nothing when no timer runs, so both onDestroyView and onFinish can call it.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fm_phone_login, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        initView(contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer before unbinding, so onTick no longer writes to getCodeText after the
        // view is gone.
        cancelCountDown();
        unbinder.unbind();
    }

    public void startCountDown(long millisInFuture, long countDownInterval) {
        // Stores a new, already started timer; the get-code text stays disabled for the whole run,
        // so it cannot be tapped again meanwhile.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left: 42,700 ms gives "42秒".
                getCodeText.setText(String.format(Locale.CHINA, "%d秒", (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Restores the button, then nulls the field so a later run starts from a clean
                // state.
                resetGetCodeButton();
                cancelCountDown();
            }
        }.start();
    }
}
