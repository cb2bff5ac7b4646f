/*
 * Binds the photo row's ImageView into a PhotoAdapter.PhotoHolder when the binding is created, and
 * clears that field again on unbind.
 */
package ui.room.list;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class PhotoAdapter$PhotoHolder_ViewBinding implements Unbinder {
    private PhotoAdapter.PhotoHolder target;

    @UiThread
    public PhotoAdapter$PhotoHolder_ViewBinding(PhotoAdapter.PhotoHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.iv_album_item, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoAdapter.PhotoHolder target = this.target;
        // A second unbind finds target already null and throws. Nulling target before the view
        // field means this binding can never clear a holder twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
    }
}
