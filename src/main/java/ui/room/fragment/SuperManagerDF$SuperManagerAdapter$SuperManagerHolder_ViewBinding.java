/*
 * Binds the two TextViews of a SuperManagerHolder from its item view and clears them again on
 * unbind. The constructor fails if a required view is missing. unbind may run only once, because a
 * second call finds target already null and throws IllegalStateException.
 */
package ui.room.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasarix.R;

public class SuperManagerDF$SuperManagerAdapter$SuperManagerHolder_ViewBinding implements Unbinder {
    private SuperManagerDF.SuperManagerAdapter.SuperManagerHolder target;

    @UiThread
    public SuperManagerDF$SuperManagerAdapter$SuperManagerHolder_ViewBinding(SuperManagerDF.SuperManagerAdapter.SuperManagerHolder target, View source) {
        this.target = target;

        target.tvKey = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvKey'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, com.mixiu.naixi.R.id.value, "field 'tvValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperManagerDF.SuperManagerAdapter.SuperManagerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes any later unbind call hit the check above.
        this.target = null;

        target.tvKey = null;
        target.tvValue = null;
    }
}
