/*
 * Finds UserListFragment's recycler view, no-data layout and no-data text in the inflated view and
 * stores them in the fragment's fields; a missing id makes Utils.findRequiredViewAsType throw.
 * unbind nulls those fields and throws if called a second time, so the fragment must unbind
 * exactly once per binding.
 */
package ui.user.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class UserListFragment_ViewBinding implements Unbinder {
    private UserListFragment target;

    @UiThread
    public UserListFragment_ViewBinding(UserListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'recyclerView'", RecyclerView.class);
        target.lyNoData = Utils.findRequiredViewAsType(source, R.id.ly_no_data, "field 'lyNoData'", RelativeLayout.class);
        target.vNoDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'vNoDataText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeat call fail the check above.
        this.target = null;

        target.recyclerView = null;
        target.lyNoData = null;
        target.vNoDataText = null;
    }
}
