/*
 * Feeds a RecyclerView with BeautyItem rows and tracks one selected row. Each bound row installs a
 * click handler that moves the selection, redraws the old and new rows, then reports position, tab
 * and item to the registered listener. The selection index is read by both holder kinds at bind
 * time, and reset swaps the list and returns the selection to row 0.
 */
package com.brasarix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.R;
import com.brasarix.entity.BeautyItem;

import java.util.List;

/**
 * One adapter serves two row kinds: the tab fixed at construction picks the layout and holder for
 * every row, and viewType is ignored.
 */
public class BeautyItemAdapter
        extends RecyclerView.Adapter {

    /**
     * Index of the highlighted row; it starts at 0, so the first row shows as selected before any
     * click.
     */
    private int mSelectedPosition = 0;
    private ClickItemListener itemListener;

    public int getSelectedPosition() { return mSelectedPosition; }


    /**
     * Called after the selection has already moved, so getSelectedPosition returns the clicked row
     * inside the callback.
     */
    public interface ClickItemListener {
        void onClick(int pos, int tab, BeautyItem item);
    }

    public void setClickItemListener(ClickItemListener l) {
        this.itemListener = l;
    }
    List<BeautyItem> list;
    Context mContext;
    int tab;

    public BeautyItemAdapter(Context context, int tab, List<BeautyItem> data) {
        this.mContext = context;
        this.tab = tab;
        this.list = data;
    }

    /**
     * Notifies only on a real change, rebinding the previous row so it loses its highlight and the
     * new row so it gains it; picking the current row again does nothing.
     */
    public void setSelectPosition(int pos) {
        if (mSelectedPosition != pos) {
            int lastSelectPos = mSelectedPosition;
            mSelectedPosition = pos;
            notifyItemChanged(lastSelectPos);
            notifyItemChanged(mSelectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list or an out-of-range position leaves the holder showing whatever it last
        // displayed.
        if (list != null && position >= 0 && position < list.size()) {
            // tab 3 is the filter tab
            if (tab == 3)
                ((FilterViewHolder) holder).setData(list.get(position), position);
            else
                ((BeautyItemHolder) holder).setData(list.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent means the layout's root parameters are not applied against
        // the RecyclerView.
        View item = inflater.inflate(tab == 3 ? R.layout.filter_item : R.layout.beauty_item, null);
        // This choice must match the cast in onBindViewHolder, because both are keyed on the same
        // tab.
        return tab == 3 ?
                new FilterViewHolder(item) :  new BeautyItemHolder(item);
    }

    /**
     * Nothing is notified here, so visible rows keep their old data until the caller notifies the
     * adapter.
     */
    public void reset(List<BeautyItem> data) {
        list = data;
        mSelectedPosition = 0;
    }

    /**
     * Row for every tab except 3: an icon, a label and the strength shown as text.
     */
    class BeautyItemHolder extends RecyclerView.ViewHolder{
        View view;
        TextView mName;
        TextView mSubscription;
        ImageView mImage;
        public BeautyItemHolder(@NonNull View itemview) {
            super(itemview);
            view = itemview;
            mImage = (ImageView) itemview.findViewById(R.id.beauty_item_iv);
            mName = (TextView) itemview.findViewById(R.id.beauty_item_description);
            mSubscription = (TextView) itemview.findViewById(R.id.beauty_item_subscription);
        }

        public void setData(BeautyItem item, int pos) {

            mName.setText(item.text);
            // Shows the strength as a bare integer, for example 35 for an item built with 0.35f.
            mSubscription.setText(String.valueOf(item.progress));
            // The comparison uses the position passed at bind time, so the rebind triggered by
            // notifyItemChanged flips the colors and icon.
            itemView.setSelected(mSelectedPosition == pos);
            if (mSelectedPosition == pos) {
                mName.setTextColor(0xFFBC47FF);
                mSubscription.setTextColor(0xFFBC47FF);
                mImage.setImageResource(item.selectIcon);
            }
            else {
                mName.setTextColor(0xFFFFFFFF);
                mSubscription.setTextColor(0xFFFFFFFF);
                mImage.setImageResource(item.normalIcon);
            }
            // A fresh handler captures this bind's position and item, so a recycled view never
            // reports the row it showed before.
            itemView.setOnClickListener(new ItemClick(pos, item));
        }

    }
    /**
     * Click handler shared by both holder kinds; it moves the selection before calling the
     * listener.
     */
    class ItemClick implements View.OnClickListener {
        int position = 0;
        BeautyItem item;
        public ItemClick(int pos, BeautyItem item) {
            position = pos;
            this.item = item;
        }
        @Override
        public void onClick(View v) {
            setSelectPosition(position);
            if (itemListener != null)
                itemListener.onClick(position, tab, item);
        }
    }


    /**
     * Row for tab 3: a fixed preview image, a label, and backgrounds that swap with selection.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder{
        RoundImageView imageView;
        TextView textView;
        LinearLayout imageViewBg;
        View alphaView;
        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_filter_image);
            textView = itemView.findViewById(R.id.filter_text);
            alphaView = itemView.findViewById(R.id.iv_alpha_view);
            imageViewBg = itemView.findViewById(R.id.ll_filter_image);
        }

        public void setData(BeautyItem item, int pos) {
            // Every row gets this same drawable; the item's icon fields are not used here.
            imageView.setImageResource(R.drawable.filter_babypink);
            textView.setText(item.text);
            if (mSelectedPosition == pos) {
                textView.setTextColor(0xFFFFFFFF);
                imageViewBg.setBackgroundResource(R.drawable.bg_filter_view_selected);
                alphaView.setBackgroundResource(R.drawable.bg_filter_alpha_selected);
            }
            else {
                textView.setTextColor(0xFF000000);
                imageViewBg.setBackgroundResource(R.drawable.bg_filter_view_unselected);
                // Unselected rows clear the overlay to fully transparent (color 0) instead of
                // using a drawable.
                alphaView.setBackgroundColor(0);
            }
            itemView.setOnClickListener(new ItemClick(pos, item));
        }
    }
}
