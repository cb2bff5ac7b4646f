/*
 * Slides one child, the view with id view_widgets, sideways by setting its translationX, which
 * every move clamps between 0 and the layout's width, so the width means fully pushed off to the
 * right. onInterceptTouchEvent takes a horizontal drag only when no visible descendant under the
 * finger can scroll that way, and onTouchEvent then shifts the child by each finger step. On
 * release or cancel, handleHorizontal picks a target from velocity, distance and position, and a
 * ValueAnimator settles there by feeding per-frame deltas through the same clamped move. A
 * leftward release with the child at 0 asks the listener to open a right drawer instead. Both
 * touch paths share the drag state, touch anchors, tracked pointer and velocity tracker.
 */
package ui.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mixiu.naixi.R;

import logging.Logger;

public class RoomSlideHorizontalView extends RelativeLayout {
    private final String TAG = RoomSlideHorizontalView.class.getSimpleName();
    /**
     * Current phase; setDragState is the only writer and reports each change to the listener.
     */
    private int mDragState;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    /**
     * Obtained lazily on the first tracked event and recycled on up or cancel, so each gesture
     * starts with a fresh tracker.
     */
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinVelocity;
    private int mMaxVelocity;
    private int mFlingDistance;
    private boolean canScroll = true;
    private ValueAnimator animator;
    /**
     * Quintic ease-out, f(t) = (t - 1)^5 + 1, so f(0) = 0, f(1) = 1 and f(0.5) = 0.96875: most of
     * the distance is covered early.
     */
    private static final Interpolator sInterpolator =
            new Interpolator() {
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            };
    /**
     * Animated value of the previous frame; moves are applied as differences from it, so an
     * animation is relative to wherever the child already is.
     */
    private float mLastAnimValue;
    private float mLastTouchX;
    private float mInitialTouchX;
    /**
     * Id of the pointer whose X drives the drag; replaced when another finger goes down or this
     * one lifts.
     */
    private int mScrollPointerId;
    private int mWidth;
    private View mainLayout;
    private OnSlideListener onSlideListener;
    /**
     * In dp; scaled by density into mFlingDistance, e.g. 75 px at density 3.
     */
    private static final int MIN_DISTANCE_FOR_FLING = 25;

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * Host callbacks: a position report on every clamped move, each drag state change, and a
     * request to open a right-hand drawer.
     */
    public interface OnSlideListener {
        void onViewPositionChanged(@NonNull View view, int left, int top, int dx, int dy);

        void onPageScrollStateChanged(int state);

        void openRightDrawLayout();
    }

    public RoomSlideHorizontalView(Context context) {
        this(context, null);
    }

    public RoomSlideHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomSlideHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = context.getResources().getDisplayMetrics().density;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        // Four times the scaled minimum fling velocity, multiplied again by density; e.g. a scaled
        // value of 150 at density 3 gives 1800 px/s.
        mMinVelocity = (int) (configuration.getScaledMinimumFlingVelocity() * density * 4);
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        animator = new ValueAnimator();
        animator.setInterpolator(sInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The delta since the last frame goes through onScroll, so the animation uses the
                // same clamp and listener reports as a finger drag.
                float value = (float) animation.getAnimatedValue();
                float offset = value - mLastAnimValue;
                mLastAnimValue = value;
                onScroll(offset);
            }
        });

        // End returns to IDLE only while still SETTLING: setDragState(STATE_DRAGGING) assigns the
        // state before it cancels, so the end callback of that cancel leaves a live drag as it is.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (mDragState == STATE_SETTLING) {
                    setDragState(STATE_IDLE);
                }

            }

            @Override
            public void onAnimationStart(Animator animator) {
                setDragState(STATE_SETTLING);

            }
        });

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must resolve to a child; every move, settle and query in this class dereferences it.
        mainLayout = findViewById(R.id.view_widgets);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling also fires the end callback, which returns a SETTLING state to IDLE.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    private boolean canScroll() {
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, no event is taken, so children and the parent handle the whole
        // gesture.
        if (!canScroll()) {
            return false;
        }
        addTrackerMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mScrollPointerId = ev.getPointerId(ev.getActionIndex());
                final float x = ev.getX();
                mInitialTouchX = mLastTouchX = x;
                if (mDragState == STATE_SETTLING) {// 动画过程强制结束、拦截事件
                    // Switching to DRAGGING cancels the settle animation and blocks ancestors, and
                    // the true return below makes this view own the gesture from this down event
                    // on.
                    setDragState(STATE_DRAGGING);
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                onPointDown(ev);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(mScrollPointerId);
                // If the tracked pointer is absent from this event, the move is left to the
                // children.
                if (pointerIndex < 0) return false;
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                // mLastTouchX moves only on steps a child consumed, so this distance builds up
                // from the down point or from the last child-consumed step.
                float dx = x - mLastTouchX;
                float absDx = Math.abs(dx);
                if (canScrollHorizontal(this, false, (int) dx, (int) x, (int) y)) { //判断子类
                    // Moving the anchor here means the slop must be crossed again after a child
                    // stops scrolling.
                    mLastTouchX = x;
                    return false;
                } else { // 拖动抢占事件
                    if (absDx >= mTouchSlop) {
                        setDragState(STATE_DRAGGING);
                        mLastTouchX = x;
                        mInitialTouchX = x;
                    }
                }

            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                recycleTracker();
            }
            break;
        }
        // True only once a drag has started; from then on the rest of the gesture is routed to
        // onTouchEvent.
        return mDragState == STATE_DRAGGING;

    }

    /**
     * 检测是否支持水平滑动
     */
    private boolean canScrollHorizontal(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                // The point is shifted into the child's coordinates by adding this group's scroll
                // and subtracting the child's left and top, and the search recurses into nested
                // groups.
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop() && y + scrollY < child.getBottom() && canScrollHorizontal(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // The root call passes checkV false, so only descendants count; a rightward step of 10
        // checks canScrollHorizontally(-10), i.e. whether the content can still scroll toward its
        // start.
        return checkV && v.canScrollHorizontally(-dx);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll()) {
            return false;
        }
        addTrackerMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mScrollPointerId = ev.getPointerId(ev.getActionIndex());
                final float x = ev.getX();
                mInitialTouchX = mLastTouchX = x;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                onPointDown(ev);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(mScrollPointerId);
                if (pointerIndex < 0) return false;
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                // Slop is measured from mInitialTouchX here, covering gestures that reach
                // onTouchEvent without a drag started by interception.
                float dx = x - mInitialTouchX;
                if (mDragState == STATE_DRAGGING) {
                    float offset = x - mLastTouchX;
                    // While dragging, each move shifts the child by the step since the previous
                    // event; mLastTouchX is refreshed below in both branches.
                    onScroll(offset);
                } else {
                    float absDx = Math.abs(dx);
                    if (absDx > mTouchSlop) {
                        setDragState(STATE_DRAGGING);
                        mLastTouchX = x;
                        // Resetting both anchors on the start of a drag keeps the slop distance
                        // itself from being applied as movement.
                        mInitialTouchX = x;
                    }
                }
                mLastTouchX = x;
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                // With dx 0 and velocity 0, handleHorizontal uses the position branch with the
                // rightward thresholds: the width from 3/5 of it on, else 0; with no movement,
                // startScroll just sets IDLE.
                recycleTracker();
                // The gesture was taken away: the layout settles at the nearer edge.
                handleHorizontal(0, 0);
                break;
            case MotionEvent.ACTION_UP: {
                final VelocityTracker tracker = mVelocityTracker;
                // Pixels per second, capped at mMaxVelocity, and read before the tracker is
                // recycled below.
                tracker.computeCurrentVelocity(1000, mMaxVelocity);
                float velocityX = tracker.getXVelocity(mScrollPointerId);
                recycleTracker();
                final int pointerIndex = ev.findPointerIndex(mScrollPointerId);
                if (pointerIndex < 0) return false;
                float x = ev.getX(pointerIndex);
                // Measured from where the drag started or the last pointer change, not from the
                // touch-down.
                float dx = x - mInitialTouchX;
                // A tap (no drag started) moves nothing and opens nothing.
                if (mDragState == STATE_DRAGGING) {
                    handleHorizontal(dx, velocityX);
                }
            }
            break;
        }
        return true;
    }

    /**
     * dx and velocityX are signed, positive meaning rightward.
     */
    private void handleHorizontal(float dx, float velocityX) {//horizontal
        final float translation = mainLayout.getTranslationX();
        final float widthSize = mWidth;
        float absVelocityX = Math.abs(velocityX);
        float target, diff;
        int duration;
        // A fling needs both speed above mMinVelocity and travel beyond mFlingDistance; any other
        // release settles by position.
        if (absVelocityX > mMinVelocity && Math.abs(dx) > mFlingDistance) {//快速滑动松手
            if (velocityX > 0) {
                // A rightward fling finishes at the width if the child has already left 0; at 0
                // the target equals the start and startScroll just ends the drag.
                target = translation > 0 ? widthSize : 0;
            } else {
                if (translation == 0) {
                    openRightDrawLayout();
                    return;
                }
                // Because moves clamp at 0, a leftward fling from a positive position settles at
                // 0.
                target = translation < 0 ? -widthSize : 0;
            }
            // 速度越快，时间越短
            duration = 600 - (int) (Math.abs(velocityX) / mMaxVelocity * 300);
        } else {// 拖拽松手，按位置决定停靠目标
            if (dx < 0) {//向左滑动 滑到右边容器 消费右边容器
                if (translation == 0) {
                    openRightDrawLayout();
                    return;
                }
                // Moving left, the child stays out from 2/5 of the width on; e.g. at 450 of 1000
                // it settles at 1000.
                if (translation >= widthSize / 5 * 2) {
                    target = widthSize;
                } else if (translation < -widthSize / 5 * 3) {
                    target = -widthSize;
                } else {
                    target = 0;
                }
            } else {
                // Moving right, it needs 3/5: at 450 of 1000 it returns to 0, at 600 it goes to
                // 1000.
                if (translation >= widthSize / 5 * 3) {
                    target = widthSize;
                } else if (translation < -widthSize / 5 * 2) {
                    target = -widthSize;
                } else {
                    target = 0;
                }
            }
            diff = Math.abs(target - translation);
            // Grows from 300 to 500 ms with the distance; e.g. 600 of 1080 gives 111 + 300 = 411
            // ms.
            duration = (int) (diff / widthSize * 200) + 300;
        }
        startScroll(translation, target, duration);
    }

    private void startScroll(float startValue, float endValue, int duration) {
        // Nothing to animate: the state is set to IDLE here, as no animator callback will do it.
        if (startValue == endValue) {
            setDragState(STATE_IDLE);
            return;
        }
        // Seeding mLastAnimValue makes the first frame's delta count from startValue.
        mLastAnimValue = startValue;
        animator.setFloatValues(startValue, endValue);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 主布局滑到最右侧即为清屏状态
     */
    public boolean getIsClearMode() {
        // The clamp stops the child exactly at the width, which is what the >= test catches.
        return mainLayout.getTranslationX() >= mWidth;
    }

    private void openRightDrawLayout() {
        Logger.error(TAG, "openRightDrawLayout");
        // The layout does not move, so the drag ends here; else the next touch-down is taken as
        // part of it.
        setDragState(STATE_IDLE);
        if (onSlideListener != null) {
            onSlideListener.openRightDrawLayout();
        }
    }

    private void onPointDown(MotionEvent ev) {
        final int actionIndex = ev.getActionIndex();
        // The newly pressed finger takes over, and both anchors move to it so the next step does
        // not jump.
        mScrollPointerId = ev.getPointerId(actionIndex);
        final float x = ev.getX(actionIndex);
        mInitialTouchX = mLastTouchX = x;
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void onPointerUp(MotionEvent ev) {
        final int actionIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(actionIndex);
        if (pointerId == mScrollPointerId) { //重新设置接受监听的pointerId
            // The lifted pointer still counts in this event, so index 0 is a remaining finger, or
            // index 1 when the lifted one is at 0.
            final int newIndex = actionIndex == 0 ? 1 : 0;
            mScrollPointerId = ev.getPointerId(newIndex);
            final float x = ev.getX(newIndex);
            mInitialTouchX = mLastTouchX = x;
        }
    }

    private void onScroll(float offset) {
        if (offset == 0) return;
        mainLayoutTranslationX(offset);
    }

    private void onViewPositionChange(View view, float dx) {
        if (this.onSlideListener != null) {
            // X is the child's left plus translation; it and dx are truncated to int, and top and
            // dy are always 0.
            this.onSlideListener.onViewPositionChanged(view, (int) view.getX(), 0, (int) dx, 0);
        }
    }

    private void addTrackerMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    void setDragState(int state) {
        if (mDragState == state) {
            return;
        }
        mDragState = state;
        if (mDragState == STATE_DRAGGING) {
            // Ancestors are asked not to intercept the rest of the gesture, and any settle
            // animation stops so the finger alone moves the child.
            getParent().requestDisallowInterceptTouchEvent(true);
            animCancel();
        }
        if (onSlideListener != null) {
            onSlideListener.onPageScrollStateChanged(mDragState);
        }
    }


    private void animCancel() {
        if (animator != null && animator.isRunning())
            animator.cancel();
    }

    /**
     * Returns the part of dx cut off by the clamp and reports only the movement made; e.g. width
     * 1000, translation 980, dx 50: 1030 is clamped to 1000, 30 is returned and the listener gets
     * dx 20.
     */
    private float mainLayoutTranslationX(float dx) {
        if (dx == 0) return 0;
        float translationX = mainLayout.getTranslationX() + dx;
        float limitTranslationX = 0;
        float collapseTranslatedX = mWidth;
        if (translationX < 0) {
            limitTranslationX = translationX;
            translationX = 0;
        } else if (translationX > collapseTranslatedX) {
            limitTranslationX = translationX - collapseTranslatedX;
            translationX = collapseTranslatedX;
        }
        mainLayout.setTranslationX(translationX);
        onViewPositionChange(mainLayout, dx - limitTranslationX);
        return limitTranslationX;
    }

    public void restore() {
        restore(false);
    }

    public void restore(boolean isSmooth) {
        // Already at 0: nothing runs and the state is unchanged.
        if (mainLayout.getTranslationX() == 0) {
            return;
        }
        // Starts from mWidth whatever the current position; since the animator applies deltas, the
        // child moves left by up to the full width and the clamp stops it at 0, e.g. from 300 of
        // 1000 it reaches 0 early in the run.
        float startValue = mWidth;
        float endValue = 0;
        // The non-smooth path still runs through the animator, so the state callbacks and position
        // reports happen as for a smooth one.
        int duration = isSmooth ? 600 : 0;
        startScroll(startValue, endValue, duration);
    }
}
