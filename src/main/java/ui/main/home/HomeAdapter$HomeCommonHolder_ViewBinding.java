/*
 * ButterKnife binding for HomeCommonHolder: the constructor looks up the cover, name, viewer-count
 * and level views in the item view and assigns them to the holder's fields; unbind clears them.
 */
package ui.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

import ui.view.SelectableRoundedImageView;

public class HomeAdapter$HomeCommonHolder_ViewBinding implements Unbinder {
    private HomeAdapter.HomeCommonHolder target;

    @UiThread
    public HomeAdapter$HomeCommonHolder_ViewBinding(HomeAdapter.HomeCommonHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type,
        // naming the field in the message.
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", SelectableRoundedImageView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.anchor_name, "field 'nickname'", TextView.class);
        target.viewer_number = Utils.findRequiredViewAsType(source, R.id.numbers, "field 'viewer_number'", TextView.class);
        target.anchorLevel = Utils.findRequiredViewAsType(source, R.id.anchor_level, "field 'anchorLevel'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeAdapter.HomeCommonHolder target = this.target;
        // A second unbind call throws instead of silently passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped first, so the holder's views can be collected once their fields
        // are nulled below.
        this.target = null;

        target.cover = null;
        target.nickname = null;
        target.viewer_number = null;
        target.anchorLevel = null;
    }
}
