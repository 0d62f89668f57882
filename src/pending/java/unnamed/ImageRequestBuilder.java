/*
 * Collects the settings of an image load request and resolves them into a ProbeTarget. It starts
 * either empty from a Context or from an existing ProbeTarget, whose values are copied into
 * mutable fields. Callers change fields or call setTarget, then build fills each unset value from
 * the ImageLoadOptions defaults or derives it from the target view and context. The resolved
 * lifecycle, size resolver and scale are cached fields that are cleared when the context or target
 * changes, so build recomputes them.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImageRequestBuilder {
    public final Context context;
    public ImageLoadOptions defaults;
    public Object data;
    public ImageViewTarget target;
    public LifecycleListener lifecycle;
    public List transformations;
    public final ParametersHolder parameters;
    public final LinkedHashMap extras;
    public final boolean allowHardware;
    public final boolean allowRgb565;
    public CachePolicy transitionFactoryOverride;
    public CachePolicy placeholderFactoryOverride;
    public final ExtrasBuilder extrasBuilder;
    public Drawable placeholderDrawable;
    public Integer placeholderResId;
    public Drawable errorDrawable;
    public Integer errorResId;
    public ScaleResolver scaleResolver;
    public LifecycleRegistry lifecycleOwner;
    public ScaleResolver targetLifecycle;
    public ScaleMode scale;

    /**
     * Copies the request's settings. Parameters become a mutable holder, and the header map
     * becomes a LinkedHashMap that build turns back into Headers.
     */
    public ImageRequestBuilder(ProbeTarget probeTarget, Context context) {
        this.context = context;
        this.defaults = probeTarget.defaults;
        this.data = probeTarget.data;
        this.target = probeTarget.target;
        this.lifecycle = probeTarget.lifecycle;
        Overrides overrides = probeTarget.overrides;
        this.transformations = probeTarget.transformations;
        this.parameters = probeTarget.parameters.toHolder();
        Map headerMap = probeTarget.headers.map;
        this.extras = new LinkedHashMap<>(headerMap);
        this.allowHardware = probeTarget.allowHardware;
        this.allowRgb565 = probeTarget.allowRgb565;
        this.transitionFactoryOverride = overrides.transitionFactory;
        this.placeholderFactoryOverride = overrides.placeholderFactory;
        this.extrasBuilder = new ExtrasBuilder(probeTarget.extras);
        this.placeholderResId = probeTarget.placeholderResId;
        this.placeholderDrawable = probeTarget.placeholderDrawable;
        this.errorResId = probeTarget.errorResId;
        this.errorDrawable = probeTarget.errorDrawable;
        this.scaleResolver = overrides.scaleResolver;
        // The resolved lifecycle, size resolver and scale depend on the context, so they are
        // reused only when the new context is the same object. Otherwise they are cleared for
        // build to derive again.
        if (probeTarget.context == context) {
            this.lifecycleOwner = probeTarget.lifecycleOwner;
            this.targetLifecycle = probeTarget.targetLifecycle;
            this.scale = probeTarget.scale;
            return;
        }
        this.lifecycleOwner = null;
        this.targetLifecycle = null;
        this.scale = null;
    }

    /**
     * Starts from ImageDefaults.DEFAULTS with nothing else set. For the null fields, build
     * supplies an empty data marker, empty parameters, headers and extras, and a derived lifecycle
     * and scale.
     */
    public ImageRequestBuilder(Context context) {
        this.context = context;
        this.defaults = ImageDefaults.DEFAULTS;
        this.data = null;
        this.target = null;
        this.lifecycle = null;
        this.transformations = EmptyList.INSTANCE;
        this.parameters = null;
        this.extras = null;
        this.allowHardware = true;
        this.allowRgb565 = true;
        this.transitionFactoryOverride = null;
        this.placeholderFactoryOverride = null;
        this.extrasBuilder = null;
        this.placeholderResId = null;
        this.placeholderDrawable = null;
        this.errorResId = null;
        this.errorDrawable = null;
        this.scaleResolver = null;
        this.lifecycleOwner = null;
        this.targetLifecycle = null;
        this.scale = null;
    }

    public final ProbeTarget build() {
        Parameters plus;
        Headers headers;
        Extras empty;
        Object obj3 = this.data;
        // A request with no data still builds, using EmptyRequestData.INSTANCE in its place.
        if (obj3 == null) {
            obj3 = EmptyRequestData.INSTANCE;
        }
        ImageViewTarget imageViewTarget = this.target;
        LifecycleListener lifecycleListener = this.lifecycle;
        ImageLoadOptions imageLoadOptions = this.defaults;
        Bitmap.Config bitmapConfig = imageLoadOptions.bitmapConfig;
        Precision precision = imageLoadOptions.precision;
        List list = this.transformations;
        NoCapture transitionFactory = imageLoadOptions.transitionFactory;
        ParametersHolder parametersHolder = this.parameters;
        // A null holder, or a holder whose conversion returns null, falls back to the shared empty
        // parameters.
        if (parametersHolder == null || (plus = parametersHolder.toParameters()) == null) {
            plus = ImageUtils.EMPTY_PARAMETERS;
        } else {
            Bitmap.Config[] allowedConfigs = ImageUtils.allowedConfigs;
        }
        Parameters parameters = plus;
        LinkedHashMap linkedHashMap = this.extras;
        if (linkedHashMap != null) {
            headers = new Headers(PrefsProvider.copyOf(linkedHashMap));
        } else {
            headers = null;
        }
        if (headers == null) {
            headers = Headers.EMPTY;
        }
        Headers headers2 = headers;
        ImageLoadOptions imageLoadOptions2 = this.defaults;
        boolean allowHardware = imageLoadOptions2.allowHardware;
        boolean allowInexactSize = imageLoadOptions2.allowInexactSize;
        // Explicit overrides win; otherwise the memory and disk cache policies come from the
        // defaults. The network policy and all four dispatchers always come from the defaults.
        CachePolicy cachePolicy = this.transitionFactoryOverride;
        if (cachePolicy == null) {
            cachePolicy = imageLoadOptions2.memoryCachePolicy;
        }
        CachePolicy cachePolicy2 = this.placeholderFactoryOverride;
        if (cachePolicy2 == null) {
            cachePolicy2 = imageLoadOptions2.diskCachePolicy;
        }
        CachePolicy networkCachePolicy = imageLoadOptions2.networkCachePolicy;
        CoroutineDispatcher3 interceptorDispatcher = imageLoadOptions2.interceptorDispatcher;
        CoroutineDispatcher3 fetchDispatcher = imageLoadOptions2.fetchDispatcher;
        CoroutineDispatcher3 decodeDispatcher = imageLoadOptions2.decodeDispatcher;
        CoroutineDispatcher3 transformationDispatcher = imageLoadOptions2.transformationDispatcher;
        LifecycleRegistry lifecycle = this.lifecycleOwner;
        Context context = this.context;
        // With no cached lifecycle, the search starts from the target view's context, or from the
        // builder's context when there is no ImageViewTarget. It follows getBaseContext through
        // wrappers until it finds a LifecycleOwner. Reaching a context that is neither an owner
        // nor a wrapper gives GlobalLifecycle.INSTANCE.
        if (lifecycle == null) {
            Context context2 = imageViewTarget instanceof ImageViewTarget ? imageViewTarget.view.getContext() : context;
            // Unwrap context wrappers until a lifecycle owner is found
            while (true) {
                if (context2 instanceof LifecycleOwner) {
                    lifecycle = ((LifecycleOwner) context2).getLifecycle();
                } else {
                    if (context2 instanceof ContextWrapper) {
                        context2 = ((ContextWrapper) context2).getBaseContext();
                        continue;
                    }
                    lifecycle = null;
                }
                if (lifecycle == null) {
                    lifecycle = GlobalLifecycle.INSTANCE;
                }
                break;
            }
        }
        ScaleResolver scaleResolver = this.scaleResolver;
        resolve:
        {
            // The size resolver is chosen in this order: the explicit resolver, then the cached
            // one, then one based on the target. An ImageView with CENTER or MATRIX scale type
            // loads at original size, any other view is measured through ViewScaleResolver, and
            // without an ImageViewTarget the context decides.
            if (scaleResolver == null) {
                scaleResolver = this.targetLifecycle;
                if (scaleResolver == null) {
                    if (imageViewTarget instanceof ImageViewTarget) {
                        ImageView imageView = imageViewTarget.view;
                        if (imageView != null) {
                            ImageView.ScaleType scaleType = imageView.getScaleType();
                            if (scaleType == ImageView.ScaleType.CENTER || scaleType == ImageView.ScaleType.MATRIX) {
                                scaleResolver = new OriginalScaleResolver(SizeSpec.ORIGINAL_SIZE);
                                break resolve;
                            }
                        }
                        scaleResolver = new ViewScaleResolver(imageView);
                    } else {
                        scaleResolver = new ContextScaleResolver(context);
                    }
                }
            }
        }
        ScaleMode scaleMode = this.scale;
        if (scaleMode == null) {
            // The view comes from the explicit resolver field when it is a ViewScaleResolver, not
            // from the resolver derived above. Otherwise it comes from the ImageViewTarget.
            ScaleResolver scaleResolver2 = this.scaleResolver;
            ViewScaleResolver viewScaleResolver = scaleResolver2 instanceof ViewScaleResolver ? (ViewScaleResolver) scaleResolver2 : null;
            View view = viewScaleResolver != null ? viewScaleResolver.view : null;
            if (view == null) {
                ImageViewTarget imageViewTarget2 = this.target;
                ImageViewTarget imageViewTarget3 = imageViewTarget2 instanceof ImageViewTarget ? imageViewTarget2 : null;
                if (imageViewTarget3 != null) {
                    view = imageViewTarget3.view;
                }
            }
            // FIT is the default. An ImageView whose scale type maps to a value other than 1
            // through 4 in ScaleTypeMappings switches to FILL, and so does a null scale type,
            // which maps to -1.
            scaleMode = ScaleMode.FIT;
            if (view instanceof ImageView) {
                ImageView imageView2 = (ImageView) view;
                Bitmap.Config[] allowedConfigs = ImageUtils.allowedConfigs;
                ImageView.ScaleType scaleType2 = imageView2.getScaleType();
                int mapped = scaleType2 == null ? -1 : ScaleTypeMappings.SCALE_TYPES[scaleType2.ordinal()];
                if (mapped != 1 && mapped != 2 && mapped != 3 && mapped != 4) {
                    scaleMode = ScaleMode.FILL;
                }
            }
        }
        ExtrasBuilder extrasBuilder = this.extrasBuilder;
        // A missing extras builder, as left by the Context-only constructor, yields Extras.EMPTY.
        if (extrasBuilder != null) {
            empty = new Extras(PrefsProvider.copyOf((Map) extrasBuilder.map));
        } else {
            empty = null;
        }
        if (empty == null) {
            empty = Extras.EMPTY;
        }
        Extras extras = empty;
        Integer num = this.placeholderResId;
        Drawable drawable = this.placeholderDrawable;
        Integer num2 = this.errorResId;
        Drawable drawable2 = this.errorDrawable;
        // Overrides records only the explicitly set resolver and cache policies, not the derived
        // ones. A builder made from the result therefore still knows which values were chosen and
        // which were computed.
        Overrides overrides = new Overrides(this.scaleResolver, this.transitionFactoryOverride, this.placeholderFactoryOverride);
        ImageLoadOptions imageLoadOptions3 = this.defaults;
        // The builder's allowHardware and the defaults' allowHardware are passed as separate
        // arguments, and the defaults object itself is passed as well.
        return new ProbeTarget(context, obj3, imageViewTarget, lifecycleListener, bitmapConfig, precision, list, transitionFactory, parameters, headers2, this.allowHardware, allowHardware, allowInexactSize, this.allowRgb565, cachePolicy, cachePolicy2, networkCachePolicy, interceptorDispatcher, fetchDispatcher, decodeDispatcher, transformationDispatcher, lifecycle, scaleResolver, scaleMode, extras, num, drawable, num2, drawable2, overrides, imageLoadOptions3);
    }

    /**
     * Pointing at a new view drops the cached lifecycle, size resolver and scale, so build derives
     * them from that view.
     */
    public final void setTarget(ImageView imageView) {
        this.target = new ImageViewTarget(imageView);
        this.lifecycleOwner = null;
        this.targetLifecycle = null;
        this.scale = null;
    }
}
