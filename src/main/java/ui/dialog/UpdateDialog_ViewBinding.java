/*
 * Binds UpdateDialog's content text view and a debounced OK click that calls ok. unbind clears
 * both and throws if it is repeated.
 */
package ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasarix.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View okView;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    target.vContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'vContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.mixiu.naixi.R.id.ok, "method 'ok'");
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
    UpdateDialog target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContent = null;

    // Removing the listener stops the button from holding the dialog after unbind.
    okView.setOnClickListener(null);
    okView = null;
  }
}
