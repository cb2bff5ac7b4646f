/*
 * Connects MyFragment to its inflated layout. The constructor looks up each view by id, assigns
 * the fragment's view fields with a type check, and installs click listeners that forward to
 * toList, myInfo, toRecharge and toProfit. Each clickable view is also kept in a field of its own,
 * so unbind can remove its listener and drop the reference. unbind also nulls the fragment's
 * fields so the views can be freed, and it may run only once per binding.
 */
package ui.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

import ui.view.CircularImage;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks a binding that has already been released.
   */
  private MyFragment target;

  private View viewFollowNum;

  private View viewFansNum;

  private View viewBlacklistNum;

  private View viewInfo;

  private View viewFollowMark;

  private View viewFansMark;

  private View viewBlacklistMark;

  private View viewRecharge;

  private View viewWithdraw;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.vHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'vHead'", CircularImage.class);
    target.vKuang = Utils.findRequiredViewAsType(source, R.id.kuang, "field 'vKuang'", ImageView.class);
    target.vNick = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'vNick'", TextView.class);
    target.vUid = Utils.findRequiredViewAsType(source, R.id.uid, "field 'vUid'", TextView.class);
    // follow_num, fans_num and blacklist_num are both fields and click targets. Each is found
    // once, cast into its field and then given a listener.
    view = Utils.findRequiredView(source, R.id.follow_num, "field 'vFollowNum' and method 'toList'");
    target.vFollowNum = Utils.castView(view, R.id.follow_num, "field 'vFollowNum'", TextView.class);
    viewFollowNum = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been re-enabled on the main thread. That flag is shared by all such listeners, so a quick
    // second tap on any bound view is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so toList can tell the follow, fan and blacklist
        // views apart by id.
        target.toList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_num, "field 'vFansNum' and method 'toList'");
    target.vFansNum = Utils.castView(view, R.id.fans_num, "field 'vFansNum'", TextView.class);
    viewFansNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_num, "field 'vBlacklistNum' and method 'toList'");
    target.vBlacklistNum = Utils.castView(view, R.id.blacklist_num, "field 'vBlacklistNum'", TextView.class);
    viewBlacklistNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toList(p0);
      }
    });
    target.vCoins = Utils.findRequiredViewAsType(source, R.id.remain_num, "field 'vCoins'", TextView.class);
    target.vProfit = Utils.findRequiredViewAsType(source, R.id.profit_num, "field 'vProfit'", TextView.class);
    target.recyclerViewTop = Utils.findRequiredViewAsType(source, R.id.rcv_person_top, "field 'recyclerViewTop'", RecyclerView.class);
    target.recyclerViewMore = Utils.findRequiredViewAsType(source, R.id.rcv_person_more, "field 'recyclerViewMore'", RecyclerView.class);
    // ly_info and the three label views are click targets only, with no field in the fragment.
    view = Utils.findRequiredView(source, R.id.ly_info, "method 'myInfo'");
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_mark, "method 'toList'");
    viewFollowMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_mark, "method 'toList'");
    viewFansMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_mark, "method 'toList'");
    viewBlacklistMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recharge, "method 'toRecharge'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_withdraw, "method 'toProfit'");
    viewWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toProfit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call throws instead of reaching the already-nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases the view tree when the fragment outlives its view.
    target.vHead = null;
    target.vKuang = null;
    target.vNick = null;
    target.vUid = null;
    target.vFollowNum = null;
    target.vFansNum = null;
    target.vBlacklistNum = null;
    target.vCoins = null;
    target.vProfit = null;
    target.recyclerViewTop = null;
    target.recyclerViewMore = null;

    // Each listener is removed before its reference is dropped, so the view no longer points back
    // at the fragment.
    viewFollowNum.setOnClickListener(null);
    viewFollowNum = null;
    viewFansNum.setOnClickListener(null);
    viewFansNum = null;
    viewBlacklistNum.setOnClickListener(null);
    viewBlacklistNum = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewFollowMark.setOnClickListener(null);
    viewFollowMark = null;
    viewFansMark.setOnClickListener(null);
    viewFansMark = null;
    viewBlacklistMark.setOnClickListener(null);
    viewBlacklistMark = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;
  }
}
