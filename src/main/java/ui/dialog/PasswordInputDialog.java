/*
 * Abstract password prompt that compares the typed text with an expected password and allows three
 * attempts. Clicks on OK go to checkPassword, which reports through onResult. Clicks on the close
 * button hide the keyboard, dismiss the dialog and call cancel. Subclasses supply onResult and
 * cancel. onCreate must run before checkPassword, because it sets up both the input view and the
 * keyboard manager.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mixiu.naixi.R;

import global.ToastUtil;

/**
 * 密码输入对话框
 */
public abstract class PasswordInputDialog extends Dialog implements View.OnClickListener {
    Context context;
    String expectedPwd;
    /**
     * Attempts left; only a non-empty wrong entry decrements it.
     */
    int remainingTries = 3;
    private InputMethodManager inputMethod = null;

    EditText input;

    public PasswordInputDialog(Context context, String pwd) {
        super(context, R.style.Theme_DataSheet);

        this.context = context;
        this.expectedPwd = pwd;
    }

    public void checkPassword(String password) {
        // An empty entry only shows a toast and does not use up an attempt.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastResource(R.string.pwd_is_null);
            return;
        }
        // The comparison ignores case, and a null expected password never matches.
        if (expectedPwd != null && expectedPwd.equalsIgnoreCase(password)) {
            onResult(true, password);
            inputMethod.hideSoftInputFromWindow(input.getWindowToken(), 0);
            dismiss();
        } else {
            int msgId;
            // With 3 tries: the first wrong entry leaves 2 and the hint shows 2; the second leaves
            // 1; the third reaches 0 and ends the prompt as a failure.
            if (--remainingTries > 0) {
                input.setText("");
                input.setHint(context.getString(R.string.pwd_is_error_count, remainingTries));
                msgId = R.string.pwd_is_error;
            } else {
                // After the last attempt, failure is reported with a null password before the
                // dialog closes.
                onResult(false, null);
                dismiss();
                msgId = R.string.pwd_input_counts_over;
            }
            ToastUtil.showToastResource(msgId);
        }
    }

    public abstract void onResult(boolean success, String password);

    /**
     * Abstract, so each subclass decides what cancelling does. Dialog's own back-press and
     * outside-touch cancels call this method too.
     */
    @Override
    public abstract void cancel();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // Surrounding spaces are trimmed before the check.
            String password = input.getText().toString().trim();
            checkPassword(password);
        } else {
            // Any view other than OK, here the close button, ends the prompt without calling
            // onResult.
            inputMethod.hideSoftInputFromWindow(input.getWindowToken(), 0);
            dismiss();
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_input);
        input = findViewById(R.id.editText1);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Back press and taps outside the dialog may cancel it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
