/*
 * ButterKnife binding for NoDataHolder: assigns the no-data image view on construction and clears
 * it on unbind.
 */
package ui.main.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class HomeAdapter$NoDataHolder_ViewBinding implements Unbinder {
    private HomeAdapter.NoDataHolder target;

    @UiThread
    public HomeAdapter$NoDataHolder_ViewBinding(HomeAdapter.NoDataHolder target, View source) {
        this.target = target;

        // Throws if the layout has no nodata_image or it is not an ImageView.
        target.image = Utils.findRequiredViewAsType(source, R.id.nodata_image, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeAdapter.NoDataHolder target = this.target;
        // Unbinding twice throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.image = null;
    }
}
