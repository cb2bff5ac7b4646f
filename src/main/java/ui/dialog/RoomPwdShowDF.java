/*
 * Fixed-size centered dialog that shows a room password and lets the user copy it to the clipboard
 * or close it. initViews binds the password view and the OK and copy clicks with ButterKnife.
 */
package ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.PixValue;

import global.ToastUtil;

public class RoomPwdShowDF extends BaseDialogFragment {

    @BindView(R.id.pwd)
    TextView vPwd;

    String password;

    public RoomPwdShowDF(String password) {
        this.password = password;
        clearDim = true;
        gravity = Gravity.CENTER;
        // The size is 240 by 160 dip, converted through PixValue.
        width = PixValue.dip.valueOf(240.0F);
        height = PixValue.dip.valueOf(160.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pwd_show;
    }

    @Override
    protected void initViews(@NonNull View view) {
        ButterKnife.bind(this, view);
        // Shows the password exactly as passed to the constructor.
        vPwd.setText(password);
    }

    @OnClick(R.id.tv_ok)
    public void ok() {
        dismiss();
    }

    @OnClick(R.id.copy)
    public void copy() {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the password as plain text under the label "pwd", then confirms with a toast.
        ClipData clip = ClipData.newPlainText("pwd", password);
        cm.setPrimaryClip(clip);
        ToastUtil.showToastResource(R.string.string_copy);
    }

}
