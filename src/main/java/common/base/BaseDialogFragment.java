/*
 * Base dialog fragment: subclasses supply a layout id and initViews, and protected fields set
 * gravity, size, dimming, cancel on outside touch and the enter animation. The framework calls
 * onCreateDialog first. It then calls onCreateView, which applies cancelOnTouchOutside and
 * inflates getLayoutId, and onViewCreated, which hands the root view to initViews. Last comes
 * onStart, which applies the window attributes, so field changes must happen before onStart to
 * take effect. showIfNotShowing adds the fragment, or shows an existing one, under the class's
 * simple name.
 */
package common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.util.NetworkUtil;

import my.common.R;

/**
 * BaseDialogFragment
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private Dialog dialog;
    protected String fragmentTag = getClass().getSimpleName();
    protected int gravity = Gravity.BOTTOM;
    protected int width = WindowManager.LayoutParams.MATCH_PARENT;
    protected int height = WindowManager.LayoutParams.WRAP_CONTENT;
    protected boolean clearDim = true;          // 去除背景
    protected boolean cancelOnTouchOutside = true;
    protected boolean bottomAnimation = true;   // 底部弹出，右侧弹出切换

    public abstract int getLayoutId();

    protected abstract void initViews(View root);

    protected boolean isClickAllowed() {
        return NetworkUtil.isClickAllowed();
    }

    /**
     * Dialog是否已经显示
     */
    public boolean isDialogShowing() {
        Dialog d = getDialog();
        return d != null && d.isShowing();
    }

    /**
     * 如果Dialog没有显示，则启动
     *
     * @param manager
     */
    public void showIfNotShowing(FragmentManager manager) {
        // Returns early when the dialog is already visible, so repeated calls do not stack
        // duplicate fragments.
        if (manager == null || isDialogShowing()) return;
        String name = getClass().getSimpleName();
        // The tag is the class simple name, the same one add uses below. If a second instance of
        // the same subclass calls this, the fragment already present is shown and the new instance
        // is never added.
        Fragment existFragment = manager.findFragmentByTag(name);
        FragmentTransaction transaction = manager.beginTransaction();
        if (existFragment != null) {
            transaction.show(existFragment);
        } else {
            transaction.add(this, name);
        }
        // commitAllowingStateLoss lets the call succeed after the host has saved its state. The
        // transaction may then be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set just before super builds the dialog, so the base_dialog theme reaches
        // every subclass.
        setStyle(STYLE_NORMAL, R.style.base_dialog);
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent ignores the layout params of the layout's root element; the
        // window size comes from setWindowAttr instead.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so field values changed while the dialog was stopped apply the next
        // time it starts.
        setWindowAttr(gravity, width, height);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Returns silently when no dialog exists yet. Example: a subclass with clearDim false and
     * bottomAnimation false keeps the theme's dimming and slides in from the right.
     */
    public void setWindowAttr(int gravity, int width, int height) {
        Dialog dialog = getDialog();
        if (dialog == null)
            return;
        Window window = dialog.getWindow();

        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;  // 宽度
        lp.height = height;  // 高度
        // When clearDim is false the theme's dim amount is left unchanged.
        if (clearDim) lp.dimAmount=0f;      // 去除背景
        window.setAttributes(lp);
        int anim = bottomAnimation ? R.style.dialog_appear_bottom : R.style.dialog_appear_right;
        window.setWindowAnimations(anim);
    }
}
