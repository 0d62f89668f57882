/*
 * Reacts to the start, success and failure of an image load into an AdMediaBinder's ImageView,
 * with type 0 for the animated (gif) loader and any other type for the common loader. onStart
 * shows the binder's placeholder, and onStop hides it, reveals the image, passes the drawable on
 * and signals completion. onStateChanged logs the failure with the view's size and visibility. For
 * type 0 the first failure retries once through a shared loader, tracked by the binder's
 * fallbackShown flag; a later failure, and any failure of another type, clears the image,
 * completes and fires onNoMedia.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public final class AdImageLoadCallback implements ImageLoadListener {

    // === Fields ===
    public final int type;
    public final AdMediaBinder binder;
    /**
     * Requested image address, used in the log messages and, for type 0, as the data of the retry
     * request.
     */
    public final String url;

    // === Constructor ===
    public AdImageLoadCallback(AdMediaBinder adMediaBinder, String url, int type) {
        AdMediaBinder adMediaBinder2 = adMediaBinder;
        this.type = type;
        this.binder = adMediaBinder2;
        this.url = url;
    }

    // === Public API ===
    @Override
    public void onStop() {
        // Both branches run the same finishing steps; type 0 also starts an animated drawable and
        // logs whether it is running.
        switch (this.type) {
            case 0:
                AdMediaBinder adMediaBinder = this.binder;
                ImageView imageView = adMediaBinder.imageView;
                adMediaBinder.hidePlaceholder();
                // When the binder hides the image while loading, it is made VISIBLE (0) again now
                // that the image has arrived.
                if (adMediaBinder.hideImageWhileLoading) {
                    imageView.setVisibility(0);
                }
                Drawable drawable = imageView.getDrawable();
                boolean animated = drawable instanceof Animatable;
                Animatable animatable = animated ? (Animatable) drawable : null;
                // An Animatable drawable is started here so playback begins once the image is
                // loaded.
                if (animatable != null) {
                    animatable.start();
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("image loaded via gif loader animated=");
                stringBuilder.append(animated);
                stringBuilder.append(" running=");
                // The running state is appended only for animated drawables; otherwise the log
                // shows null.
                stringBuilder.append(animated ? Boolean.valueOf(((Animatable) drawable).isRunning()) : null);
                Log.i("AdMediaBinder", stringBuilder.toString());
                // The click handler receives the drawable only when it is non-null, while
                // notifyComplete runs either way.
                if (drawable != null && adMediaBinder.clickHandler != null) {
                    adMediaBinder.clickHandler.onImageLoaded(drawable);
                }
                adMediaBinder.notifyComplete();
                return;
            default:
                AdMediaBinder adMediaBinder2 = this.binder;
                ImageView imageView2 = adMediaBinder2.imageView;
                adMediaBinder2.hidePlaceholder();
                if (adMediaBinder2.hideImageWhileLoading) {
                    imageView2.setVisibility(0);
                }
                // The common-loader path starts no animation and only logs whether the drawable is
                // Animatable.
                Drawable drawable3 = imageView2.getDrawable();
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("image loaded via common loader animated=");
                stringBuilder2.append(drawable3 instanceof Animatable);
                Log.i("AdMediaBinder", stringBuilder2.toString());
                if (drawable3 != null && adMediaBinder2.clickHandler != null) {
                    adMediaBinder2.clickHandler.onImageLoaded(drawable3);
                }
                adMediaBinder2.notifyComplete();
                return;
        }
    }

    @Override
    public void onStateChanged(ErrorResult error) {
        ErrorResult err = error;
        switch (this.type) {
            case 0:
                String fallback = this.url;
                // The view's size and visibility are captured so the log shows whether the view
                // was laid out or hidden when the load failed.
                int viewWidth = this.binder.imageView.getWidth();
                int viewHeight = this.binder.imageView.getHeight();
                int viewVisibility = this.binder.imageView.getVisibility();
                ViewParent parent = this.binder.imageView.getParent();
                Throwable throwable = err.throwable;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("image load failed url=");
                stringBuilder.append(fallback);
                stringBuilder.append(" viewSize=");
                stringBuilder.append(viewWidth);
                stringBuilder.append("x");
                stringBuilder.append(viewHeight);
                stringBuilder.append(" viewVisibility=");
                stringBuilder.append(viewVisibility);
                stringBuilder.append(" hostVisibility=");
                Integer parentTag = null;
                // Parent visibility is logged only when the parent is a View; otherwise null is
                // appended.
                View view = parent instanceof View ? (View) parent : null;
                if (view != null) {
                    parentTag = Integer.valueOf(view.getVisibility());
                }
                stringBuilder.append(parentTag);
                stringBuilder.append(" err=");
                stringBuilder.append(throwable);
                Log.e("AdMediaBinder", stringBuilder.toString());
                AdMediaBinder adMediaBinder = this.binder;
                // fallbackShown limits the retry to one: the first failure sets it and enqueues a
                // new request, and later failures take the give-up branch.
                if (!adMediaBinder.fallbackShown) {
                    adMediaBinder.fallbackShown = true;
                    String fallbackUrl = this.url;
                    Log.i("AdMediaBinder", new StringBuilder().append("animated decode failed, fallback to static bitmap url=").append(fallbackUrl).toString());
                    ImageView imageView = adMediaBinder.imageView;
                    AppHelpers helpers = AdMediaBinder.loaderCache;
                    Context context = imageView.getContext();
                    ImageLoader imageLoader = AdMediaBinder.animatedImageLoader;
                    // The shared loader is created lazily from the application context, so it does
                    // not keep this view's context; it is checked again under the lock so that a
                    // thread which waited does not build a second one.
                    if (imageLoader == null) {
                        synchronized (helpers) {
                            imageLoader = AdMediaBinder.animatedImageLoader;
                            if (imageLoader == null) {
                                Context applicationContext = context.getApplicationContext();
                                imageLoader = helpers.createClientWithRespectPerformance(applicationContext);
                                AdMediaBinder.animatedImageLoader = imageLoader;
                            }
                        }
                    }
                    ImageRequestBuilder builder = new ImageRequestBuilder(imageView.getContext());
                    builder.data = fallbackUrl;
                    builder.target(imageView);
                    // The retry disables caching and, when the binder has a positive corner
                    // radius, adds a rounded-corners transformation with that radius.
                    builder.cachePolicy = CachePolicy.DISABLED;
                    if (adMediaBinder.radius > 0.0f) {
                        builder.transformations = ListUtils.copyOf(ArrayUtils.toList(new Transformation[]{new RoundedCornersTransformation(adMediaBinder.radius)}));
                    }
                    // The retry reports to an ImageRequestListener of type 2 rather than to this
                    // callback.
                    builder.listener = new ImageRequestListener(adMediaBinder, fallbackUrl, fallbackUrl, 2);
                    ImageLoader imageLoader2 = imageLoader;
                    imageLoader2.enqueue(builder.build());
                } else {
                    // Give-up path: clear the image, hide the placeholder, signal completion, then
                    // run the optional onNoMedia callback.
                    AdMediaBinder.resetImage(adMediaBinder);
                    adMediaBinder.hidePlaceholder();
                    adMediaBinder.notifyComplete();
                    Action callback = adMediaBinder.onNoMedia;
                    if (callback != null) {
                        callback.invoke();
                    }
                }
                return;
            // Common-loader failures log the same details and give up at once, with no retry.
            default:
                String fallback2 = this.url;
                AdMediaBinder adMediaBinder2 = this.binder;
                ImageView imageView2 = adMediaBinder2.imageView;
                int viewWidth2 = imageView2.getWidth();
                int viewHeight2 = imageView2.getHeight();
                int viewVisibility2 = imageView2.getVisibility();
                ViewParent parent2 = imageView2.getParent();
                Throwable throwable2 = err.throwable;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("image load failed url=");
                stringBuilder2.append(fallback2);
                stringBuilder2.append(" viewSize=");
                stringBuilder2.append(viewWidth2);
                stringBuilder2.append("x");
                stringBuilder2.append(viewHeight2);
                stringBuilder2.append(" viewVisibility=");
                stringBuilder2.append(viewVisibility2);
                stringBuilder2.append(" hostVisibility=");
                Integer parentTag2 = null;
                View view2 = parent2 instanceof View ? (View) parent2 : null;
                if (view2 != null) {
                    parentTag2 = Integer.valueOf(view2.getVisibility());
                }
                stringBuilder2.append(parentTag2);
                stringBuilder2.append(" err=");
                stringBuilder2.append(throwable2);
                Log.e("AdMediaBinder", stringBuilder2.toString());
                AdMediaBinder.resetImage(adMediaBinder2);
                adMediaBinder2.hidePlaceholder();
                adMediaBinder2.notifyComplete();
                Action callback2 = adMediaBinder2.onNoMedia;
                if (callback2 != null) {
                    callback2.invoke();
                }
                return;
        }
    }

    @Override
    public void onStart() {
        // Both types only show the binder's placeholder while loading.
        switch (this.type) {
            case 0:
                this.binder.showPlaceholder();
                return;
            default:
                this.binder.showPlaceholder();
                return;
        }
    }
}
