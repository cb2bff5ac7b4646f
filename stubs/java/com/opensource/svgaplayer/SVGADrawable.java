/*
 * Stand-in for SVGAPlayer-Android's SVGADrawable. The movie's vector frames can't be drawn here;
 * it draws the dynamic texts, centred, one under another.
 */
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;

public class SVGADrawable extends Drawable {
    final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int height = 0;
        for (StaticLayout layout : dynamicItem.texts.values()) {
            height += layout.getHeight();
        }
        float y = bounds.exactCenterY() - height / 2f;
        for (StaticLayout layout : dynamicItem.texts.values()) {
            canvas.save();
            canvas.translate(bounds.exactCenterX() - layout.getWidth() / 2f, y);
            layout.draw(canvas);
            canvas.restore();
            y += layout.getHeight();
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
