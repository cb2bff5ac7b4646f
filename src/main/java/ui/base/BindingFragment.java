/*
 * Base fragment that inflates the layout given by getLayoutId, then, once the activity is created,
 * binds ButterKnife fields against rootView and passes that view to bindViews. onDestroyView
 * releases the binding.
 */
package ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import common.base.BaseFragment;

/**
 * 绑定UI的抽象Fragment
 */
public abstract class BindingFragment extends BaseFragment {

    public Unbinder unbinder;

    public abstract int getLayoutId();

    protected abstract void bindViews(View view);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView is inherited from BaseFragment. Binding happens here, after onCreateView, so a
        // subclass's bindViews always runs with its ButterKnife fields already set.
        unbinder = ButterKnife.bind(this, rootView);
        bindViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needs onActivityCreated to have run first, since that is where unbinder is assigned.
        unbinder.unbind();
    }
}
