/*
 * Wraps Glide's RequestBuilder so every chained call keeps returning GlideRequest, letting callers
 * mix base builder calls with options backed by GlideRequestOptions. Calls the base builder owns,
 * such as load, listener, thumbnail and transition, delegate to super and cast back. Option calls
 * work on the options instead: they reuse them when already a GlideRequestOptions, or copy
 * requestOptions into a new one, apply the change, store the result in requestOptions and return
 * this. The builder changes in place, so clone it before branching one request into two.
 */
package ui.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestBuilder} that uses {@link GlideRequestOptions} to apply options
 *  in addition to those in a
 * {@link com.bumptech.glide.request.RequestOptions} when
 * starting a load.
 *
 * @param <TranscodeType> The type of resource that this request will attempt to decode and
 * transcode.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {
    /**
     * Package-private, so only ui.image code creates these; the transcode class is the runtime
     * counterpart of TranscodeType.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies another builder's state under a new transcode class; getDownloadOnlyRequest uses it
     * to turn this request into one for File.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass,
                 @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Adds to any listeners already set; the cast, like the other delegating overrides here,
        // needs the base method to return this builder.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options passed as plain RequestOptions get wrapped into GlideRequestOptions by the next
        // option call below, which copies them first.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // Example: with plain options holding a placeholder, no GlideRequestOptions is found, so a
        // fresh one copies the placeholder and then adds center crop; a later fitCenter finds the
        // GlideRequestOptions and applies to it directly.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .centerCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        // Scales down to fit inside the target without cropping, using the same copy-or-reuse
        // step.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .centerInside();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        // Storing the returned options keeps requestOptions in step with what the chain built.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .circleCrop();
        return this;
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // Copy before tweaking one of two requests built from a shared base; the cast needs the
        // copy to keep the runtime class GlideRequest.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        // Restricts which resource class is decoded, e.g. Bitmap.class.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .decode(resourceClass);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        // Keeps Bitmaps off Bitmap.Config.HARDWARE, which software pixel access cannot read.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .disallowHardwareConfig();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(
            @NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        // Decides whether source data, transformed results, both or neither go to disk.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .diskCacheStrategy(strategy);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .dontAnimate();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        // Clears transformations set earlier, so order matters: centerCrop().dontTransform() ends
        // with none.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .dontTransform();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // Sets how a source larger than the target is scaled down while decoding.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .downsample(strategy);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        // Affects only how Bitmaps are compressed into the disk cache, not what is shown.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .encodeFormat(format);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(
            @IntRange(from = 0, to = 100) int quality) {
        // Follows Bitmap.compress, 0 to 100; lossless formats such as PNG ignore it.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .encodeQuality(quality);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // The int and Drawable forms set an error image in the options, while
        // error(RequestBuilder) below runs a whole second request on failure.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .error(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable errorDrawable) {
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .error(errorDrawable);
        return this;
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(
            @Nullable RequestBuilder<TranscodeType> builder) {
        // The given request is used only if this one fails.
        return (GlideRequest<TranscodeType>) super.error(builder);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        // Fallback images show when the model passed to load is null; error images show when
        // loading fails.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .fallback(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable fallbackDrawable) {
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .fallback(fallbackDrawable);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        // Scales to fit the target while keeping the aspect ratio.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .fitCenter();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        // Chooses the preferred Bitmap config, such as ARGB_8888 or RGB_565, trading colour depth
        // for memory.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .format(format);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        // Picks which video frame to grab, in microseconds from the start: 2000000 takes the frame
        // at two seconds; must be 0 or more.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .frame(frameTimeMicros);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Builds a File request from this builder's state and applies the inherited
        // DOWNLOAD_ONLY_OPTIONS, so the result yields the fetched source rather than a decoded
        // image.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        // Unlike addListener, this replaces listeners added earlier instead of joining them.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Each load overload records the model and returns this builder typed as GlideRequest;
        // only the last load in a chain counts.
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // Per the annotations, the Integer must name a raw or drawable resource.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Takes any model type for which a loader is registered.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        // Carries the deprecation of the base method it overrides.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // With true, the load fails instead of fetching when the resource is not already cached.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .onlyRetrieveFromCache(onlyRetrieveFromCache);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // Optional variants apply only where the transformation fits the decoded type and skip
        // other types, where the plain form fails.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .optionalCenterCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .optionalCenterInside();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .optionalCircleCrop();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .optionalFitCenter();
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(
            @NonNull Transformation<Bitmap> transformation) {
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .optionalTransform(transformation);
        return this;
    }

    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> optionalTransform(
            @NonNull Class<T> resourceClass,
            @NonNull Transformation<T> transformation) {
        // Ties a transformation to one resource class, e.g. one for Bitmap.class.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .optionalTransform(resourceClass, transformation);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        // Same as override(size, size): 200 requests a 200x200 target whatever the view measures.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .override(size);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height in pixels replace the size otherwise read from the target.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .override(width, height);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // The id and Drawable forms replace each other; whichever comes last shows while loading.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .placeholder(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable placeholderDrawable) {
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .placeholder(placeholderDrawable);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        // Orders this request against others waiting to run.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .priority(priority);
        return this;
    }

    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> set(
            @NonNull Option<T> option, @NonNull T value) {
        // The generic signature makes the value match the Option's type T at compile time.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .set(option, value);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key signature) {
        // Mixed into cache keys, so changing it, e.g. to a new version number, makes older cached
        // entries miss.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .signature(signature);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Scales the target size within 0 to 1: 0.5 on a 400x300 target decodes for 200x150.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .sizeMultiplier(sizeMultiplier);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // Bypasses only the memory cache; disk caching follows diskCacheStrategy.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .skipMemoryCache(skipMemoryCache);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // Used when resolving resource drawables that depend on theme attributes.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .theme(theme);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // thumbnail(0.25f) runs a parallel load at a quarter of the target size, shown until the
        // full one arrives.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // The given request's result shows only until the main request completes.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    @SafeVarargs
    @Override
    public final GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... thumbnails) {
        // final is required because @SafeVarargs may only mark methods that cannot be overridden.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
        // Bounds network fetches, in milliseconds; must be 0 or more.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .timeout(timeout);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Unlike optionalTransform, fails for resource types the transformation cannot handle.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .transform(transformation);
        return this;
    }

    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> transform(
            @NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .transform(resourceClass, transformation);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Applies several Bitmap transformations in the order given, e.g. a crop then rounded
        // corners.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .transforms(transformations);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The ? super TranscodeType bound lets a transition built for a supertype, such as
        // Drawable, serve a BitmapDrawable request.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean toggle) {
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .useAnimationPool(toggle);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean toggle) {
        // Toggles whether source fetches draw on an unbounded thread pool instead of the default
        // one.
        this.requestOptions =
                (this.getMutableOptions() instanceof GlideRequestOptions
                        ? ((GlideRequestOptions) this.getMutableOptions())
                        : new GlideRequestOptions().apply(this.requestOptions))
                        .useUnlimitedSourceGeneratorsPool(toggle);
        return this;
    }
}
