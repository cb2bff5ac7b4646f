/*
 * Binds the user card's views by id and attaches debounced click listeners that call the card's
 * seven action methods. The head, report, manage, follow and gift views are both card fields and
 * click targets; the @ and whisper buttons are click targets only. The binding keeps its own
 * reference to each of the seven clickable views, so unbind can remove their listeners after
 * nulling the card's fields. unbind may run only once per binding.
 */
package ui.room.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

import ui.view.CircularImage;

public class RoomUserDialog_ViewBinding implements Unbinder {
  private RoomUserDialog target;

  /**
   * Clickable views are held here because unbind nulls the card's fields before removing
   * listeners, and the @ and whisper views have no card field at all.
   */
  private View headView;

  private View jubaoView;

  private View authorityView;

  private View followView;

  private View sendGiftView;

  private View atTAView;

  private View whisperView;

  @UiThread
  public RoomUserDialog_ViewBinding(RoomUserDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener: findRequiredView then castView, each
    // throwing with a message that names the field and method if the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.head, "field 'vHead' and method 'seeTA'");
    target.vHead = Utils.castView(view, R.id.head, "field 'vHead'", CircularImage.class);
    headView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the first
    // one, so a quick double tap calls seeTA once; the card's isClickAllowed check then runs as
    // well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeTA();
      }
    });
    target.vUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'vUsername'", TextView.class);
    target.vSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'vSex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.jubao, "field 'vJuBao' and method 'jubao'");
    // vJuBao is declared as a plain View, so it is assigned without a cast.
    target.vJuBao = view;
    jubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jubao();
      }
    });
    view = Utils.findRequiredView(source, R.id.manager, "field 'vAuthority' and method 'authorityTA'");
    // Manage is bound like report, as a plain View; bindUserInfo controls its visibility.
    target.vAuthority = view;
    authorityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.authorityTA();
      }
    });
    target.lySpendLevel = Utils.findRequiredViewAsType(source, R.id.ly_spend, "field 'lySpendLevel'", LinearLayout.class);
    target.lyAnchorLevel = Utils.findRequiredViewAsType(source, R.id.ly_anchor, "field 'lyAnchorLevel'", LinearLayout.class);
    target.vSpendLevel = Utils.findRequiredViewAsType(source, R.id.spend_level, "field 'vSpendLevel'", TextView.class);
    target.vAnchorLevel = Utils.findRequiredViewAsType(source, R.id.anchor_level, "field 'vAnchorLevel'", TextView.class);
    target.vIdx = Utils.findRequiredViewAsType(source, R.id.idx, "field 'vIdx'", TextView.class);
    target.vLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'vLocation'", TextView.class);
    target.vFollowCount = Utils.findRequiredViewAsType(source, R.id.follow_num, "field 'vFollowCount'", TextView.class);
    target.vFansCount = Utils.findRequiredViewAsType(source, R.id.fans_num, "field 'vFansCount'", TextView.class);
    target.vSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'vSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'vFollow' and method 'followTA'");
    target.vFollow = Utils.castView(view, R.id.btn_follow, "field 'vFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followTA();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_gift, "field 'vSendGift' and method 'sendGift'");
    target.vSendGift = Utils.castView(view, R.id.btn_send_gift, "field 'vSendGift'", TextView.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendGift();
      }
    });
    // Looked up with a method-only description because the card has no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_at, "method 'atTA'");
    atTAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.atTA();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_whisper, "method 'whisper'");
    whisperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.whisper();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomUserDialog target = this.target;
    // The target is cleared on the first call, so a repeated unbind throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vHead = null;
    target.vUsername = null;
    target.vSex = null;
    target.vJuBao = null;
    target.vAuthority = null;
    target.lySpendLevel = null;
    target.lyAnchorLevel = null;
    target.vSpendLevel = null;
    target.vAnchorLevel = null;
    target.vIdx = null;
    target.vLocation = null;
    target.vFollowCount = null;
    target.vFansCount = null;
    target.vSign = null;
    target.vFollow = null;
    target.vSendGift = null;

    // Listeners are removed through the held references so the released views stop calling into
    // the card; each reference is then dropped.
    headView.setOnClickListener(null);
    headView = null;
    jubaoView.setOnClickListener(null);
    jubaoView = null;
    authorityView.setOnClickListener(null);
    authorityView = null;
    followView.setOnClickListener(null);
    followView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
    atTAView.setOnClickListener(null);
    atTAView = null;
    whisperView.setOnClickListener(null);
    whisperView = null;
  }
}
