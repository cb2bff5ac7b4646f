/*
 * Grid layout manager for the home list that gives banner and no-data rows the whole width and
 * every other row one span. It reads the list passed in at each span lookup, so it follows later
 * changes to that list.
 */
package ui.main.home;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import entity.LiveInfoBean;

import java.util.List;

import ui.main.recycleview.WrapContentGridLayoutManager;

public class HomeLayoutManager extends WrapContentGridLayoutManager {

    private int spanCount;
    protected List<LiveInfoBean> items;

    public HomeLayoutManager(Context context, int spanCount, List<LiveInfoBean> items) {
        super(context, spanCount, RecyclerView.VERTICAL, false);
        this.spanCount = spanCount;
        this.items = items;
        initSpanSizeLookup();
    }

    private void initSpanSizeLookup() {
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Empty, null or out-of-range positions fall back to a single span.
                if (items == null || items.isEmpty()) return 1;
                if (items.size() <= position) return 1;

                int type = items.get(position).type;
                // banner and no-data rows take the full width
                if (type >= 200) {
                    // With spanCount 2, a type-200 banner spans 2 columns while live cards take 1
                    // each, two per row.
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
    }
}
