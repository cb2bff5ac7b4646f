/*
 * RecyclerView adapter base over its own copy of the item list. Every view type inflates the same
 * layout, and the subclass's getHolder wraps it. onBindViewHolder hands each holder its item and
 * position. setList swaps the contents and redraws everything, and setLinearLayoutManager attaches
 * the layout manager that skips index errors.
 */
package ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class MRecyclerAdapter<T> extends RecyclerView.Adapter<MRecyclerHolder> {
    public String TAG;
    protected Context mContext;
    protected List<T> list = new ArrayList<>();
    protected long clickTime;
    protected int layoutId;

    public MRecyclerAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        // Uses the runtime subclass's name, not this base class's name.
        TAG = getClass().getSimpleName();
        this.layoutId = layoutId;
        this.list.addAll(list);
    }

    /**
     * The new items are copied into the held list, so later additions or removals on the argument
     * list don't reach the adapter. Then every row is redrawn.
     */
    public void setList(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setLinearLayoutManager(RecyclerView recyclerView,boolean horizontal) {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public abstract MRecyclerHolder getHolder(View view, int type);

    @NonNull
    @Override
    public MRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        return getHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MRecyclerHolder viewHolder, int position) {
        viewHolder.setData(list.get(position), position);
    }

    /**
     * Same 500 ms guard as MBaseAdapter: a call passes only when more than 500 ms have gone by
     * since the last passing one.
     */
    protected boolean canClicked() {
        if (System.currentTimeMillis() - clickTime > 500) {
            clickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public List<T> getList() {
        return list;
    }


}
