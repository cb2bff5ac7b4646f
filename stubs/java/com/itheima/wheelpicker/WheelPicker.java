/*
 * Replaces WheelPicker of the WheelPicker library (com.itheima.wheelpicker): a wheel of text
 * items, visibleItemCount rows high, with the selected item in the middle row. Dragging turns it
 * one item per row height; on release the item in the middle is selected and reported.
 */
package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private List<?> data = new ArrayList<>();
    private int visibleItemCount = 7;
    private boolean cyclic;
    private boolean indicator;
    private int position;
    private float offset;
    private float lastY;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    /**
     * The selected position stays where it was, or moves to the last item of a shorter list.
     */
    public void setData(List<?> data) {
        this.data = data;
        position = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        this.position = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) textPaint.measureText("00000000") + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * visibleItemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        int half = visibleItemCount / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = position + row;
            if (cyclic && !data.isEmpty()) {
                index = (index % data.size() + data.size()) % data.size();
            } else if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + row * itemHeight + offset;
            textPaint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        if (indicator) {
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // each full row dragged down shows the item before, each row up the one after
                while (offset > itemHeight / 2f && (cyclic || position > 0)) {
                    offset -= itemHeight;
                    position = step(-1);
                }
                while (offset < -itemHeight / 2f && (cyclic || position < data.size() - 1)) {
                    offset += itemHeight;
                    position = step(1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // In this stub, release drops the drag offset straight to zero and reports the
                // item at once, even when it has not changed. The library's wheel instead keeps
                // scrolling after a fast swipe and settles before it reports.
                offset = 0;
                invalidate();
                if (listener != null && !data.isEmpty()) {
                    listener.onItemSelected(this, data.get(position), position);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int step(int by) {
        return data.isEmpty() ? 0 : ((position + by) % data.size() + data.size()) % data.size();
    }
}
