/*
 * Centered confirm dialog with a title, a message, an OK button and an optional Cancel button. The
 * constructors store the texts and flags, and initViews binds the views with ButterKnife and fills
 * them in. The OK handler notifies the OnConfirmListener and then dismisses, and onDestroyView
 * releases the binding.
 */
package ui.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.PixValue;

/**
 * 通用提示
 */
public class CommonDialog extends BaseDialogFragment {
    Unbinder unbinder;

    @BindView(com.ralmetia.R.id.tv_title)
    TextView vTitle;
    @BindView(R.id.tv_content)
    TextView vContent;
    @BindView(R.id.tv_cancel)
    TextView vCancel;

    private int titleRes;
    private int contentRes;
    private String message;
    private boolean showCancel;
    private OnConfirmListener listener;

    public CommonDialog(int contentRes, boolean showCancel) {
        // With no listener, OK only dismisses.
        this(contentRes, showCancel, null);
    }

    public CommonDialog(int contentRes, boolean showCancel, OnConfirmListener listener) {
        // The title defaults to R.string.tips.
        this(R.string.tips, contentRes, showCancel, listener);
    }

    public CommonDialog(int titleRes, int contentRes, boolean showCancel, OnConfirmListener listener) {
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.showCancel = showCancel;
        this.listener = listener;
        clearDim = false;
        gravity = Gravity.CENTER;
        // clearDim, gravity and width are settings inherited from BaseDialogFragment. The width is
        // 280 dip converted through PixValue.
        width = PixValue.dip.valueOf(280.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_base;
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        dismiss();
    }

    @Override
    protected void initViews(@NonNull View view) {
        unbinder = ButterKnife.bind(this, view);
        // A title resource of 0 leaves the layout's own title text.
        if (titleRes != 0) {
            vTitle.setText(titleRes);
        }
        // contentRes takes precedence. message is shown only when contentRes is 0 and message is
        // non-empty; otherwise the layout's text stays.
        if (contentRes != 0) {
            vContent.setText(contentRes);
        } else if (!TextUtils.isEmpty(message)) {
            vContent.setText(message);
        }
        // GONE removes the Cancel button from the layout, so OK stands alone.
        if (!showCancel) {
            vCancel.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_ok)
    public void ok() {
        // The listener runs before dismiss, while the dialog is still showing.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must follow the bind in initViews. A second unbind on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
