/*
 * Fills MessageFragment's six view fields and makes three views call transfer(). The constructor
 * first looks up each required field view by id and type, then gives msg_system, msg_comment and
 * msg_favour their own debouncing listener. Each listener calls the same transfer() and ignores
 * clicks in quick succession. The three views are kept in fields so unbind can remove the
 * listeners. unbind nulls the six fields, detaches and drops all three views and clears target.
 * Release therefore happens once, and a second call throws IllegalStateException.
 */
package ui.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.mixiu.naixi.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View viewMsgSystem;

  private View viewMsgComment;

  private View viewMsgFavour;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.tabMsg = Utils.findRequiredViewAsType(source, R.id.message_tabs, "field 'tabMsg'", TabLayout.class);
    target.lyMsg = Utils.findRequiredViewAsType(source, R.id.ly_msg, "field 'lyMsg'", LinearLayout.class);
    target.lyFriends = Utils.findRequiredViewAsType(source, R.id.ly_friends, "field 'lyFriends'", LinearLayout.class);
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.recyclerview_msg, "field 'rvMsg'", RecyclerView.class);
    target.tabFriends = Utils.findRequiredViewAsType(source, R.id.friends_tabs, "field 'tabFriends'", TabLayout.class);
    target.vpFriends = Utils.findRequiredViewAsType(source, R.id.friends_vp, "field 'vpFriends'", ViewPager.class);
    // The single view variable is reused for each clickable view. Each one is copied into its own
    // field before being reassigned.
    view = Utils.findRequiredView(source, R.id.msg_system, "method 'transfer'");
    viewMsgSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.transfer();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_comment, "method 'transfer'");
    viewMsgComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.transfer();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_favour, "method 'transfer'");
    viewMsgFavour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.transfer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMsg = null;
    target.lyMsg = null;
    target.lyFriends = null;
    target.rvMsg = null;
    target.tabFriends = null;
    target.vpFriends = null;

    // Removing the listeners releases their hold on the fragment.
    viewMsgSystem.setOnClickListener(null);
    viewMsgSystem = null;
    viewMsgComment.setOnClickListener(null);
    viewMsgComment = null;
    viewMsgFavour.setOnClickListener(null);
    viewMsgFavour = null;
  }
}
