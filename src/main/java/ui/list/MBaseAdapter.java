/*
 * Generic ListView adapter over its own copy of the caller's list, with every row inflated from
 * one layout. getView creates a row and its subclass-made holder once and keeps the holder in the
 * view's tag. On reuse it only updates the holder's position and data. canClicked gives subclasses
 * a half-second click guard.
 */
package ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter
 */

public abstract class MBaseAdapter<T> extends BaseAdapter {

    public String TAG = "Live";
    protected Context mContext;
    protected List<T> list = new ArrayList<>();
    protected long clickTime;
    protected int layoutId;

    public MBaseAdapter(List<T> list, Context context, int layoutId) {
        this.mContext = context;
        TAG = MBaseAdapter.class.getSimpleName();
        this.list.addAll(list);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public abstract ListViewHolder getHolder(View view,int type);

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A click passes only when more than 500 ms have gone by since the last accepted one. With
     * clickTime 1000, a click at 1300 fails, and one at 1600 passes and resets clickTime. The
     * first click passes because clickTime starts at 0.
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

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        View view = convertView;
        // A null convertView means there is no row to reuse, so the holder is made with the item's
        // view type and stored as the tag.
        if (view == null) {
            view = View.inflate(mContext, layoutId, null);
            holder = getHolder(view,getItemViewType(position));
            view.setTag(holder);
        }else {
            holder = (ListViewHolder) view.getTag();
        }
        holder.position=position;
        holder.setData(list.get(position));
        return view;
    }
}
