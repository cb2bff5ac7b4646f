/*
 * Base fragment that stores its host activity on attach and its root view once the activity is
 * created. During onCreate it passes a non-null arguments bundle to initArguments, which
 * subclasses override to read their arguments. initArguments is not called when no arguments were
 * set.
 */
package common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import common.util.NetworkUtil;

import logging.Logger;

/**
 * BaseFragment
 */
public class BaseFragment extends Fragment {
    public String fragmentTag = getClass().getSimpleName();
    protected View rootView;
    protected FragmentActivity activity;

    protected boolean isClickAllowed() {
        return NetworkUtil.isClickAllowed();
    }

    protected void initArguments(Bundle args) {}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView stays null until this point, so subclasses must not rely on it in onCreateView
        // or onViewCreated.
        rootView = getView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not a FragmentActivity.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentTag = getClass().getSimpleName();
        Logger.verbose(fragmentTag, "onCreate time " + this);
        if (getArguments() != null) {
            initArguments(getArguments());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
