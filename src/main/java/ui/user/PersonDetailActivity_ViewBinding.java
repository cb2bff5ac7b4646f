/*
 * Connects the profile activity's fields and clicks to its layout views. Seven views route clicks
 * through debounced listeners to the single onClick, which switches on the view id. Five of those
 * views also fill a field; copy and ly_fans_rank only get a listener. unbind nulls all seventeen
 * fields and removes all seven listeners, and throws if called again.
 */
package ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mixiu.naixi.R;

import ui.view.SlidePhotoView;

public class PersonDetailActivity_ViewBinding implements Unbinder {
    private PersonDetailActivity target;

    /**
     * These references duplicate the clickable views so unbind can detach their listeners.
     */
    private View livingView;
    private View followNumView;
    private View fansNumView;
    private View followView;
    private View editMineView;
    private View copyView;
    private View fansRankView;

    @UiThread
    public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
        this.target = target;

        // Throws if the layout lacks the id or the view is not a SlidePhotoView.
        target.slidePhotoView = Utils.findRequiredViewAsType(source, R.id.photos, "field 'slidePhotoView'", SlidePhotoView.class);

        // A plain lookup with no type check is enough because ivLivingState is declared as View.
        livingView = Utils.findRequiredView(source, R.id.living, "field 'ivLivingState' and method 'onClick'");
        target.ivLivingState = livingView;
        livingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so onClick can switch on its id.
                target.onClick(p0);
            }
        });

        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvNick'", TextView.class);

        followNumView = Utils.findRequiredView(source, R.id.follow_num, "field 'tvFollow' and method 'onClick'");
        // castView type-checks the view already found, so one lookup serves both the field and the
        // listener; it throws if the view is not a TextView.
        target.tvFollow = Utils.castView(followNumView, R.id.follow_num, "field 'tvFollow'", TextView.class);
        followNumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        fansNumView = Utils.findRequiredView(source, R.id.fans_num, "field 'tvFan' and method 'onClick'");
        target.tvFan = Utils.castView(fansNumView, R.id.fans_num, "field 'tvFan'", TextView.class);
        fansNumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.ivGender = Utils.findRequiredViewAsType(source, R.id.sex, "field 'ivGender'", ImageView.class);
        target.ivSpendLevel = Utils.findRequiredViewAsType(source, R.id.spend_level, "field 'ivSpendLevel'", ImageView.class);
        target.ivAnchorLevel = Utils.findRequiredViewAsType(source, R.id.anchor_level, "field 'ivAnchorLevel'", ImageView.class);
        target.tvIdx = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'tvIdx'", TextView.class);
        target.tvFamily = Utils.findRequiredViewAsType(source, R.id.family_nick, "field 'tvFamily'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'tvLocation'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'tvSign'", TextView.class);

        // The three avatars are filled in this order by loadContributors, first slot first.
        target.ivFans1 = Utils.findRequiredViewAsType(source, R.id.fans_1, "field 'ivFans1'", ImageView.class);
        target.ivFans2 = Utils.findRequiredViewAsType(source, R.id.fans_2, "field 'ivFans2'", ImageView.class);
        target.ivFans3 = Utils.findRequiredViewAsType(source, R.id.fans_3, "field 'ivFans3'", ImageView.class);

        followView = Utils.findRequiredView(source, R.id.follow, "field 'vFollow' and method 'onClick'");
        // castView throws if the follow view is not an ImageView.
        target.vFollow = Utils.castView(followView, R.id.follow, "field 'vFollow'", ImageView.class);
        followView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        editMineView = Utils.findRequiredView(source, R.id.edit_my_info, "field 'vEditMine' and method 'onClick'");
        target.vEditMine = Utils.castView(editMineView, R.id.edit_my_info, "field 'vEditMine'", ImageView.class);
        editMineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The copy view gets no field, only a click listener.
        copyView = Utils.findRequiredView(source, R.id.copy, "method 'onClick'");
        copyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like copy, the fans-rank view gets a listener but no field.
        fansRankView = Utils.findRequiredView(source, R.id.ly_fans_rank, "method 'onClick'");
        fansRankView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonDetailActivity target = this.target;
        // Reading target into a local before nulling the field makes a second call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Field nulling covers every view assigned in the constructor, including those assigned
        // through castView.
        target.slidePhotoView = null;
        target.ivLivingState = null;
        target.tvNick = null;
        target.tvFollow = null;
        target.tvFan = null;
        target.ivGender = null;
        target.ivSpendLevel = null;
        target.ivAnchorLevel = null;
        target.tvIdx = null;
        target.tvFamily = null;
        target.tvLocation = null;
        target.tvSign = null;
        target.ivFans1 = null;
        target.ivFans2 = null;
        target.ivFans3 = null;
        target.vFollow = null;
        target.vEditMine = null;

        // Listeners are detached before the references are dropped, because each one captures the
        // activity.
        livingView.setOnClickListener(null);
        livingView = null;
        followNumView.setOnClickListener(null);
        followNumView = null;
        fansNumView.setOnClickListener(null);
        fansNumView = null;
        followView.setOnClickListener(null);
        followView = null;
        editMineView.setOnClickListener(null);
        editMineView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        fansRankView.setOnClickListener(null);
        fansRankView = null;
    }
}
