/*
 * Binds a room-settings tile holder's icon and name views from its item view, and unbind releases
 * them. The constructor looks up both views by id and throws if either is missing or has the wrong
 * type; unbind nulls the holder's fields and may run only once per binding.
 */
package ui.room.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasarix.R;

public class RoomSetDialog$RoomSetAdapter$RoomSetHolder_ViewBinding implements Unbinder {
  private RoomSetDialog.RoomSetAdapter.RoomSetHolder target;

  @UiThread
  public RoomSetDialog$RoomSetAdapter$RoomSetHolder_ViewBinding(
      RoomSetDialog.RoomSetAdapter.RoomSetHolder target, View source) {
    this.target = target;

    target.vIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'vIcon'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomSetDialog.RoomSetAdapter.RoomSetHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the exception above.
    this.target = null;

    target.vIcon = null;
    target.vName = null;
  }
}
