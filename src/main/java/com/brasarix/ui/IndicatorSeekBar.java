/*
 * Stacks a text label above a seek bar in a vertical layout. Callers attach their listener to the
 * inner bar and call updateTextview with each new value, which sets the label text and then shifts
 * the label sideways so that its centre sits over the thumb.
 */
package com.brasarix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A 0-100 seek bar with the value shown above its thumb.
 */
public class IndicatorSeekBar extends LinearLayout {
    private final TextView indicator;
    private final SeekBar seekBar;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        indicator.setTextColor(0xFFFFFFFF);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        // updateTextview divides by getMax, so the label still tracks the thumb if this range
        // changes.
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /** Shows progress and, once laid out, moves the text over the thumb. */
    public void updateTextview(int progress) {
        indicator.setText(String.valueOf(progress));
        // The positioning is posted rather than run at once because it reads view widths and
        // positions, which stay 0 until layout has happened.
        post(() -> {
            int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
            // Thumb centre in this layout's coordinates: with bar left 16, left padding 8 and a
            // 200px track, progress 50 gives 16 + 8 + 100 = 124.
            float thumbX = seekBar.getLeft() + seekBar.getPaddingLeft() + track * progress / (float) seekBar.getMax();
            // Translation is measured from the label's laid-out left edge, so subtracting that and
            // half its width centres the label on thumbX.
            indicator.setTranslationX(thumbX - indicator.getLeft() - indicator.getWidth() / 2f);
        });
    }
}
