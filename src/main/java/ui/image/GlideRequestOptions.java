package ui.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The overrides only narrow the return type, so chained calls keep GlideRequestOptions. Each cast
 * holds only while the base method returns an instance of this class.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions H0(boolean value) {
        return (GlideRequestOptions) super.H0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions I0(boolean value) {
        return (GlideRequestOptions) super.I0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions a(@NonNull RequestOptions options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public final GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    /**
     * The clone must keep the runtime class for the cast to succeed.
     */
    @Override
    @CheckResult
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions g(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.g(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions j(@NonNull com.bumptech.glide.load.engine.c engineOption) {
        return (GlideRequestOptions) super.j(engineOption);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions n(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.n(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions q(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.q(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions r(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.r(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions s(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.s(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions t(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.t(drawable);
    }

    @Override
    @NonNull
    public final GlideRequestOptions b0() {
        // Unlike the other methods, this returns this after the base call instead of the base's
        // return value.
        super.b0();
        return (GlideRequestOptions) this;
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions c0(boolean value) {
        return (GlideRequestOptions) super.c0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions d0() {
        return (GlideRequestOptions) super.d0();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions e0() {
        return (GlideRequestOptions) super.e0();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions g0() {
        return (GlideRequestOptions) super.g0();
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions m0(int first, int second) {
        return (GlideRequestOptions) super.m0(first, second);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions n0(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.n0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions o0(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.o0(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions p0(@NonNull Priority priority) {
        return (GlideRequestOptions) super.p0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions t0(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.t0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions u0(@NonNull com.bumptech.glide.load.c value) {
        return (GlideRequestOptions) super.u0(value);
    }

    /**
     * fraction must lie between 0.0 and 1.0.
     */
    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions w0(@FloatRange(from = 0.0, to = 1.0) float fraction) {
        return (GlideRequestOptions) super.w0(fraction);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions x0(boolean value) {
        return (GlideRequestOptions) super.x0(value);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions z0(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.z0(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideRequestOptions B0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.B0(transformation);
    }

    /**
     * These methods override nothing. They expose base methods under readable names, so each name
     * must keep calling the same base method.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.c();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.i();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.d();
    }
    @CheckResult
    @NonNull
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.e();
    }
    @CheckResult
    @NonNull
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.l();
    }
    @CheckResult
    @NonNull
    public final GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.o(format);
    }
    /**
     * quality must be between 0 and 100.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality){
        return (GlideRequestOptions) super.p(quality);
    }
    @CheckResult
    @NonNull
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.u();
    }
    @CheckResult
    @NonNull
    public final GlideRequestOptions decodeFormat(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.v(format);
    }
    /**
     * value must not be negative.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions withLong(@IntRange(from = 0) long value) {
        return (GlideRequestOptions) super.w(value);
    }
    @CheckResult
    @NonNull
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.f0();
    }
    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.i0(transformation);
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions transformWithClass(
            @NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return (GlideRequestOptions) super.k0(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withInt(int value) {
        return (GlideRequestOptions) super.l0(value);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.G0(transformations);
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions transformForClass(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return (GlideRequestOptions) super.E0(resourceClass,transformation);
    }

    /**
     * timeout must not be negative.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (GlideRequestOptions) super.A0(timeout);
    }

}
