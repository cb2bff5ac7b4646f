/*
 * Base row holder for MBaseAdapter: it binds the subclass's annotated fields to the row view, and
 * setData then fills them for each item.
 */
package ui.list;

import android.view.View;

import butterknife.ButterKnife;

public abstract class ListViewHolder<T> {
    public View view;
    public int position;
    public T data;
    public int type;

    public ListViewHolder(View view) {
        ButterKnife.bind(this, view);
        this.view = view;
    }

    public ListViewHolder(View view, int type) {
        this(view);
        this.type = type;
    }

    public abstract void setData(T data);
}
