package ui.image

import android.graphics.drawable.Animatable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter

/**
 * Plays an animated WebP from the app's drawables loopCount times (-1: without end); other
 * pictures show still. Where the decoder's native part cannot load (on a plain JVM), Glide logs
 * the failure and an animated WebP is not shown.
 */
fun startLocalWebpResource(imageView: ImageView, @DrawableRes resId: Int, loopCount: Int) {
  val fitCenter = FitCenter()
  GlideApp.with(imageView.context)
    .load(resId)
    .optionalTransform(fitCenter)
    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(fitCenter))
    .addListener(WebpLoopListener(loopCount))
    .into(imageView)
}

fun stopWebp(imageView: ImageView) {
  (imageView.drawable as? Animatable)?.stop()
}

/**
 * Cancels the view's pending load and empties it.
 */
fun clearImage(imageView: ImageView) {
  GlideApp.with(imageView.context).clear(imageView)
}
