/*
 * Connects the phone-login screen to its layout. The constructor looks up the title text and the
 * privacy checkbox by id and stores them in the activity's fields. It also attaches debounced
 * click listeners to the back, agreement and protocol views, which call the activity methods of
 * the same names. unbind reverses all of this and may run only once per binding, since a second
 * call finds no target and throws.
 */
package ui.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brasarix.R;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value is how a repeated unbind is detected.
     */
    private LoginPhoneActivity target;

    /**
     * Kept only so unbind can detach the listener attached to this view.
     */
    private View backView;
    private View agreementView;
    private View protocolView;

    @UiThread
    public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // TextView, so the layout must contain this id.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vPrivateAllow = Utils.findRequiredViewAsType(source, com.mixiu.naixi.R.id.private_allow, "field 'vPrivateAllow'", CheckBox.class);
        backView = Utils.findRequiredView(source, com.mixiu.naixi.R.id.back, "method 'back'");
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // released, so a quick double tap calls back() once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        agreementView = Utils.findRequiredView(source, com.mixiu.naixi.R.id.agreement, "method 'agreement'");
        agreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.agreement();
            }
        });
        protocolView = Utils.findRequiredView(source, com.mixiu.naixi.R.id.protocol, "method 'protocol'");
        protocolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.protocol();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginPhoneActivity target = this.target;
        // Copying target to a local and nulling the field first makes a second unbind fail fast
        // instead of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.vTitle = null;
        target.vPrivateAllow = null;

        // Listeners are removed before the view references are dropped, because each anonymous
        // listener captures the activity.
        backView.setOnClickListener(null);
        backView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
    }
}
