/*
 * Clips each draw of the image to a rounded rectangle the size of the view; the path is rebuilt in
 * every onDraw, so a change in size is followed. The radius is turned from dp into pixels once, in
 * the constructor.
 */
package com.brasarix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brasarix.STUtils;

/**
 * An ImageView drawn inside a rectangle with 6dp round corners.
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = STUtils.dip2px(context, 6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after drawing keeps the clip from applying to
        // anything drawn on this canvas afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
