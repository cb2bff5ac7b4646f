/*
 * Supplies a plain RecyclerView as the refreshable view, so the base class's pull detection and
 * spinners wrap a list; the caller sets its adapter and layout manager through getRefreshableView.
 */
package ui.main.recycleview.freshview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        return new RecyclerView(context);
    }
}
