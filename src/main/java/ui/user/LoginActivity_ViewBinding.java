/*
 * ButterKnife binding for LoginActivity. The constructor finds the three annotated views, stores
 * them on the activity, and wires six clickable views to their @OnClick methods through
 * DebouncingOnClickListener. It keeps each clicked view so unbind can detach it later. unbind
 * clears the activity fields and listeners and may run only once.
 */
package ui.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second call is detected.
   */
  private LoginActivity target;

  private View phoneQuickLoginView;

  private View loginQqView;

  private View loginWxView;

  private View loginPhoneView;

  private View agreementView;

  private View protocolView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.vPhoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'vPhoneNum'", TextView.class);
    View view;
    // This view is both a field and a click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.phone_quick_login, "field 'vPhoneQuickLogin' and method 'phoneQuickLogin'");
    target.vPhoneQuickLogin = Utils.castView(view, R.id.phone_quick_login, "field 'vPhoneQuickLogin'", ImageView.class);
    phoneQuickLoginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneQuickLogin();
      }
    });
    target.vPrivateAllow = Utils.findRequiredViewAsType(source, R.id.private_allow, "field 'vPrivateAllow'", CheckBox.class);
    // The description string names the members that needed this id and appears in the exception
    // thrown when the layout lacks it.
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'loginQQ'");
    loginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx, "method 'loginWx'");
    loginWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWx();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone, "method 'loginPhone'");
    loginPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement, "method 'agreement'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "method 'protocol'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.protocol();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) {
      // A second unbind, or one after the first, throws here before touching any view.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.vPhoneNum = null;
    target.vPhoneQuickLogin = null;
    target.vPrivateAllow = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes.
    phoneQuickLoginView.setOnClickListener(null);
    phoneQuickLoginView = null;
    loginQqView.setOnClickListener(null);
    loginQqView = null;
    loginWxView.setOnClickListener(null);
    loginWxView = null;
    loginPhoneView.setOnClickListener(null);
    loginPhoneView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
