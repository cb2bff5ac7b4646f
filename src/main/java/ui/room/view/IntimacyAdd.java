/*
 * Shows floating "+score" labels over a RelativeLayout, reusing label views through a NodePool.
 * addIntimacy takes a label whose animation has finished from getView, which creates a new
 * TextView in the parent only when none is free, then sets the text, starts the animation and
 * marks the label used. When the animation ends the label is hidden, marked free again, and the
 * optional IntimacyAddListener is told.
 */
package ui.room.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixiu.naixi.R;

import logging.Logger;

import ui.room.tool.NodePool;
import ui.room.tool.RingNode;

public class IntimacyAdd {

    private static final String TAG = "IntimacyAdd";
    final NodePool views = new NodePool();
    private IntimacyAddListener listener;
    final RelativeLayout vParent;

    private Context mContext;


    public IntimacyAdd(RelativeLayout parent, Context context) {
        this.vParent = parent;
        this.mContext = context;
    }

    public void addIntimacy(float score) {
        AddView rv = getView();
        rv.show(score);
    }


    /**
     * Each instance owns one TextView added to vParent when built, plus its own animation and
     * listener, so the pool grows to the largest number of labels animating at the same time.
     */
    class AddView extends RingNode {
        final TextView tv = new TextView(mContext);

        final Animation animation;
        final AddViewAnimationListener listener;

        public AddView() {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            tv.setTextColor(Color.WHITE);
            // The size is in sp, the TextView default unit.
            tv.setTextSize(14);
            tv.setShadowLayer(1,0,1, Color.BLACK);
            vParent.addView(tv, lp);

            animation = AnimationUtils.loadAnimation(mContext, R.anim.intimacy_add_anim);

            listener = new AddViewAnimationListener(
                    tv, this);
            animation.setAnimationListener(listener);
        }

        void show(float score) {
            tv.setText("+" + score);
            tv.startAnimation(animation);
            // Marking it used keeps acquireUnused from handing this label out again until
            // onAnimationEnd releases it.
            used();
        }
    }



    class AddViewAnimationListener implements Animation.AnimationListener {

        private View mView;

        private final AddView addView;

        public AddViewAnimationListener(View view, AddView addView) {
            mView = view;
            this.addView = addView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (mView != null) {
                mView.setVisibility(View.VISIBLE);
            }
            mView.setAlpha(1);

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // This listener is the outer IntimacyAdd's field set by setListener, not a member of
            // this class.
            if (listener != null) {
                listener.addEndListener();
            }

            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
            // Releasing the node makes the label available to the next addIntimacy call.
            if (addView != null) {
                addView.release();
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        public void setVisibilityView(View view) {
            mView = view;
        }
    }

    /**
     * The cast holds because this class puts only AddView instances into views.
     */
    AddView getView() {
        RingNode node = views.acquireUnused();
        Logger.verbose(TAG, "getUnusedNode node: " + node);
        if (node == null) {
            AddView rv = new AddView();
            views.add(rv);
            return rv;
        } else
            return (AddView) node;
    }

    public void setListener(IntimacyAddListener listener) {
        this.listener = listener;
    }

    public interface IntimacyAddListener {
        void addEndListener();
    }

}
