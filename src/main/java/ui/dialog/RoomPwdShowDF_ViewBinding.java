/*
 * Binds RoomPwdShowDF's password text view and wires debounced clicks on OK and copy to the
 * fragment's ok and copy methods. unbind drops the field and both listeners, and throws if it is
 * called a second time.
 */
package ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class RoomPwdShowDF_ViewBinding implements Unbinder {
  private RoomPwdShowDF target;

  private View okView;

  private View copyView;

  @UiThread
  public RoomPwdShowDF_ViewBinding(RoomPwdShowDF target, View source) {
    this.target = target;

    // Required lookups throw an exception naming the field or method when the id is missing from
    // the view tree.
    target.vPwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'vPwd'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'ok'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy, "method 'copy'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomPwdShowDF target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vPwd = null;

    // Removing the listeners stops both views from holding the fragment after unbind.
    okView.setOnClickListener(null);
    okView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
