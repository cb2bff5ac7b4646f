/*
 * Stand-in for SVGAPlayer-Android's SVGADrawable. The movie's vector frames can't be drawn here;
 * it draws the dynamic texts, laid out again at the drawable's width, centred, one under another.
 */
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.List;

public class SVGADrawable extends Drawable {
    final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    @Override
    public void draw(Canvas canvas) {
        // The map keys are not used, unlike the library, which draws each text inside the movie
        // element of that name; here the texts stack in the order they were set.
        Rect bounds = getBounds();
        List<StaticLayout> layouts = new ArrayList<>();
        int height = 0;
        for (StaticLayout given : dynamicItem.texts.values()) {
            StaticLayout layout = new StaticLayout(given.getText(), given.getPaint(), Math.max(bounds.width(), 1),
                    given.getAlignment(), given.getSpacingMultiplier(), given.getSpacingAdd(), false);
            layouts.add(layout);
            height += layout.getHeight();
        }
        float y = bounds.exactCenterY() - height / 2f;
        for (StaticLayout layout : layouts) {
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
