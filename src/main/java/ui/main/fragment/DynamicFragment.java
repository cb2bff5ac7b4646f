/*
 * An abstract fragment whose send_dynamic view is wired by its generated binder to the subclass's
 * send(). bindViews itself only throws.
 */
package ui.main.fragment;

import android.view.View;

import butterknife.OnClick;

import com.mixiu.naixi.R;

import ui.base.BindingFragment;

public abstract class DynamicFragment extends BindingFragment {

    @OnClick(R.id.send_dynamic)
    public abstract void send();

    // Not implemented in this class
    @Override
    protected void bindViews(View view) {
        throw new AbstractMethodError();
    }
}
