/*
 * Connects a UserListAdapter.UserHolder to its row views. The constructor looks up each required
 * view by id, casts it to the type of the holder field and assigns it, then makes the follow icon
 * call the holder's follow method on click. unbind reverses this by clearing those fields and the
 * click listener, and it can succeed only once.
 */
package ui.user.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class UserListAdapter$UserHolder_ViewBinding implements Unbinder {
  private UserListAdapter.UserHolder target;

  private View followView;

  @UiThread
  public UserListAdapter$UserHolder_ViewBinding(final UserListAdapter.UserHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.vHead = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'vHead'", ImageView.class);
    target.vName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'vName'", TextView.class);
    target.vSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'vSex'", ImageView.class);
    target.vSpendLv = Utils.findRequiredViewAsType(source, R.id.spend_level, "field 'vSpendLv'", ImageView.class);
    target.vSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'vSign'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.follow_state, "field 'vFollowed' and method 'follow'");
    target.vFollowed = Utils.castView(view, R.id.follow_state, "field 'vFollowed'", ImageView.class);
    followView = view;
    // DebouncingOnClickListener ignores further clicks until a posted reset runs on the main
    // thread, so a rapid double tap calls follow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListAdapter.UserHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vHead = null;
    target.vName = null;
    target.vSex = null;
    target.vSpendLv = null;
    target.vSign = null;
    target.vFollowed = null;

    followView.setOnClickListener(null);
    followView = null;
  }
}
