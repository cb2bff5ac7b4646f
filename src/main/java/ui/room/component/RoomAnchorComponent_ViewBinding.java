/*
 * Fills each @BindView field of RoomAnchorComponent from the given view tree, and nulls them all
 * on unbind. Each lookup goes through Utils.findRequiredView or findRequiredViewAsType, which fail
 * when an id is missing or the view has another type, naming the field in the message. No
 * listeners are set here, because RoomAnchorComponent registers its own in setupViews.
 */
package ui.room.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

import ui.view.MarqueeText;

public class RoomAnchorComponent_ViewBinding implements Unbinder {
  private RoomAnchorComponent target;

  @UiThread
  public RoomAnchorComponent_ViewBinding(RoomAnchorComponent target, View source) {
    this.target = target;

    target.vAnchorFollow = Utils.findRequiredViewAsType(source, R.id.peer_follow, "field 'vAnchorFollow'", ImageView.class);
    target.vLiveTime = Utils.findRequiredViewAsType(source, R.id.live_time, "field 'vLiveTime'", TextView.class);
    target.vCharm = Utils.findRequiredViewAsType(source, R.id.charm_value, "field 'vCharm'", TextView.class);
    target.lyHourRank = Utils.findRequiredViewAsType(source, R.id.ly_hour_rank, "field 'lyHourRank'", ViewGroup.class);
    target.vHourRankValue = Utils.findRequiredViewAsType(source, R.id.rank_hour_value, "field 'vHourRankValue'", TextView.class);
    target.lyDayRank = Utils.findRequiredViewAsType(source, R.id.ly_day_rank, "field 'lyDayRank'", ViewGroup.class);
    target.vDayRankValue = Utils.findRequiredViewAsType(source, R.id.rank_day_value, "field 'vDayRankValue'", TextView.class);
    target.vIntimacyAdd = Utils.findRequiredViewAsType(source, R.id.intimacyAdd, "field 'vIntimacyAdd'", RelativeLayout.class);
    // vFamilyTitle is declared as a plain View, so no type check is needed.
    target.vFamilyTitle = Utils.findRequiredView(source, R.id.ly_family_title, "field 'vFamilyTitle'");
    target.tvFamilyText = Utils.findRequiredViewAsType(source, R.id.family_title, "field 'tvFamilyText'", MarqueeText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomAnchorComponent target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vAnchorFollow = null;
    target.vLiveTime = null;
    target.vCharm = null;
    target.lyHourRank = null;
    target.vHourRankValue = null;
    target.lyDayRank = null;
    target.vDayRankValue = null;
    target.vIntimacyAdd = null;
    target.vFamilyTitle = null;
    target.tvFamilyText = null;
  }
}
