/*
 * Wraps a scrolling view between two hidden spinners in a vertical LinearLayout and sees every
 * touch before the children do. dispatchTouchEvent records on each press whether the inner view is
 * already at its top or its end. On release it compares the vertical travel with a fixed pull
 * distance and starts at most one refresh, which stays flagged until onRefreshComplete clears it.
 * onTouchEvent only marks that no child took the gesture, and dispatchTouchEvent reads that mark
 * to decide whether to click.
 */
package ui.main.recycleview.freshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A scrolling view with pull to refresh: pulling down from its top asks for a refresh, pulling up
 * from its end asks for the next page. A spinner shows at that edge until onRefreshComplete().
 * Views placed inside it in a layout go into the refreshable view. A tap calls its click listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final int pullDistance;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private boolean atTop, atEnd, moved, selfTouched;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels: with density 2.0, a pull must move more than 120 px between press and
        // release.
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        header = addSpinner(context);
        refreshableView = createRefreshableView(context);
        // Height 0 with weight 1 lets the inner view take all the height the two spinners leave.
        // Added between them, it sits at child index 1, with the header at 0 and the footer at 2.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        footer = addSpinner(context);
    }

    protected abstract T createRefreshableView(Context context);

    private ProgressBar addSpinner(Context context) {
        ProgressBar spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(spinner, lp);
        return spinner;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children inflated from the layout come after the three built in the constructor, so
        // everything from index 3 on is moved into the refreshable view. Index 3 is read again
        // after each removal, which keeps their order.
        while (getChildCount() > 3) {
            View child = getChildAt(3);
            removeViewAt(3);
            ((ViewGroup) refreshableView).addView(child);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * The listener's owner must call this after either kind of refresh; until then, refreshing
     * blocks every new pull.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Travel since the last press; only the move and release cases read it.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Captured at press time, so a pull counts only if the view was already at that
                // edge when the finger went down, not if it scrolled there during the gesture.
                atTop = !refreshableView.canScrollVertically(-1);
                atEnd = !refreshableView.canScrollVertically(1);
                moved = selfTouched = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has gone past the touch slop, the gesture stays marked as moved
                // until the next press.
                moved |= Math.abs(dy) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
                // When the content fits and both edges hold, the pull-down test wins. Example: a
                // press at y 100 and a release at 300 with pullDistance 120 give dy 200 and a
                // pull-down refresh.
                if (!refreshing && listener != null && atTop && dy > pullDistance) {
                    refreshing = true;
                    header.setVisibility(VISIBLE);
                    listener.onPullDownToRefresh(this);
                } else if (!refreshing && listener != null && atEnd && dy < -pullDistance) {
                    refreshing = true;
                    footer.setVisibility(VISIBLE);
                    listener.onPullUpToRefresh(this);
                }
                break;
        }
        // Children get the event only after the bookkeeping above, so a refresh has already
        // started when they see the release.
        boolean handled = super.dispatchTouchEvent(ev);
        // a scrolling child takes taps for itself, so the click is passed on here
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !moved && !selfTouched && isClickable()) {
            performClick();
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only when no child consumed the event, so the LinearLayout's own click handling
        // runs and dispatchTouchEvent must not click a second time.
        selfTouched = true;
        return super.onTouchEvent(event);
    }
}
