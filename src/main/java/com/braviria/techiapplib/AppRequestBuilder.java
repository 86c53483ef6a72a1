/*
 * Subclasses Glide's RequestBuilder and re-declares its option and load methods so that chained
 * calls return AppRequestBuilder instead of the base type. Every override calls the superclass
 * method and casts the result back. The casts hold because Glide returns either the same builder
 * or a clone of it, and a clone keeps the runtime class. Without these overrides, a chain such as
 * load(url).centerCrop() would lose this type after the first call.
 */
package com.braviria.techiapplib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Silences lint's CheckResult warnings inside this class, where superclass results are cast and
 * returned rather than ignored.
 */
@SuppressLint("CheckResult")
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in this package can create these builders; the arguments go
     * straight to Glide's constructor.
     */
    AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * autoClone makes later option calls work on copies, so this configured builder can be reused
     * as a template without being changed.
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<TranscodeType> asBuilder() {
        return (AppRequestBuilder<TranscodeType>) super.autoClone();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * With true, a load whose data is not already cached fails instead of fetching from the
     * source.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    /**
     * The int is a drawable resource id that is shown while the load is in progress.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int i) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(i);
    }

    /**
     * Object.clone keeps the runtime class, so the copy is still an AppRequestBuilder and the cast
     * holds.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Scales the target size; for example, 0.5 with a 200x100 target loads at 100x50.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Controls which data is written to and read from the disk cache; this is separate from
        // skipMemoryCache.
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> error(int i) {
        // The int is a drawable resource id that is shown when the load fails.
        return (AppRequestBuilder<TranscodeType>) super.error(i);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Requests fixed pixel dimensions instead of the target view's size; for example,
        // override(64, 64) loads at 64x64.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        // The key is mixed into the cache key, so changing it makes entries cached under the old
        // key miss.
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed option value; the value must match the option's type parameter Y.
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> cls) {
        return (AppRequestBuilder<TranscodeType>) super.decode(cls);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // The transformation is applied to decoded bitmaps.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Copies the options set on the argument into this builder.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        // Registers a callback for the result of the load.
        return (AppRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Object o) {
        // The Object overload is a generic model; the String, Uri and Integer overloads below
        // select Glide's handling for URLs or paths, content URIs and resource ids.
        return (AppRequestBuilder<TranscodeType>) super.load(o);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable String o) {
        return (AppRequestBuilder<TranscodeType>) super.load(o);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Uri o) {
        return (AppRequestBuilder<TranscodeType>) super.load(o);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @CheckResult
    @Override
    public AppRequestBuilder<TranscodeType> load(@Nullable Integer o) {
        // An Integer here is read as a resource id.
        return (AppRequestBuilder<TranscodeType>) super.load(o);
    }
}
