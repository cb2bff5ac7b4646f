/*
 * Lets the user drag the room's main layout (child room_main) up or down to switch to the next or
 * previous entry in a list of LiveInfoBean, with a preview image (child next_anchor_image) pinned
 * to the edge being revealed. onInterceptTouchEvent claims the gesture once the finger passes the
 * slop and no child under it can scroll that way; onTouchEvent then feeds per-event deltas to
 * onScroll, which clamps the offset to ±mHeight and loads the neighbour's image. On release,
 * handleVertically picks a target of 0 or ±mHeight, and startScroll animates there through the
 * same onScroll path. When settling ends, setDragState(STATE_IDLE) commits a switch only if the
 * offset reached ±mHeight, notifies the listener, and resets the offset 500 ms later.
 */
package ui.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mixiu.naixi.R;

import common.util.ObjectUtil;

import entity.LiveInfoBean;

import image.ImageLoader;

import java.util.List;

import room.RoomGlobals;

/**
 * 直播间-上下滑动切换直播
 *
 */
public class RoomSlideVerticalView extends FrameLayout {
    
    /**
     * In dp; the constructor multiplies it by density, so at density 3 a fling must cover more
     * than 75 px.
     */
    private static final int MIN_DISTANCE_FOR_FLING = 25;
    /**
     * Values of mDragState. SETTLING is set when the animator starts, and IDLE is set when it ends
     * or when startScroll has nothing to animate.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;
    /**
     * Quintic ease-out, (t-1)^5 + 1: f(0)=0 and f(1)=1, but f(0.5)=0.96875, so nearly all of the
     * travel happens early.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            --t;
            return t * t * t * t * t + 1.0F;
        }
    };
    /**
     * Set through setLoginRoomSuccess; canTouch refuses every gesture while it is false.
     */
    private boolean isLoginSuccess;
    /**
     * Set by restore(); while true onTouchEvent ignores events, and the next intercepted
     * ACTION_DOWN clears it.
     */
    private boolean isRestoring;
    private ValueAnimator animator;
    /**
     * Position of the current room in anchors. It changes only on a committed switch in
     * setDragState or through setAnchorIndex.
     */
    private int anchorIndex = 0;
    private List<LiveInfoBean> anchors;
    private int mDragState;
    
    private int mFlingDistance;
    /**
     * Full slide distance, taken from onSizeChanged; offsets are clamped to ±mHeight and a switch
     * happens only at exactly that value.
     */
    private int mHeight;
    /**
     * Reference y for a gesture's total distance. It is reset when a drag starts, so the distance
     * on release is measured from that point, not from the down event.
     */
    private float mInitialTouchY;
    /**
     * Previous animated value, kept so each animator frame can be turned into a delta.
     */
    private float mLastAnimValue;
    private float mLastTouchY;
    
    private int mMaxVelocity;
    private int mMinVelocity;
    /**
     * Id of the pointer whose y drives the drag, so extra fingers do not move the layout.
     */
    private int mScrollPointerId;
    private int mTouchSlop;
    private View mainLayout;
    /**
     * Index whose image is currently loaded in nextAnchorImage; -1 means none yet. onScroll
     * reloads only when the wanted neighbour differs.
     */
    private int nextAnchorIndex = -1;
    private IRoomAnchorSwitch onSlideListener;
    private ImageView nextAnchorImage;
    
    private VelocityTracker mVelocityTracker;
    
    /**
     * Posted 500 ms after a committed switch. Putting the offset back at 0 also lets onScroll
     * translate again and canTouch accept touches again.
     */
    Runnable resetTranslationTask = new Runnable() {
        @Override
        public void run() {
            if (mainLayout == null) {
                return;
            }
            mainLayout.setTranslationY(0);
        }
    };
    
    public RoomSlideVerticalView(Context context) {
        this(context, null);
    }
    
    public RoomSlideVerticalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RoomSlideVerticalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // 当前屏幕的像素大小以及密度等
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        
        ViewConfiguration configuration = ViewConfiguration.get(context);
        
        // 判定为开始拖动的最小移动距离
        this.mTouchSlop = configuration.getScaledPagingTouchSlop();
        
        // 手指在控件上滑动的速率，构造初速度
        this.mVelocityTracker = VelocityTracker.obtain();
        
        // 惯性滑动的最小速度与最大速度
        this.mMinVelocity = (int) (configuration.getScaledMinimumFlingVelocity() * density * 4);
        this.mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        
        // 判定为快速滑动的最小移动距离
        this.mFlingDistance = (int) (density * MIN_DISTANCE_FOR_FLING);
        
        // Child views are looked up once after the first layout. Until then nextAnchorImage and
        // mainLayout are null.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nextAnchorImage = findViewById(R.id.next_anchor_image);
                mainLayout = findViewById(R.id.room_main);
                // Removes itself so the child lookup happens only after the first layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Animated values are absolute translations. The update listener turns them into deltas
        // and routes them through onScroll, so clamping and preview loading work exactly as they
        // do under the finger.
        this.animator = new ValueAnimator();
        this.animator.setInterpolator(sInterpolator);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();
                // For example, a previous value of 100 and a current value of 130 give
                // onScroll(30), added to the layout's current translation.
                float movedY = value - mLastAnimValue;
                mLastAnimValue = value;
                RoomSlideVerticalView.this.onScroll(movedY);
            }
        });
        this.animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Cancelling also ends the animation. When a new drag cancels it, the state is already
            // DRAGGING, so no commit check runs.
            public void onAnimationEnd(Animator animator) {
                if (mDragState == STATE_SETTLING) {
                    RoomSlideVerticalView.this.setDragState(STATE_IDLE);
                }
                
            }
            
            public void onAnimationStart(Animator animator) {
                RoomSlideVerticalView.this.setDragState(STATE_SETTLING);
            }
        });
        // The starting index is found by matching RoomGlobals.anchorIdx in the global list.
        anchors = RoomGlobals.liveList;
        anchorIndex = getIndexFromAnchorList();
    }
    
    /**
     * 将滑动事件添加进速度追踪中
     */
    private void addTrackerMovement(MotionEvent event) {
        // The tracker is recycled and nulled on ACTION_UP/CANCEL in interception and on detach, so
        // it is obtained again on demand.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }
    
    private void animCancel() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
    
    /**
     * Walks the children from topmost to bottom. For each child under the point (x, y) it uses
     * bounds that include translation and the parent's scroll, then recurses with coordinates
     * local to that child. The root passes checkV false, so only its descendants are asked. It
     * returns true when some view under the finger can scroll against the finger's movement, so
     * nested scrolling content keeps the gesture.
     */
    private boolean canScrollVertically(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View childView = group.getChildAt(i);
                if (x + scrollX >= childView.getX() && x + scrollX < childView.getRight() + childView.getTranslationX() && y + scrollY >= childView.getY() && y +
                        scrollY < childView.getBottom() + childView.getTranslationY() && canScrollVertically(childView, true, dy, (x + scrollX) - (int)
                        childView.getX(), (y + scrollY) - (int) childView.getY())) {
                    return true;
                }
                
            }
        }
        return checkV && v.canScrollVertically(-dy);
    }
    
    /**
     * Position of RoomGlobals.anchorIdx in the list. Returns 0 when the list is empty or has no
     * match.
     */
    private int getIndexFromAnchorList() {
        
        if (ObjectUtil.isCollectionEmpty(anchors)) {
            return 0;
        }
        int len = anchors.size();
        
        for (int i = 0; i < len; i++) {
            if (RoomGlobals.anchorIdx == anchors.get(i).idx) {
                return i;
            }
        }
        return 0;
    }
    
    /**
     * 手指滑动后竖向滚动速度处理
     */
    private void handleVertically(float distance, float velocity) {
        // There are two paths. A fast, long enough fling goes to the edge in the fling's
        // direction, but only if the offset already lies on that side. Otherwise position
        // thresholds decide, and dest stays 0 when none is met.
        float absYVelocity;
        float value = mainLayout.getTranslationY();
        int duration;
        float dest;
        absYVelocity = Math.abs(velocity);
        dest = 0;
        if (absYVelocity > mMinVelocity && Math.abs(distance) > mFlingDistance) {
            if (velocity > 0) {
                if (value > 0) {
                    dest = mHeight;
                }
            } else if (value < 0) {
                dest = -mHeight;
            }
            // Velocity is capped at mMaxVelocity, so the duration lies between 300 and 600 ms;
            // half the maximum speed gives 450 ms.
            duration = 600 - (int) (Math.abs(velocity) / (float) mMaxVelocity * 300);
        } else {
            // With distance < 0 the thresholds are +2/5 and -3/5 of the height, and with distance
            // ≥ 0 they are +3/5 and -2/5.
            if (distance < 0) {
                if (value >= mHeight / 5.0f * 2.0f) {
                    dest = mHeight;
                } else if (value < -mHeight / 5.0f * 3.0f) {
                    dest = -mHeight;
                }
            } else {
                if (value >= mHeight / 5.0f * 3.0f) {
                    dest = mHeight;
                } else if (value < -mHeight / 5.0f * 2.0f) {
                    dest = -mHeight;
                }
            }
            // Scales with the remaining travel, between 300 and 500 ms. For example, mHeight 2000,
            // value 900 and dest 2000 give 300 + 110 = 410 ms.
            duration = 300 + (int) (Math.abs(dest - value) / mHeight * 200);
        }
        startScroll(value, dest, duration);
    }
    
    /**
     * The image's content description records the URL already shown, so the same URL is not loaded
     * twice. nextAnchorIndex is updated only when a load starts.
     */
    private void loadNextImage(int index) {
        LiveInfoBean bean = anchors.get(index);
        String imgUrl = bean.getImgUrl();
        if (imgUrl == null || TextUtils.equals(imgUrl, nextAnchorImage.getContentDescription())) {
            return;
        }
        
        nextAnchorIndex = index;
        nextAnchorImage.setContentDescription(imgUrl);
        ImageLoader.load(getContext(), imgUrl, nextAnchorImage);
        
    }
    
    /**
     * A new finger becomes the tracked pointer, and both references move to its y so the gap
     * between fingers is not counted as movement.
     */
    private void onPointDown(MotionEvent ev) {
        int index = ev.getActionIndex();
        mScrollPointerId = ev.getPointerId(index);
        mInitialTouchY = ev.getY(index);
        mLastTouchY = ev.getY(index);
    }
    
    /**
     * If the tracked finger lifts, tracking passes to the other of the first two pointers; lifting
     * index 0 hands over to index 1.
     */
    private void onPointerUp(MotionEvent e) {
        int actionIndex = e.getActionIndex();
        if (e.getPointerId(actionIndex) == mScrollPointerId) {
            int newIndex = actionIndex == 0 ? 1 : 0;
            mScrollPointerId = e.getPointerId(newIndex);
            mInitialTouchY = e.getY(newIndex);
            mLastTouchY = e.getY(newIndex);
        }
        
    }
    
    /**
     * A positive offset reveals the previous entry with the preview pinned to the top, and a
     * negative one reveals the next entry at the bottom, both wrapping around. With 5 entries,
     * anchorIndex 0 and an offset of 10, the previous entry is index 4. An offset of exactly 0
     * keeps anchorIndex and leaves the gravity unchanged.
     */
    private void onScroll(float movedY) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) nextAnchorImage.getLayoutParams();
        float translationY = mainLayout.getTranslationY();
        float curDistance = translationY + movedY;
        if (curDistance > mHeight) {
            curDistance = mHeight;
        } else if (curDistance < -mHeight) {
            curDistance = -mHeight;
        }
        
        int newPosIndex = anchorIndex;
        if (curDistance > 0) {
            layoutParams.gravity = Gravity.TOP;
            newPosIndex--;
            if (newPosIndex < 0) {
                newPosIndex = anchors.size() - 1;
            }
            
        } else if (curDistance < 0) {
            layoutParams.gravity = Gravity.BOTTOM;
            newPosIndex++;
            if (newPosIndex >= anchors.size()) {
                newPosIndex = 0;
            }
        }
        nextAnchorImage.setLayoutParams(layoutParams);
        
        if (newPosIndex != nextAnchorIndex) {
            loadNextImage(newPosIndex);
        }
        
        // Once the main layout sits at exactly ±mHeight, further scroll deltas are ignored until
        // resetTranslationTask puts it back at 0.
        if (Math.abs(translationY) != mHeight) {
            mainLayout.setTranslationY(curDistance);
        }
    }
    
    /**
     * 回收VelocityTracker对象
     */
    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
    
    /**
     * 以动画滚动到指定位置
     *
     * @param startY 视图滑动的开始位置
     * @param endY 视图滑动的结束位置
     * @param duration 动画时长
     */
    private void startScroll(float startY, float endY, int duration) {
        // Equal positions start no animation, so onAnimationStart/End never fire and the state
        // goes to IDLE directly. If the offset already sits at ±mHeight, that still commits a
        // switch.
        if (startY == endY) {
            setDragState(STATE_IDLE);
            return;
        }
        // Starts the delta chain at the current offset, so the first frame's delta is relative to
        // where the layout is.
        mLastAnimValue = startY;
        animator.setFloatValues(startY, endY);
        animator.setDuration(duration);
        animator.start();
    }
    
    /**
     * Touch requires login, at least two entries and a non-anchor user. After a switch commits,
     * the layout sits at ±mHeight with state IDLE until resetTranslationTask runs, and touches are
     * refused in that window.
     */
    public boolean canTouch() {
        if (!isLoginSuccess) {
            return false;
        }
        if (anchors == null || anchors.size() <= 1) {
            return false;
        }
        if (RoomGlobals.isAnchor) {
            return false;
        }
        if (Math.abs(mainLayout.getTranslationY()) >= mHeight) {
            if (mDragState == STATE_IDLE) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Stops settling, drops a pending reset and releases the tracker, so nothing runs after
        // detach.
        animCancel();
        removeCallbacks(resetTranslationTask);
        recycleTracker();
        super.onDetachedFromWindow();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!canTouch()) {
            return false;
        }
        
        addTrackerMovement(motionEvent);
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                mInitialTouchY = motionEvent.getY();
                mLastTouchY = motionEvent.getY();
                // A finger landing during a settle catches the moving layout: setting DRAGGING
                // cancels the animator, and the gesture is intercepted at once.
                if (mDragState == STATE_SETTLING) {
                    setDragState(STATE_DRAGGING);
                }
                isRestoring = false;
            
            break;
            case MotionEvent.ACTION_POINTER_DOWN:// 其他手指按下
                onPointDown(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                // 参照事件一个动作中固定手指的位置
                int i = motionEvent.findPointerIndex(mScrollPointerId);
                if (i < 0) {
                    return false;
                }
                float x = motionEvent.getX(i);
                float y = motionEvent.getY(i); // 获取手指实际移动的Y轴坐标
                
                float dy = y - mLastTouchY;
                float absYMovedDistance = Math.abs(dy); // 获取移动的坐标差|上次移动坐标y-这次移动坐标y|
                
                // Here dy is the change since the previous event, and a scrollable child under the
                // finger keeps the event. The slop check below also compares this single-event
                // delta, not the distance since the down event.
                if (canScrollVertically(this, false, (int) dy, (int) x, (int) y)) {
                    mLastTouchY = y;
                    return false;
                }
                if (absYMovedDistance >= mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true); // 对应的父控件都不能拦截这一个事件
                    setDragState(STATE_DRAGGING);
                    mLastTouchY = y;
                    mInitialTouchY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                break;
        }
        // Intercepts only once dragging, after which events go to onTouchEvent.
        return mDragState == STATE_DRAGGING;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (isRestoring) {
            return false;
        }
        if (!canTouch()) {
            return false;
        }
        
        boolean gestureEnded = false;
        addTrackerMovement(motionEvent);
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                mInitialTouchY = motionEvent.getY();
                mLastTouchY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:// 其他手指按下
                onPointDown(motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = motionEvent.findPointerIndex(mScrollPointerId);
                if (index < 0) {
                    return false;
                }
                float y = motionEvent.getY(index); // 获取手指实际移动的Y轴坐标
                // Unlike interception, the slop here is checked against the distance since
                // mInitialTouchY.
                float movedY = y - mInitialTouchY;
                if (mDragState == STATE_DRAGGING) {
                    // While dragging, each move passes only its delta since the last event, which
                    // is then refreshed below.
                    onScroll(y - mLastTouchY);
                } else if (Math.abs(movedY) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true); // 对应的父控件都不能拦截这一个事件
                    setDragState(STATE_DRAGGING);
                    mLastTouchY = y;
                    mInitialTouchY = y;
                }
                mLastTouchY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(motionEvent);
                break;
            case MotionEvent.ACTION_UP:// 当拿开手指则完成高度的回弹动作 
                mVelocityTracker.addMovement(motionEvent);
                // Gives pixels per second, capped at mMaxVelocity; the y velocity is positive when
                // the finger moves down.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                float velocityY = mVelocityTracker.getYVelocity(mScrollPointerId);
                mVelocityTracker.clear();
                
                int endIndex = motionEvent.findPointerIndex(mScrollPointerId);
                if (endIndex < 0) {
                    return false;
                }
                float endY = motionEvent.getY(endIndex);
                // Measured from where the drag began, because mInitialTouchY was reset when
                // dragging started.
                float distance = endY - mInitialTouchY;
                handleVertically(distance, velocityY);
                gestureEnded = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away (by the system or a parent): back to this room.
                mVelocityTracker.clear();
                startScroll(mainLayout.getTranslationY(), 0, 300);
                gestureEnded = true;
                break;
        }
        if (!gestureEnded) {
            mVelocityTracker.addMovement(motionEvent);
        }
        return true;
    }
    
    /**
     * 复位
     */
    public void restore() {
        if (isRestoring) {
            return;
        }
        if (mDragState == STATE_IDLE) {
            return;
        }
        animCancel();
        isRestoring = true;
        startScroll(mainLayout.getTranslationY(), 0, 200);
    }
    
    public void setAnchorIndex(int anchorIndex) {
        this.anchorIndex = anchorIndex;
    }
    
    public void setAnchors(List<LiveInfoBean> anchors) {
        this.anchors = anchors;
    }
    
    /**
     * Repeated states are ignored, so the commit logic runs once per transition into IDLE.
     */
    void setDragState(int state) {
        if (mDragState == state) {
            return;
        }
        mDragState = state;
        if (state == STATE_IDLE) {
            // A settle adds up float steps, which can end a fraction short of its target: the
            // offset is put on the whole pixel first.
            float value = Math.round(mainLayout.getTranslationY());
            mainLayout.setTranslationY(value);
            // A switch is committed only when the settle ended at ±mHeight. Otherwise the
            // layout was returned toward 0 and anchorIndex is unchanged.
            if (Math.abs(value) == mHeight) {
                // A positive offset means the previous entry was revealed. For example, with 5
                // entries, index 0 and value +mHeight, the index wraps to 4 and the listener
                // receives anchors[4].
                anchorIndex += value > 0 ? -1 : 1;
                
                int size = anchors.size();
                if (anchorIndex < 0) {
                    anchorIndex = size - 1;
                } else if (anchorIndex >= size) {
                    anchorIndex = 0;
                }
                if (onSlideListener != null) {
                    onSlideListener.doSwitchAnchor(anchors.get(anchorIndex));
                }
                
                postDelayed(resetTranslationTask, 500);
            }
        } else if (state == STATE_DRAGGING) {
            // Shows the preview as soon as a drag starts and stops any settle still running.
            nextAnchorImage.setVisibility(VISIBLE);
            animCancel();
        }
    }
    
    public void setLoginRoomSuccess(boolean isLoginSuccess) {
        this.isLoginSuccess = isLoginSuccess;
    }
    
    public void setOnSlideListener(IRoomAnchorSwitch onSlideListener) {
        this.onSlideListener = onSlideListener;
    }
}
