/*
 * Shows the share options as a bottom sheet at full width and 100dp high. The share view is placed
 * in ly_share, and its callback shows a success toast only for a positive platformId and closes
 * the dialog for every result.
 */
package ui.room.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.mixiu.naixi.R;

import common.base.BaseDialogFragment;
import common.util.PixValue;

import global.ToastUtil;

import ui.share.DirectShareView;
import ui.share.ShareView;

public class ShareDialog extends BaseDialogFragment {

    public ShareDialog() {
        clearDim = true;
        gravity = Gravity.BOTTOM;
        width = WindowManager.LayoutParams.MATCH_PARENT;
        height = PixValue.dip.valueOf(100.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @NonNull
    @Override
    protected void initViews(View rootView) {
        new DirectShareView(getActivity(), ((ViewGroup) rootView.findViewById(R.id.ly_share)),
                new ShareView.ShareCallback() {
                    @Override
                    public void onResult(int platformId) {
                        // Zero or negative ids skip the toast but still reach dismiss().
                        if (platformId > 0) {
                            ToastUtil.showToastResource(R.string.share_success);
                        }
                        dismiss();
                    }
                });
    }
}
