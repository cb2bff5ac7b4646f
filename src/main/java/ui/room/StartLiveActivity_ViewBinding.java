/*
 * Binds StartLiveActivity's annotated view fields. The constructor looks up each required view by
 * id in the source view and casts it to the field's type, and unbind sets every field back to
 * null.
 */
package ui.room;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

public class StartLiveActivity_ViewBinding implements Unbinder {
    private StartLiveActivity target;

    @UiThread
    public StartLiveActivity_ViewBinding(StartLiveActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when an id is absent or its view has
        // another type, so a layout mismatch shows up at bind time.
        target.vCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'vCover'", ImageView.class);
        target.vLiveTitle = Utils.findRequiredViewAsType(source, com.brasarix.R.id.title, "field 'vLiveTitle'", EditText.class);
        target.vLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'vLocation'", TextView.class);
        target.tvFamily = Utils.findRequiredViewAsType(source, R.id.family, "field 'tvFamily'", TextView.class);
        target.vPwdSwitch = Utils.findRequiredViewAsType(source, R.id.btn_pwd, "field 'vPwdSwitch'", ImageButton.class);
        target.vPwdInput = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'vPwdInput'", EditText.class);
        target.vPwdRandom = Utils.findRequiredViewAsType(source, R.id.pwd_random, "field 'vPwdRandom'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartLiveActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, then each field is nulled, so the activity no longer holds
        // its views after unbinding.
        this.target = null;

        target.vCover = null;
        target.vLiveTitle = null;
        target.vLocation = null;
        target.tvFamily = null;
        target.vPwdSwitch = null;
        target.vPwdInput = null;
        target.vPwdRandom = null;

    }
}
