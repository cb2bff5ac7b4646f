/*
 * Base RecyclerView holder for the home list: the constructor runs ButterKnife binding so
 * annotated subclass fields are ready, and setData receives the item, its position and the whole
 * list.
 */
package ui.main.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

public abstract class BaseHomeHolder<T> extends RecyclerView.ViewHolder {
    public T data;
    public int position;
    public int type;

    public BaseHomeHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public BaseHomeHolder(@NonNull View itemView, int type) {
        this(itemView);
        // type records the view type the holder was created for.
        this.type = type;
    }

    public abstract void setData(T data, int postion, List<T> all);
}
