/*
 * Base RecyclerView holder whose constructor binds the subclass's annotated fields to the item
 * view. MRecyclerAdapter calls setData with each item and its position when it binds the holder.
 */
package ui.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class MRecyclerHolder<T> extends RecyclerView.ViewHolder {
    public T data;
    public int position;
    public int type;

    public MRecyclerHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public MRecyclerHolder(@NonNull View itemView,int type) {
        this(itemView);
        this.type=type;
    }

    public abstract void setData(T data, int position);
}
