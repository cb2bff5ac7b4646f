/*
 * Wires DynamicFragment's send_dynamic view to its send() method. The constructor keeps the view
 * and gives it a debouncing listener that ignores clicks in quick succession. unbind drops the
 * target and the listener, and can run only once.
 */
package ui.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  private View viewSendDynamic;

  @UiThread
  public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.send_dynamic, "method 'send'");
    viewSendDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener releases its hold on the fragment.
    viewSendDynamic.setOnClickListener(null);
    viewSendDynamic = null;
  }
}
