/*
 * Lists tab titles from a string array and highlights one of them. A click moves mSelectedPosition
 * and rebinds the old and new rows. It then notifies the registered listener with the position,
 * even when that tab was already selected.
 */
package com.brasarix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.R;

public class BeautyTabAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible and starting at 0, so the first tab is highlighted before any click.
     */
    int  mSelectedPosition = 0;
    private String[] list;
    private Context mContext;

    public interface ClickBeautyListener {
        void onClick(int position);
    }
    private ClickBeautyListener mOnClickListener;
    public BeautyTabAdapter(String[] data, Context context) {
        list = data;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (list != null && position >= 0 && position < list.length) {
            ((TabHolder) holder).setData(list[position], position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the constructor's context with no parent, so the layout's root parameters
        // are not applied.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View item = inflater.inflate(R.layout.beauty_options_item, null);
        return new TabHolder(item);
    }

    public void setClickBeautyListener(ClickBeautyListener l) {
        mOnClickListener = l;
    }

    class TabHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mFlag;
        TextView mName;
        ClickBeautyListener click;
        public TabHolder(@NonNull View itemview) {
            super(itemview);
            view = itemview;
            mName = (TextView) itemview.findViewById(R.id.iv_beauty_options);
            mFlag = (ImageView) itemview.findViewById(R.id.iv_select_flag);
        }

        public void setData(String text, int pos) {
            mName.setText(text);
            itemView.setSelected(pos == mSelectedPosition);

            // INVISIBLE rather than GONE keeps the flag's space, so a row's size does not change
            // when its selection changes.
            if (mSelectedPosition == pos) {
                mName.setTextColor(0xFFBC47FF);
                mFlag.setVisibility(View.VISIBLE);
            }
            else {
                mName.setTextColor(0xFFFFFFFF);
                mFlag.setVisibility(View.INVISIBLE);
            }

            // A new handler carries this bind's position, so a recycled view reports its current
            // tab.
            itemView.setOnClickListener(new TabItemClick(pos));
        }

    }
    class TabItemClick implements View.OnClickListener {
        int position = 0;

        public TabItemClick(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // Redraws only on a real change, but the listener below still runs on a repeat click,
            // so callers can react when the current tab is chosen again.
            if (mSelectedPosition != position) {
                int lastSelect = mSelectedPosition;
                mSelectedPosition = position;
                notifyItemChanged(lastSelect);
                notifyItemChanged(mSelectedPosition);
            }
            if (mOnClickListener != null)
                mOnClickListener.onClick(position);
        }
    }
}
