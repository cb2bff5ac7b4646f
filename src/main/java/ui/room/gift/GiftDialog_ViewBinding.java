/*
 * Binds the views of a gift dialog's layout into a GiftDialog's fields and routes clicks on five
 * of them to its methods, then undoes both in unbind. The constructor looks each view up by id
 * under the given root and casts it to the field's type. Each clickable view is also kept in a
 * private field so unbind can later detach its listener. Construction must come first; unbind may
 * then run once, and a second call throws IllegalStateException.
 */
package ui.room.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.mixiu.naixi.R;

import ui.room.gift.recyclerviewindicator.CirclePageIndicator;
import ui.view.MarqueeText;

public class GiftDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind; null afterwards marks the bindings as cleared.
   */
  private GiftDialog target;

  /**
   * Clickable views are kept here because unbind needs them to remove listeners after the dialog's
   * own fields have been nulled.
   */
  private View tipsView;

  private View coinsView;

  private View charmView;

  private View sendNumberView;

  private View sendView;

  @UiThread
  public GiftDialog_ViewBinding(final GiftDialog dialog, View source) {
    this.target = dialog;

    // A missing id or a view of the wrong type makes the lookup throw; the quoted text names the
    // field in that error.
    dialog.tabLayout = Utils.findRequiredViewAsType(source, R.id.gift_tabs, "field 'tabLayout'", TabLayout.class);
    dialog.vSendToName = Utils.findRequiredViewAsType(source, R.id.send_to, "field 'vSendToName'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.tips, "field 'vTips' and method 'toExplain'");
    dialog.vTips = Utils.castView(view, R.id.tips, "field 'vTips'", MarqueeText.class);
    tipsView = view;
    // The anonymous listener captures the final dialog, so each click calls straight into it; the
    // debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.toExplain();
      }
    });
    dialog.vTipsLabel = Utils.findRequiredViewAsType(source, R.id.tips_label, "field 'vTipsLabel'", ImageView.class);
    dialog.recyclerView = Utils.findRequiredViewAsType(source, R.id.gift_recyclerview, "field 'recyclerView'", RecyclerView.class);
    dialog.indicator = Utils.findRequiredViewAsType(source, R.id.gif_page_indicator, "field 'indicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.my_coins, "field 'vCoins' and method 'toRecharge'");
    dialog.vCoins = Utils.castView(view, R.id.my_coins, "field 'vCoins'", TextView.class);
    coinsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.toRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_charm, "field 'vCharms' and method 'toCharm'");
    dialog.vCharms = Utils.castView(view, R.id.my_charm, "field 'vCharms'", TextView.class);
    charmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.toCharm();
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_send_number, "field 'vSendNumber' and method 'toggleSendListSelector'");
    dialog.vSendNumber = Utils.castView(view, R.id.gift_send_number, "field 'vSendNumber'", TextView.class);
    sendNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.toggleSendListSelector();
      }
    });
    dialog.vSendNumberSelector = Utils.findRequiredViewAsType(source, R.id.send_number_selector, "field 'vSendNumberSelector'", ListView.class);
    dialog.vSendArrow = Utils.findRequiredViewAsType(source, R.id.gift_send_arrow, "field 'vSendArrow'", ImageView.class);
    // This view is bound only for its click, so sendView is its sole reference here and the dialog
    // gets no field for it.
    view = Utils.findRequiredView(source, R.id.gift_send, "method 'sendGift'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.sendGift();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    GiftDialog dialog = this.target;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else makes any later unbind call hit the guard above.
    this.target = null;

    dialog.tabLayout = null;
    dialog.vSendToName = null;
    dialog.vTips = null;
    dialog.vTipsLabel = null;
    dialog.recyclerView = null;
    dialog.indicator = null;
    dialog.vCoins = null;
    dialog.vCharms = null;
    dialog.vSendNumber = null;
    dialog.vSendNumberSelector = null;
    dialog.vSendArrow = null;

    // Removing each listener drops the views' references to the dialog that the anonymous
    // listeners hold.
    tipsView.setOnClickListener(null);
    tipsView = null;
    coinsView.setOnClickListener(null);
    coinsView = null;
    charmView.setOnClickListener(null);
    charmView = null;
    sendNumberView.setOnClickListener(null);
    sendNumberView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
