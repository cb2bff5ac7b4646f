/*
 * Queues items and animates them over a row container. addItem appends to a first-in, first-out
 * queue, and getRowPosition finds a row with room. showItem then takes the oldest item, asks the
 * subclass for a holder and an animator, and starts them. Each holder listens to its own animator,
 * so when the animation ends it removes its view, leaves runHolders and pulls the next queued
 * item. Views are added and removed here, so calls belong on the UI thread.
 */
package ui.room.floatview;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import common.util.PixValue;
import common.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues items and shows each one in one of rowCount rows of the container. An item is removed
 * when its animation ends. Subclasses supply the holder and the animator.
 */
public abstract class FloatAdapter<T> {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected LayoutInflater inflater;
    protected LinearLayout parentContainer;
    protected List<T> dataList = new ArrayList<>();
    protected List<FrameLayout> rows = new ArrayList<>();
    protected int rowCount;
    protected boolean isRowSingle;
    protected int screenWidth;
    /**
     * Free pixels that a multi-item row must still have to the right of its newest item before
     * another item may enter.
     */
    protected int SPACE_WIDTH = PixValue.dip.valueOf(15.0F);
    protected List<FloatItemHolder> runHolders = new ArrayList<>();

    public FloatAdapter(Context context, LinearLayout container, int rowCount, boolean singleMode) {
        mContext = context;
        parentContainer = container;
        this.rowCount = rowCount;
        isRowSingle = singleMode;
        screenWidth = ScreenUtil.getScreenWidth(context);
        inflater = LayoutInflater.from(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.setLayoutDirection(LinearLayout.HORIZONTAL);
        params.weight = 1;
        // All rows share one params object. Weight 1 splits the container evenly among them. Each
        // row lays its items over one another at its left edge, so an item's place is its
        // translation alone and stays put when another item leaves the row.
        for (int i=0; i<rowCount; i++) {
            FrameLayout row = new FrameLayout(mContext);
            container.addView(row, params);
            rows.add(row);
        }
    }

    /**
     * Returns the first row, in container order, that can take an item, or -1 if none can. An
     * empty row always qualifies, and in single mode that is the only test. Otherwise the newest
     * child must end SPACE_WIDTH short of the screen edge: with screenWidth 1080, a child at
     * translationX 700 and 300 wide ends at 1000, so a gap of 45 passes (1045 < 1080) but 90
     * fails.
     */
    private int getRowPosition() {
        for (int i=0; i<rowCount; i++) {
            FrameLayout row = rows.get(i);
            if (row.getChildCount() <= 0) {
                return i;
            }
            if (isRowSingle) {
                continue;
            }
            View lastChild = row.getChildAt(row.getChildCount() - 1);
            float curWidth = lastChild.getTranslationX() + lastChild.getMeasuredWidth();
            if (curWidth + SPACE_WIDTH < screenWidth) {
                return i;
            }
        }
        return -1;
    }

    private void showItem(int position, T obj) {
        FloatItemHolder holder = this.getHolder(obj);
        // A null holder means the subclass has no view for this item, which has already left the
        // queue, so the item is dropped.
        if (holder == null) {
            return;
        }
        holder.setData(obj);
        // The row is stored so onAnimationEnd removes the view from the row it was added to.
        holder.row = position;
        rows.get(position).addView(holder.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.animator = getAnimator(holder.view);
        // The listener is attached before start, so both start and end callbacks reach this
        // holder.
        holder.animator.addListener(holder);
        holder.animator.start();
        runHolders.add(holder);
    }

    /**
     * Passing null queues nothing and only tries to drain the queue. The item shown is the oldest
     * in the queue, not necessarily obj. With no free row, obj waits until some animation ends.
     */
    public void addItem(T obj) {
        if (obj != null) {
            dataList.add(obj);
        }
        if (dataList.isEmpty()) {
            return;
        }
        int position = getRowPosition();
        if (position >= 0) {
            obj = dataList.remove(0);
            showItem(position, obj);
        }
    }

    protected abstract Animator getAnimator(View view);
    protected abstract FloatItemHolder getHolder(T obj);

    public abstract class FloatItemHolder implements Animator.AnimatorListener {
        View view;
        Animator animator;
        T data;
        boolean isRunning;
        int row;

        public FloatItemHolder(int layout) {
            // The view is inflated without a parent, so showItem's wrap-content params decide its
            // size. The tag maps the view back to its holder.
            view = inflater.inflate(layout, null);
            view.setTag(this);
        }

        public abstract void setData(T obj);

        @Override
        public void onAnimationStart(Animator animation) {
            isRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Frees the row, then pulls at most one queued item. The guard on rows stops an
            // animation that ends after clear() from indexing the emptied list.
            isRunning = false;
            if (!rows.isEmpty()) {
                rows.get(row).removeView(view);
            }
            if (!runHolders.isEmpty()) {
                runHolders.remove(this);
            }
            if (!dataList.isEmpty()) {
                addItem(null);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // On Android a cancelled animator also calls onAnimationEnd, so view removal and queue
            // draining happen there.
            isRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Drops queued and running items, empties every row and the container, and lets go of the
     * context.
     */
    public void clear() {
        dataList.clear();
        runHolders.clear();
        for (int i=0; i < rows.size(); i++) {
            FrameLayout row = rows.get(i);
            row.removeAllViews();
        }
        rows.clear();
        parentContainer.removeAllViews();
        mContext = null;
    }
}
