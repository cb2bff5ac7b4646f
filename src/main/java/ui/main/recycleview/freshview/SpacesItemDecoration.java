/*
 * Sets the offsets so that each grid cell reserves part of the gap on each side. Integer
 * arithmetic spreads one space of width over the columns, and a single-column list gets only the
 * bottom gap.
 */
package ui.main.recycleview.freshview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels below every item and, in a grid of spanCount columns, space pixels between
 * neighbouring columns (none at the outer edges).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public SpacesItemDecoration(int space) {
        this(space, 1);
    }

    public SpacesItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (spanCount > 1 && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int first = lp.getSpanIndex();
            int end = first + lp.getSpanSize();
            // Example with spanCount 3 and space 30: column 0 gets left 0 and right 20, column 1
            // gets 10 and 10, column 2 gets 20 and 0. Every gap is then 30 and every cell loses
            // 20.
            outRect.left = first * space / spanCount;
            outRect.right = space - end * space / spanCount;
        }
    }
}
