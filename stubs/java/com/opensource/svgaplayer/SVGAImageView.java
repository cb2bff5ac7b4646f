/*
 * Stand-in for SVGAPlayer-Android's SVGAImageView. It plays a movie once, at the movie's frame
 * rate, without drawing its frames: each frame is reported to the callback with onStep, the end
 * with onFinished.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Play ends after one pass and onRepeat and onPause are never called here, whereas the
            // library repeats the movie, endlessly by default, and reports each repeat through
            // onRepeat.
            if (frame >= videoItem.frames) {
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) videoItem.frames);
            }
            frame++;
            handler.postDelayed(this, 1000L / Math.max(1, videoItem.fps));
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(new SVGADrawable(videoItem, new SVGADynamicEntity()));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // ImageView's constructor may set a drawable before this class's fields exist
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
        videoItem = drawable instanceof SVGADrawable ? ((SVGADrawable) drawable).videoItem : null;
        super.setImageDrawable(drawable);
    }

    public void startAnimation() {
        stepToFrame(0, true);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        handler.removeCallbacks(tick);
        if (videoItem == null) {
            return;
        }
        this.frame = frame;
        if (andPlay) {
            handler.post(tick);
        }
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(tick);
        if (clear) {
            setImageDrawable(null);
        }
    }
}
