/*
 * Subclass of Glide's RequestOptions that gives each option a descriptive setter returning
 * AppRequestOptions, plus static factories. Each overridden base method forwards to one of these
 * setters. Each setter calls the base version through super and casts the result, so chained calls
 * keep this type. The factories start from a fresh instance, and six of them cache one locked
 * instance each on first use.
 */
package com.renrono.acg.video.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {
    /**
     * Each override from here down to v() sends a base-class call into the matching named setter
     * below, and that setter does the work through super.
     */
    @Override
    public RequestOptions theme(Resources.Theme theme) {
        return setTheme(theme);
    }

    @Override
    public RequestOptions apply(RequestOptions other) {
        return applyOptions(other);
    }

    @Override
    public RequestOptions a(Class resourceClass, Transformation transformation) {
        return setTransformationFor(resourceClass, transformation);
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public RequestOptions frame(long frameTimeMicros) {
        return setFrameTime(frameTimeMicros);
    }

    @Override
    public RequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return setCompressFormat(format);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions format(DecodeFormat format) {
        return setDecodeFormat(format);
    }

    /**
     * Forwards to setTransformation, which calls super.downsample with the same strategy.
     */
    @Override
    public RequestOptions downsample(DownsampleStrategy bitmapTransformation) {
        return setTransformation(bitmapTransformation);
    }

    @Override
    public RequestOptions signature(Key key) {
        return setKey(key);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return setOptionValue(option, value);
    }

    /**
     * The b overloads differ only by parameter types. This one takes a bitmap transformation, and
     * the next ones take a class with a transformation, or a boolean. Each forwards to a different
     * setter.
     */
    @Override
    public RequestOptions b(Transformation<Bitmap> bitmapTransformation) {
        return setBitmapTransformation(bitmapTransformation);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return setPriority(priority);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    public RequestOptions b(Class resourceClass, Transformation transformation) {
        return setOptionalTransformationFor(resourceClass, transformation);
    }

    @Override
    public RequestOptions b(boolean useUnlimitedSourceGeneratorsPool) {
        return setUseAnimation(useUnlimitedSourceGeneratorsPool);
    }

    /**
     * The c overloads are told apart by parameter type. A Drawable goes to setPlaceholder, a
     * bitmap transformation to setOptionalBitmapTransformation, and a boolean to
     * setOnlyRetrieveFromCache.
     */
    @Override
    public RequestOptions c(Drawable drawable) {
        return setPlaceholder(drawable);
    }

    @Override
    public RequestOptions c(Transformation<Bitmap> transformation) {
        return setOptionalBitmapTransformation(transformation);
    }

    @Override
    public RequestOptions c(boolean onlyRetrieveFromCache) {
        return setOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * clone and g() both return copyOptions, so both ways of copying give the same object, built
     * by super.g() rather than Object.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyOptions();
    }

    /**
     * The d overloads split by type: a Drawable goes to setFallback and a boolean to
     * setSkipMemoryCache.
     */
    @Override
    public RequestOptions d(Drawable drawable) {
        return setFallback(drawable);
    }

    @Override
    public RequestOptions d(boolean isCacheable) {
        return setSkipMemoryCache(isCacheable);
    }

    /**
     * The e overloads split by type: an int resource id goes to setPlaceholderId and a Drawable to
     * setError.
     */
    @Override
    public RequestOptions e(int resourceId) {
        return setPlaceholderId(resourceId);
    }

    @Override
    public RequestOptions e(Drawable drawable) {
        return setError(drawable);
    }

    @Override
    public RequestOptions f(int resourceId) {
        return setErrorId(resourceId);
    }

    /**
     * Arity picks the g overload: g() copies through copyOptions, while g(int) sets a fallback
     * resource id.
     */
    @Override
    public RequestOptions g() {
        return copyOptions();
    }

    @Override
    public RequestOptions g(int resourceId) {
        return setFallbackId(resourceId);
    }

    @Override
    public RequestOptions h(int timeout) {
        return setTimeout(timeout);
    }

    @Override
    public RequestOptions i(int retries) {
        return setRetry(retries);
    }

    /**
     * The no-argument overrides from k() to v() each call one named method of this class, such as
     * centerCrop. That method in turn calls the matching super method, for example super.k().
     */
    @Override
    public RequestOptions k() {
        return centerCrop();
    }

    @Override
    public RequestOptions l() {
        return centerInside();
    }

    @Override
    public RequestOptions m() {
        return fitCenter();
    }

    @Override
    public RequestOptions n() {
        return circleCrop();
    }

    @Override
    public RequestOptions o() {
        return noAnimation();
    }

    @Override
    public RequestOptions p() {
        return noTransformation();
    }

    @Override
    public RequestOptions q() {
        return optionalCenterCrop();
    }

    @Override
    public RequestOptions r() {
        return optionalFitCenter();
    }

    @Override
    public RequestOptions s() {
        return optionalCircleCrop();
    }

    @Override
    public RequestOptions t() {
        return optionalCenterInside();
    }

    @Override
    public RequestOptions u() {
        return optionalNoAnimation();
    }

    /**
     * Forwards to lockOptions, which each cached instance below calls last.
     */
    @Override
    public RequestOptions v() {
        return lockOptions();
    }

    /**
     * The of... factories each build a new instance and apply one setting, so every call returns a
     * separate object the caller can keep configuring.
     */
    public static AppRequestOptions ofSizeMultiplier(float sizeMultiplier) {
        return new AppRequestOptions()
                .setSizeMultiplier(sizeMultiplier);
    }

    public static AppRequestOptions ofDiskCacheStrategy(DiskCacheStrategy strategy) {
        return new AppRequestOptions()
                .setDiskCacheStrategy(strategy);
    }

    public static AppRequestOptions ofPriority(Priority priority) {
        return new AppRequestOptions()
                .setPriority(priority);
    }

    public static AppRequestOptions ofPlaceholder(Drawable drawable) {
        return new AppRequestOptions()
                .setPlaceholder(drawable);
    }

    public static AppRequestOptions ofPlaceholderId(int id) {
        return new AppRequestOptions()
                .setPlaceholderId(id);
    }

    public static AppRequestOptions ofFallback(Drawable drawable) {
        return new AppRequestOptions()
                .setError(drawable);
    }

    public static AppRequestOptions ofFallbackId(int id) {
        return new AppRequestOptions()
                .setFallbackId(id);
    }

    public static AppRequestOptions ofSkipMemoryCache(boolean skip) {
        return new AppRequestOptions()
                .setSkipMemoryCache(skip);
    }

    public static AppRequestOptions ofOverrideSize(int width, int height) {
        return new AppRequestOptions()
                .setOverrideSize(width, height);
    }

    public static AppRequestOptions ofTimeout(int timeout) {
        return new AppRequestOptions()
                .setTimeout(timeout);
    }

    public static AppRequestOptions ofKey(Key key) {
        return new AppRequestOptions()
                .setKey(key);
    }


    /**
     * Shared instances, each null until its accessor first runs and then kept from that point on.
     */
    private static AppRequestOptions circleCropInstance;
    private static AppRequestOptions noTransformInstance;
    private static AppRequestOptions centerInsideInstance;
    private static AppRequestOptions optionalFitCenterInstance;
    private static AppRequestOptions optionalCircleCropInstance;
    private static AppRequestOptions optionalCenterInsideInstance;

    /**
     * Built on first call, finished with lockOptions and stored, so later calls return the same
     * object. Because every caller shares it, a change made to it reaches them all.
     */
    public static AppRequestOptions circleCropOptions() {
        if (circleCropInstance == null) {
            circleCropInstance =
                    new AppRequestOptions().circleCrop().lockOptions();
        }
        return circleCropInstance;
    }

    public static AppRequestOptions noTransformationOptions() {
        if (noTransformInstance == null) {
            noTransformInstance = new AppRequestOptions().noTransformation().lockOptions();
        }
        return noTransformInstance;
    }

    public static AppRequestOptions centerInsideOptions() {
        if (centerInsideInstance == null) {
            centerInsideInstance = new AppRequestOptions().centerInside().lockOptions();
        }
        return centerInsideInstance;
    }

    /**
     * The optional... accessors follow the same build-once pattern, each with its own option in
     * place of circleCrop.
     */
    public static AppRequestOptions optionalFitCenterOptions() {
        if (optionalFitCenterInstance == null) {
            optionalFitCenterInstance = new AppRequestOptions()
                    .optionalFitCenter()
                    .lockOptions();
        }
        return optionalFitCenterInstance;
    }

    public static AppRequestOptions ofBitmapTransformation(Transformation<Bitmap> transformation) {
        return new AppRequestOptions()
                .setBitmapTransformation(transformation);
    }

    public static AppRequestOptions optionalCircleCropOptions() {
        if (optionalCircleCropInstance == null) {
            optionalCircleCropInstance = new AppRequestOptions()
                    .optionalCircleCrop()
                    .lockOptions();
        }
        return optionalCircleCropInstance;
    }

    /**
     * The type parameter T ties the value's type to the Option, so a mismatched value fails at
     * compile time. The raw override set(Option, Object) above makes no such check.
     */
    public static <T> AppRequestOptions ofOptionValue(Option<T> option,
                                                      T value) {
        return new AppRequestOptions()
                .setOptionValue(option, value);
    }

    public static AppRequestOptions ofResourceClass(Class<?> resourceClass) {
        return new AppRequestOptions()
                .setResourceClass(resourceClass);
    }

    public static AppRequestOptions ofDecodeFormat(DecodeFormat format) {
        return new AppRequestOptions()
                .setDecodeFormat(format);
    }

    public static AppRequestOptions ofFrameTime(long frameTimeMicros) {
        return new AppRequestOptions()
                .setFrameTime(frameTimeMicros);
    }

    public static AppRequestOptions ofTransformation(DownsampleStrategy transformation) {
        return new AppRequestOptions()
                .setTransformation(transformation);
    }

    public static AppRequestOptions ofRetry(int retry) {
        return new AppRequestOptions()
                .setRetry(retry);
    }

    public static AppRequestOptions ofCompressFormat(Bitmap.CompressFormat format) {
        return new AppRequestOptions()
                .setCompressFormat(format);
    }

    public static AppRequestOptions optionalCenterInsideOptions() {
        if (optionalCenterInsideInstance == null) {
            optionalCenterInsideInstance =
                    new AppRequestOptions()
                            .optionalCenterInside()
                            .lockOptions();
        }
        return optionalCenterInsideInstance;
    }

    /**
     * Each setter from here on calls the base method through super rather than through this class,
     * because the overrides above forward back to these setters and would loop. The cast holds
     * only while the base method returns this object or another AppRequestOptions.
     */
    public AppRequestOptions setSizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public AppRequestOptions setUseAnimation(boolean useAnimation) {
        return (AppRequestOptions) super.b(useAnimation);
    }

    public AppRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.c(onlyRetrieveFromCache);
    }

    public AppRequestOptions setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public AppRequestOptions setPriority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    public AppRequestOptions setPlaceholder(Drawable drawable) {
        return (AppRequestOptions) super.c(drawable);
    }

    public AppRequestOptions setPlaceholderId(int integer) {
        return (AppRequestOptions) super.e(integer);
    }

    public AppRequestOptions setFallback(Drawable fallback) {
        return (AppRequestOptions) super.d(fallback);
    }

    public AppRequestOptions setErrorId(int errorId) {
        return (AppRequestOptions) super.f(errorId);
    }

    public AppRequestOptions setError(Drawable drawable) {
        return (AppRequestOptions) super.e(drawable);
    }

    public AppRequestOptions setFallbackId(int fallbackId) {
        return (AppRequestOptions) super.g(fallbackId);
    }

    /**
     * theme() above calls setTheme, so calling theme() here instead of super.theme() would recurse
     * until the stack overflows.
     */
    public AppRequestOptions setTheme(Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    public AppRequestOptions setSkipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.d(skip);
    }

    public AppRequestOptions setOverrideSize(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    public AppRequestOptions setTimeout(int timeout) {
        return (AppRequestOptions) super.h(timeout);
    }

    public AppRequestOptions setKey(Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    /**
     * super.g() is the copy step used by both clone() and g(). The result is cast like the
     * setters, so the copy must be of this class.
     */
    public AppRequestOptions copyOptions() {
        return (AppRequestOptions) super.g();
    }

    public <T> AppRequestOptions setOptionValue(Option<T> option, T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    public AppRequestOptions setResourceClass(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    public AppRequestOptions setCompressFormat(Bitmap.CompressFormat compressFormat) {
        return (AppRequestOptions) super.encodeFormat(compressFormat);
    }

    public AppRequestOptions setRetry(int retries) {
        return (AppRequestOptions) super.i(retries);
    }

    public AppRequestOptions setDecodeFormat(DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.format(decodeFormat);
    }

    public AppRequestOptions setFrameTime(long frameTimeMicros) {
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    public AppRequestOptions setTransformation(DownsampleStrategy transformation) {
        return (AppRequestOptions) super.downsample(transformation);
    }

    /**
     * centerCrop through optionalCenterInside keep the base-style names but return this class.
     * Each calls the single-letter super method whose override above routes back to it, as
     * centerCrop does with super.k() and k().
     */
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.k();
    }

    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.l();
    }

    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.m();
    }

    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.n();
    }

    public AppRequestOptions noAnimation() {
        return (AppRequestOptions) super.o();
    }

    public AppRequestOptions noTransformation() {
        return (AppRequestOptions) super.p();
    }

    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.q();
    }

    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.r();
    }

    /**
     * These setters pick a b or c overload by argument types. A Transformation<Bitmap> goes to
     * super.b or super.c, and a Class plus Transformation pair goes to super.a or super.b.
     */
    public AppRequestOptions setBitmapTransformation(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.b(transformation);
    }

    public AppRequestOptions setOptionalBitmapTransformation(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.c(transformation);
    }

    /**
     * The type parameter T links the resource class to a transformation of the same type, a check
     * the raw-typed override a(Class, Transformation) does not make.
     */
    public <T> AppRequestOptions setTransformationFor(
            Class<T> resourceClass,
            Transformation<T> transformation) {
        return (AppRequestOptions) super.a(resourceClass, transformation);
    }

    public <T> AppRequestOptions setOptionalTransformationFor(
            Class<T> resourceClass,
            Transformation<T> transformation) {
        return (AppRequestOptions) super.b(resourceClass, transformation);
    }

    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.s();
    }

    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.t();
    }

    /**
     * Merges another options object through super.apply. The apply override above forwards here,
     * so both entry points give the same result.
     */
    public AppRequestOptions applyOptions(RequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    public AppRequestOptions optionalNoAnimation() {
        return (AppRequestOptions) super.u();
    }

    /**
     * Called last when building each cached instance, and its result is cast and returned like the
     * other setters.
     */
    public AppRequestOptions lockOptions() {
        return (AppRequestOptions) super.v();
    }

}
