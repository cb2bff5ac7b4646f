/*
 * Full-width, centered update notice with a message and a single OK button. OK runs the listener
 * and then dismisses. When forced is set, the dialog ignores back presses and outside taps,
 * leaving OK as the only way out.
 */
package ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brasarix.R;

import common.base.BaseDialogFragment;

public class UpdateDialog extends BaseDialogFragment {
    Unbinder unbinder;
    @BindView(R.id.content)
    TextView vContent;
    String message;
    boolean forced;
    OnConfirmListener listener;

    public UpdateDialog(String message, boolean forced, OnConfirmListener listener) {
        this.message = message;
        this.forced = forced;
        this.listener = listener;
        clearDim = false;
        gravity = Gravity.CENTER;
        width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return com.mixiu.naixi.R.layout.dialog_update;
    }

    @Override
    protected void initViews(@NonNull View view) {
        unbinder = ButterKnife.bind(this, view);
        // The message is shown as given, with no empty check.
        vContent.setText(message);
    }

    @OnClick(com.mixiu.naixi.R.id.ok)
    public void ok() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in initViews.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart rather than in the constructor, because getDialog returns the dialog
        // only after DialogFragment has created it.
        if (forced) {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }

}
