/*
 * Connects CommonDialog to its view tree. The constructor looks up the title, content and cancel
 * views, failing if a required one is absent, and wires debounced clicks on Cancel and OK to the
 * dialog's cancel and ok methods. unbind reverses every step and may run only once per instance.
 */
package ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmetia.R;

public class CommonDialog_ViewBinding implements Unbinder {
  private CommonDialog target;

  private View cancelView;
  private View okView;

  @UiThread
  public CommonDialog_ViewBinding(CommonDialog target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
    target.vContent = Utils.findRequiredViewAsType(source, com.mixiu.naixi.R.id.tv_content, "field 'vContent'", TextView.class);
    View view;
    // Cancel is both a field and a click target. It is found once, cast to TextView for the field,
    // and the same view is reused for the listener.
    view = Utils.findRequiredView(source, com.mixiu.naixi.R.id.tv_cancel, "field 'vCancel' and method 'cancel'");
    target.vCancel = Utils.castView(view, com.mixiu.naixi.R.id.tv_cancel, "field 'vCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one already handled,
    // so a rapid double tap triggers cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // OK has no field, only a click handler.
    view = Utils.findRequiredView(source, com.mixiu.naixi.R.id.tv_ok, "method 'ok'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDialog target = this.target;
    // target doubles as the bound flag. Clearing it first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vContent = null;
    target.vCancel = null;

    // Removing the listeners stops the views from holding references back to the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
