/*
 * Connects SetActivity's annotated fields to views. The constructor looks up each required id in
 * source, casts it and writes it into the matching field of target. unbind clears those fields and
 * drops target, so the bindings can be released only once.
 */
package ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another type. The quoted field
    // name appears in that error.
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.lyTest = Utils.findRequiredViewAsType(source, R.id.ly_test, "field 'lyTest'", ViewGroup.class);
    target.vTestSwitch = Utils.findRequiredViewAsType(source, R.id.test_switch, "field 'vTestSwitch'", Switch.class);
    target.vVibratorSwitch = Utils.findRequiredViewAsType(source, R.id.vibrator_switch, "field 'vVibratorSwitch'", Switch.class);
    target.vAdult = Utils.findRequiredViewAsType(source, R.id.adult_switch, "field 'vAdult'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCacheSize = null;
    target.lyTest = null;
    target.vTestSwitch = null;
    target.vVibratorSwitch = null;
    target.vAdult = null;
  }
}
