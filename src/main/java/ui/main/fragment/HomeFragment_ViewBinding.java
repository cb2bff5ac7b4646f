/*
 * Connects HomeFragment's tab strip and pager fields to views. It also makes home_msg call msg()
 * through a debouncing listener that ignores clicks in quick succession. unbind nulls the fields,
 * removes the listener and drops target, so a second call throws.
 */
package ui.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.mixiu.naixi.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewHomeMsg;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.home_tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'viewPager'", ViewPager.class);
    // This view is kept only so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.home_msg, "method 'msg'");
    viewHomeMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.msg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;

    viewHomeMsg.setOnClickListener(null);
    viewHomeMsg = null;
  }
}
