/*
 * Puts equal horizontal space on both sides of each item, so neighbouring items end up twice that
 * space apart.
 */
package com.brasarix.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BeautyItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    public BeautyItemDecoration(int space) {
        super();
        this.space = space;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes the rect, so top and bottom stay 0.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = space;
        outRect.right = space;
    }
}
