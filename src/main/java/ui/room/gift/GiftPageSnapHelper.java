/*
 * Gives SnapHelper a snap target and distance for a horizontally scrolling grid. findSnapView and
 * findTargetSnapPosition both consider only page-start positions, the multiples of row × column.
 * calculateDistanceToFinalSnap then scrolls the chosen view's left edge to the left padding. The
 * row and column setters must match the grid for pages to line up.
 */
package ui.room.gift;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a horizontal grid to whole pages of row × column cells: a drag settles on the page whose
 * start is nearest, a fling moves one page on or back.
 */
public class GiftPageSnapHelper extends SnapHelper {
    private int row = 1;
    private int column = 1;

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Positive when the view lies right of the padding, so the list scrolls forward by that
        // much; the vertical distance is always 0.
        return new int[]{layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View nearest = null;
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int d = Math.abs(layoutManager.getDecoratedLeft(child) - layoutManager.getPaddingLeft());
            // Views that don't start a page are skipped; when none is visible, null is returned
            // and no snap happens.
            if (layoutManager.getPosition(child) % (row * column) == 0 && d < distance) {
                nearest = child;
                distance = d;
            }
        }
        return nearest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int first = RecyclerView.NO_POSITION;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // A child counts if any part of it lies right of the left padding, so the smallest
            // such position is the leftmost, possibly partly shown, cell.
            if (layoutManager.getDecoratedRight(child) > layoutManager.getPaddingLeft()) {
                int position = layoutManager.getPosition(child);
                first = first == RecyclerView.NO_POSITION ? position : Math.min(first, position);
            }
        }
        if (first == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        int pageSize = row * column;
        // Example with 2 rows and 4 columns: leftmost position 10 lies on page 1. A forward fling
        // targets 16 and any other velocity targets 8. The result is capped at the last item.
        int page = first / pageSize + (velocityX > 0 ? 1 : 0);
        return Math.min(page * pageSize, layoutManager.getItemCount() - 1);
    }
}
