/*
 * Binds PhoneLoginFragment's login button, mode switch button and bottom row into its fields. It
 * routes taps on those buttons and on the forgot-password and register views to login,
 * changeLogin, pwdForget and register through debounced listeners. The input fields are not bound
 * here; the fragment finds them itself in bindViews. unbind clears the fields and listeners and
 * may be called only once.
 */
package ui.user.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

  public class PhoneLoginFragment_ViewBinding implements Unbinder {
    private PhoneLoginFragment target;

    private View viewLogin;

    private View viewChangeLogin;

    private View viewPwdForget;

    private View viewRegister;

    @UiThread
    public PhoneLoginFragment_ViewBinding(final PhoneLoginFragment target, View source) {
      this.target = target;

      View view;
      // btn_red and btn_white are both fields and click targets. A missing id or wrong view type
      // throws, naming the quoted description.
      view = Utils.findRequiredView(source, R.id.btn_red, "field 'vLogin' and method 'login'");
      target.vLogin = Utils.castView(view, R.id.btn_red, "field 'vLogin'", TextView.class);
      viewLogin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.login();
        }
      });
      view = Utils.findRequiredView(source, R.id.btn_white, "field 'vChangeLogin' and method 'changeLogin'");
      target.vChangeLogin = Utils.castView(view, R.id.btn_white, "field 'vChangeLogin'", TextView.class);
      viewChangeLogin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeLogin();
        }
      });
      // vBottom is only a field; bindViews shows it in password mode and hides it in code mode.
      target.vBottom = Utils.findRequiredViewAsType(source, R.id.ly_bottom, "field 'vBottom'", ViewGroup.class);
      view = Utils.findRequiredView(source, R.id.pwd_forget, "method 'pwdForget'");
      viewPwdForget = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pwdForget();
        }
      });
      view = Utils.findRequiredView(source, R.id.register, "method 'register'");
      viewRegister = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.register();
        }
      });
    }

    @Override
    @CallSuper
    public void unbind() {
      PhoneLoginFragment target = this.target;
      // A second unbind throws, since the first one nulled the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.vLogin = null;
      target.vChangeLogin = null;
      target.vBottom = null;

      // Listeners are removed before the views are dropped, so the views no longer reference the
      // fragment.
      viewLogin.setOnClickListener(null);
      viewLogin = null;
      viewChangeLogin.setOnClickListener(null);
      viewChangeLogin = null;
      viewPwdForget.setOnClickListener(null);
      viewPwdForget = null;
      viewRegister.setOnClickListener(null);
      viewRegister = null;
    }
  }
