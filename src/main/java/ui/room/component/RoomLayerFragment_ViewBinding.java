/*
 * Binds vMoreIcon and routes clicks on the more and talk buttons to showMore and showChatSend
 * through a DebouncingOnClickListener. Both views are kept so unbind can remove their listeners as
 * well as clear the field. Like the anchor binding, a second unbind throws because target is
 * already null.
 */
package ui.room.component;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class RoomLayerFragment_ViewBinding implements Unbinder {
  private RoomLayerFragment target;

  private View moreView;

  private View talkBtnView;

  @UiThread
  public RoomLayerFragment_ViewBinding(final RoomLayerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.more, "field 'vMoreIcon' and method 'showMore'");
    // The more view is both a field and a click target, so it is found once and then cast for the
    // field.
    target.vMoreIcon = Utils.castView(view, R.id.more, "field 'vMoreIcon'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.room_talkBtn, "method 'showChatSend'");
    talkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showChatSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomLayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMoreIcon = null;

    // Removing the listeners stops the views from calling a fragment that has been unbound.
    moreView.setOnClickListener(null);
    moreView = null;
    talkBtnView.setOnClickListener(null);
    talkBtnView = null;
  }
}
