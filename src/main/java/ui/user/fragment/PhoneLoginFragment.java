/*
 * Phone-number login screen with two modes that share one second input. Password mode masks the
 * field and shows a visibility toggle and the bottom row; code mode hides both and shows a
 * get-code button with a countdown. bindViews does the one-time lookups on its first call and, on
 * every call, lays out the current mode; changeLogin flips pwdMode and calls it again. checkPhone
 * stores the trimmed number in phone, which both the code request and login read, so it must
 * succeed before either. Register and forgot-password taps go to the LoginListener handed in by
 * the caller.
 */
package ui.user.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.mixiu.naixi.R;

import common.util.RegexUtil;
import common.util.NetworkUtil;

import global.ToastUtil;

import java.util.Locale;

import net.LoginApi;

import ui.base.BindingFragment;

public class PhoneLoginFragment extends BindingFragment {
    /**
     * Found by hand in bindViews inside the two input groups; only the fields marked BindView are
     * injected.
     */
    EditText phoneEdit, codeEdit;
    CheckBox pwdCheck;
    TextView markText, getCodeText;

    LoginListener listener;
    /**
     * Non-null only while a countdown is running; cancelCountDown sets it back to null, and the
     * timer's finish calls it.
     */
    CountDownTimer countDownTimer;
    @BindView(R.id.btn_red)
    TextView vLogin;
    @BindView(R.id.btn_white)
    TextView vChangeLogin;
    @BindView(R.id.ly_bottom)
    ViewGroup vBottom;
    /**
     * Starts in password mode; only changeLogin flips it.
     */
    private boolean pwdMode = true;
    /**
     * A fixed country code, sent with every code request and login.
     */
    String countryCode = "+86";
    String phone = "";

    /**
     * For the system, which restores the fragment with this constructor.
     */
    public PhoneLoginFragment() {
    }

    public PhoneLoginFragment(LoginListener listener) {
        this.listener = listener;
    }

    private boolean checkPhone() {
        // 获取用户填写的手机号码
        phone = phoneEdit.getText().toString().trim();
        // 判断是否填写了手机号码
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToastResource(R.string.login_phone_hint);
            return false;
        }
        // 判断输入的手机号码是否有效
        boolean matchStatus = RegexUtil.matchesPresetPattern(phone);
        if (!matchStatus) {
            ToastUtil.showToastResource(R.string.login_fail_phone);
            return false;
        }
        // On success, focus moves to the second field.
        codeEdit.requestFocus();
        return true;
    }

    private boolean checkCode(String code) {
        boolean codeLegal = true;
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToastResource(R.string.login_code_hint);
            codeLegal = false;
        } else if (TextUtils.isDigitsOnly(code) && (code.length() <= 6)) {
            codeLegal = true;
        } else {
            ToastUtil.showToastResource(R.string.login_fail_code);
            codeLegal = false;
        }
        return codeLegal;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_phone_login;
    }

    @NonNull
    @Override
    protected void bindViews(View rootView) {
        // The one-time setup runs only while phoneEdit is still null, so the repeat calls from
        // changeLogin don't add a second text watcher or listener.
        if (phoneEdit == null) {
            ViewGroup phoneGroup = rootView.findViewById(R.id.ly_input1);
            phoneEdit = phoneGroup.findViewById(com.brasarix.R.id.content);
            View phoneClear = phoneGroup.findViewById(com.brasarix.R.id.icon);
            phoneClear.setOnClickListener(view -> {
                if (isClickAllowed())
                    phoneEdit.setText("");
            });

            ViewGroup codeGroup = rootView.findViewById(R.id.ly_input2);
            markText = codeGroup.findViewById(R.id.mark);
            codeEdit = codeGroup.findViewById(com.brasarix.R.id.content);
            pwdCheck = codeGroup.findViewById(com.brasarix.R.id.icon);
            getCodeText = codeGroup.findViewById(R.id.end_text);

            codeEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    int len = charSequence.length();
                    // The login button is enabled from four characters in either mode: "123" keeps
                    // it gray and disabled, while "1234" makes it active.
                    if (len >= 4) {
                        vLogin.setEnabled(true);
                        vLogin.setBackgroundResource(com.ralmetia.R.drawable.shape_red_button);
                    } else {
                        vLogin.setEnabled(false);
                        vLogin.setBackgroundResource(R.drawable.shape_red_button_gray);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            pwdCheck.setButtonDrawable(R.drawable.login_check_pwd);
            pwdCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                codeEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Swapping the transformation can move the cursor, so it is put back at the end of
                // the text.
                codeEdit.setSelection(codeEdit.length());
            });
        }

        // Clearing the field fires the text watcher, so every mode switch disables the login
        // button again.
        codeEdit.setText("");
        if (pwdMode) {
            markText.setText(R.string.pwd);
            codeEdit.setHint(R.string.login_pwd_hint);
            getCodeText.setVisibility(View.GONE);
            pwdCheck.setVisibility(View.VISIBLE);
            // Unchecked means masked, matching the transformation set on the next line.
            pwdCheck.setChecked(false);
            codeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            vBottom.setVisibility(View.VISIBLE);
            vChangeLogin.setText(R.string.login_code);
            // Leaving code mode stops a running countdown.
            cancelCountDown();
        } else {
            markText.setText(R.string.verify_code);
            codeEdit.setHint(R.string.login_code_hint);
            vChangeLogin.setText(R.string.login_pwd);
            pwdCheck.setVisibility(View.GONE);
            vBottom.setVisibility(View.GONE);
            getCodeText.setVisibility(View.VISIBLE);
            // Enabled again here, since leaving code mode stopped the countdown that would have
            // enabled it; a countdown started by a request answered meanwhile stops too.
            cancelCountDown();
            getCodeText.setEnabled(true);
            getCodeText.setTextColor(Color.parseColor("#FFFF2C55"));
            getCodeText.setText(R.string.login_get_code);
            // Set again on every switch into code mode, replacing the previous listener. The
            // button is disabled before the request, and resetCodeButton or a switch back into
            // code mode enables it again.
            getCodeText.setOnClickListener(view -> {
                if (checkPhone()) {
                    getCodeText.setEnabled(false);
                    getCodeText.setTextColor(Color.LTGRAY);
                    // phone was just set by checkPhone; the callback is given this fragment.
                    LoginApi.checkAccount(phone, countryCode, new PhoneLoginCallback(this));
                }
            });
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelCountDown();
    }

    @OnClick(R.id.btn_red)
    public void login() {
        if (!isClickAllowed()) {
            return;
        }
        // 检查是否连接了网络
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastUtil.showToastResource(R.string.no_network);
            return;
        }
        // The network check runs before the phone check, so an offline tap shows only the
        // no-network toast.
        if (!checkPhone()) {
            return;
        }
        String code = codeEdit.getText().toString().trim();
        // Shadows the field and is passed to loginBySms as the mode flag: true in password mode,
        // false in code mode, where the code is validated first.
        boolean pwdMode = true;
        if (!this.pwdMode) {
            pwdMode = false;
            if (!checkCode(code)) {
                return;
            }
        }
        LoginApi.loginBySms(pwdMode, phone, countryCode, code);
    }

    @OnClick(R.id.btn_white)
    public void changeLogin() {
        if (!isClickAllowed()) {
            return;
        }
        pwdMode = !pwdMode;
        // Lays out the inputs again for the new mode, reusing the views found on the first call.
        bindViews(rootView);
    }

    @OnClick(R.id.register)
    public void register() {
        if (!isClickAllowed()) {
            return;
        }
        // listener is null when the fragment was built through the empty constructor, and then the
        // tap does nothing.
        if (listener != null) {
            listener.onRegister();
        }
    }

    @OnClick(R.id.pwd_forget)
    public void pwdForget() {
        if (!isClickAllowed()) {
            return;
        }
        if (listener != null) {
            listener.onForgetPassword();
        }
    }

    public void startCountDown(long millisInFuture, long countDownInterval) {
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division: 59,999 ms left shows "59S".
                getCodeText.setText(String.format(Locale.CHINA, "%dS", millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                // Re-enables the button with the resend text, then clears the timer field.
                resetCodeButton();
                cancelCountDown();
            }
        };
        countDownTimer.start();
    }

    /**
     * Restores the get-code button to enabled, with the resend text and accent color. onFinish
     * calls it, and other code in the package can call it too.
     */
    final void resetCodeButton() {
        getCodeText.setEnabled(true);
        getCodeText.setText(R.string.login_code_again);
        getCodeText.setTextColor(Color.parseColor("#FFFF2C55"));
    }

    /**
     * Receives the register and forgot-password taps.
     */
    public interface LoginListener {
        void onForgetPassword();

        void onRegister();
    }
}
