/*
 * Draws page dots for the RecyclerView passed to setRecyclerView, which must be called before
 * refresh. Each scroll calls refresh, which recounts the pages from the adapter and the span
 * count, finds the shown page from the scroll offset and redraws. Scroll-state changes are only
 * passed on to the listener.
 */
package ui.room.gift.recyclerviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One dot per page of a horizontal grid list (the grid's rows × the page's columns cells), the
 * current page's dot filled. Nothing shows for a single page.
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private RecyclerView recyclerView;
    private IndicatorPageListener listener;
    private int pageColumn = 1;
    private int pageCount;
    private int page;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3 dp dot radius in pixels.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                refresh();
            }
        });
    }

    public void setPageColumn(int pageColumn) {
        this.pageColumn = pageColumn;
    }

    public void setOnPageChangeListener(IndicatorPageListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the pages again and finds the one shown, after the list's data or scroll changed.
     */
    public void refresh() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int rows = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() : 1;
        int pageSize = rows * pageColumn;
        // Ceiling division: 2 rows, pageColumn 4 and 17 items give (17 + 7) / 8 = 3 pages; with no
        // adapter there are 0.
        pageCount = adapter == null ? 0 : (adapter.getItemCount() + pageSize - 1) / pageSize;
        int width = recyclerView.getWidth();
        // Treats each page as one list width of horizontal scroll, so offset 1500 at width 1000
        // rounds to page 2. Before layout, width 0 gives page 0.
        int shown = width > 0 ? Math.round(recyclerView.computeHorizontalScrollOffset() / (float) width) : 0;
        // Clamps into 0 to pageCount - 1; with no pages the min gives -1 and the max lifts it back
        // to 0.
        shown = Math.max(0, Math.min(shown, pageCount - 1));
        // The listener hears only real page changes, not every scroll step.
        if (shown != page && listener != null) {
            listener.onPageSelected(shown);
        }
        page = shown;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount < 2) {
            return;
        }
        float step = radius * 4;
        // Centres the row: dots sit one step, 4 radii, apart, so with 3 pages the first dot is one
        // step left of centre.
        float x = getWidth() / 2f - step * (pageCount - 1) / 2;
        for (int i = 0; i < pageCount; i++) {
            // The current dot is opaque white; the others are white at alpha 0x66.
            paint.setColor(i == page ? 0xFFFFFFFF : 0x66FFFFFF);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
