/*
 * Immutable value holding the default settings applied to Coil image requests: the dispatchers for
 * each pipeline stage, the transition factory, decode settings, the drawables shown in the
 * placeholder, error and fallback states, and the cache policies for memory, disk and network.
 * equals compares every field, and hashCode folds the same fields in the same order, so instances
 * can serve as map keys.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import coil.request.CachePolicy;
import coil.size.Precision;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ImageLoadOptions {
    public final boolean allowHardware;
    public final boolean allowInexactSize;
    public final Bitmap.Config bitmapConfig;
    public final CoroutineDispatcher decodeDispatcher;
    public final CachePolicy diskCachePolicy;
    public final Drawable error;
    public final Drawable fallback;
    public final CoroutineDispatcher fetchDispatcher;
    public final CoroutineDispatcher interceptorDispatcher;
    public final CachePolicy memoryCachePolicy;
    public final CachePolicy networkCachePolicy;
    public final Drawable placeholder;
    public final Precision precision;
    public final CoroutineDispatcher transformDispatcher;
    public final NoCapture transitionFactory;

    /**
     * Nothing is checked for null here. hashCode dereferences the dispatchers, precision, bitmap
     * config and cache policies, so those must be non-null; the three drawables may be null.
     */
    public ImageLoadOptions(CoroutineDispatcher interceptorDispatcher, CoroutineDispatcher fetchDispatcher, CoroutineDispatcher decodeDispatcher, CoroutineDispatcher transformDispatcher, NoCapture transitionFactory, Precision precision, Bitmap.Config bitmapConfig, boolean allowHardware, boolean allowInexactSize, Drawable placeholder, Drawable error, Drawable fallback, CachePolicy memoryCachePolicy, CachePolicy diskCachePolicy, CachePolicy networkCachePolicy) {
        this.interceptorDispatcher = interceptorDispatcher;
        this.fetchDispatcher = fetchDispatcher;
        this.decodeDispatcher = decodeDispatcher;
        this.transformDispatcher = transformDispatcher;
        this.transitionFactory = transitionFactory;
        this.precision = precision;
        this.bitmapConfig = bitmapConfig;
        this.allowHardware = allowHardware;
        this.allowInexactSize = allowInexactSize;
        this.placeholder = placeholder;
        this.error = error;
        this.fallback = fallback;
        this.memoryCachePolicy = memoryCachePolicy;
        this.diskCachePolicy = diskCachePolicy;
        this.networkCachePolicy = networkCachePolicy;
    }

    /**
     * Precision, Bitmap.Config and CachePolicy are enums and are compared by identity; the
     * object-typed fields go through CommonUtils.objectsEqual.
     */
    @Override
    public final boolean equals(Object instance) {
        if (this == instance) {
            return true;
        }
        if (!(instance instanceof ImageLoadOptions)) {
            return false;
        }
        ImageLoadOptions parameters = (ImageLoadOptions) instance;
        return CommonUtils.objectsEqual(this.interceptorDispatcher, parameters.interceptorDispatcher) && CommonUtils.objectsEqual(this.fetchDispatcher, parameters.fetchDispatcher) && CommonUtils.objectsEqual(this.decodeDispatcher, parameters.decodeDispatcher) && CommonUtils.objectsEqual(this.transformDispatcher, parameters.transformDispatcher) && CommonUtils.objectsEqual(this.transitionFactory, parameters.transitionFactory) && this.precision == parameters.precision && this.bitmapConfig == parameters.bitmapConfig && this.allowHardware == parameters.allowHardware && this.allowInexactSize == parameters.allowInexactSize && CommonUtils.objectsEqual(this.placeholder, parameters.placeholder) && CommonUtils.objectsEqual(this.error, parameters.error) && CommonUtils.objectsEqual(this.fallback, parameters.fallback) && this.memoryCachePolicy == parameters.memoryCachePolicy && this.diskCachePolicy == parameters.diskCachePolicy && this.networkCachePolicy == parameters.networkCachePolicy;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier polynomial over the fields, taken in the same order as equals.
        int hash = this.interceptorDispatcher.hashCode() * 31;
        hash = (this.fetchDispatcher.hashCode() + hash) * 31;
        hash = (this.decodeDispatcher.hashCode() + hash) * 31;
        hash = (this.transformDispatcher.hashCode() + hash) * 31;
        // The transition factory contributes its class hash only.
        hash = (NoCapture.class.hashCode() + hash) * 31;
        hash = (this.precision.hashCode() + hash) * 31;
        // The booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        hash = (((this.bitmapConfig.hashCode() + hash) * 31 + (this.allowHardware ? 1231 : 1237)) * 31 + (this.allowInexactSize ? 1231 : 1237)) * 31;
        // A null drawable contributes 0 rather than throwing.
        hash = (hash + (this.placeholder != null ? this.placeholder.hashCode() : 0)) * 31;
        hash = (hash + (this.error != null ? this.error.hashCode() : 0)) * 31;
        hash = (hash + (this.fallback != null ? this.fallback.hashCode() : 0)) * 31;
        hash = (this.memoryCachePolicy.hashCode() + hash) * 31;
        hash = (this.diskCachePolicy.hashCode() + hash) * 31;
        return this.networkCachePolicy.hashCode() + hash;
    }
}
