/*
 * Centered, wrap-content waiting dialog that plays an animated loading image and, if a message is
 * given, shows it. The animation starts in initViews and stops in onDestroyView.
 */
package ui.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;

import ui.image.GlideUtilsKt;

public class LoadingDialog extends BaseDialogFragment {
    ImageView icon;
    String message;

    public LoadingDialog(String message) {
        clearDim = false;
        gravity = Gravity.CENTER;
        width = height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.message = message;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_waiting;
    }

    @Override
    protected void initViews(@NonNull View view) {
        icon = view.findViewById(com.brasarix.R.id.icon);
        // Starts the loading animation on icon from a local drawable.
        GlideUtilsKt.startLocalWebpResource(icon , R.drawable.loading , -1);
        // A null or empty message leaves the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            TextView msg = view.findViewById(R.id.msg);
            msg.setText(message);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the animation started in initViews once the view is torn down.
        GlideUtilsKt.stopWebp(icon);
    }
}
