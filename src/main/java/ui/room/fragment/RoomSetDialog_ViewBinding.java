/*
 * Binds the settings dialog's RecyclerView by id, throwing if the view is missing or has the wrong
 * type, and unbind nulls it; the target is cleared on the first unbind, so a second call throws.
 */
package ui.room.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class RoomSetDialog_ViewBinding implements Unbinder {
  private RoomSetDialog target;

  @UiThread
  public RoomSetDialog_ViewBinding(RoomSetDialog target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomSetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
