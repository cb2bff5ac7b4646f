/*
 * Connects RegisterOrSetPwdFragment's red button to its vLogin field and its next method, and
 * undoes both on unbind. The constructor must run on the UI thread with the inflated view. unbind
 * may run only once, because a second call finds target null and throws.
 */
package ui.user.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class RegisterOrSetPwdFragment_ViewBinding implements Unbinder {
  private RegisterOrSetPwdFragment target;

  private View loginView;

  @UiThread
  public RegisterOrSetPwdFragment_ViewBinding(
          final RegisterOrSetPwdFragment fragment,
          View source) {
    this.target = fragment;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_red, "field 'vLogin' and method 'next'");
    fragment.vLogin = Utils.castView(view, R.id.btn_red, "field 'vLogin'", TextView.class);
    loginView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not run next twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void  doClick(View view) {
        fragment.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterOrSetPwdFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.vLogin = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
