package ui.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Gives an animated WebP its loop count once loaded (-1: without end). In Java because the Kotlin
 * compiler of this build cannot resolve WebpDrawable's package-private supertype.
 */
class WebpLoopListener implements RequestListener<Drawable> {
    private final int loopCount;

    WebpLoopListener(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (resource instanceof WebpDrawable) {
            ((WebpDrawable) resource).setLoopCount(loopCount);
        }
        return false;
    }
}
