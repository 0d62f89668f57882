/*
 * Reacts to an ad image load for an AdMediaBinder. On success it reveals the image, starts an
 * animation for type 0, passes the drawable to the click handler and reports completion. On
 * failure it reports the error. A type 0 load that has not fallen back yet is reissued once as
 * type 2 with both caches off. Every other failure shows the placeholder image, reports completion
 * and calls onNoMedia.
 */
package unnamed

import android.graphics.drawable.Animatable
import android.util.Log
import android.view.View
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.ViewSizeResolver
import coil.transform.RoundedCornersTransformation

/**
 * Image-load callback for an AdMediaBinder. Type 0 is the animated (gif) loader path with one
 * static retry; other types go straight to the no-media handling on failure.
 */
class AdImageLoadCallback(
    @JvmField val binder: AdMediaBinder,
    @JvmField val url: String,
    @JvmField val type: Int,
) : ImageRequest.Listener {

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        val imageView = binder.imageView
        binder.hidePlaceholder()
        if (binder.hideImageWhileLoading) {
            imageView.visibility = View.VISIBLE
        }
        // The drawable the view now holds is preferred, so the object started and handed on is the
        // one displayed; the result's drawable is used only if the view has none.
        val drawable = imageView.drawable ?: result.drawable
        // Animated drawables must be started explicitly, or only the first frame shows.
        if (type == 0) (drawable as? Animatable)?.start()
        Log.i("AdMediaBinder", "image loaded type=$type animated=${drawable is Animatable}")
        if (drawable != null) {
            binder.clickHandler?.invoke(drawable)
        }
        binder.notifyComplete()
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        val imageView = binder.imageView
        val parent = imageView.parent as? View
        Log.e(
            "AdMediaBinder",
            "image load failed url=$url viewSize=${imageView.width}x${imageView.height} viewVisibility=${imageView.visibility} hostVisibility=${parent?.visibility} err=${result.throwable}"
        )
        binder.errorHandler?.invoke(url, result.throwable)
        // The animated path retries once as a plain image, read afresh.
        if (type == 0 && !binder.fallbackShown) {
            binder.fallbackShown = true
            Log.i("AdMediaBinder", "animated decode failed, fallback to static bitmap url=$url")
            val builder = ImageRequest.Builder(imageView.context)
                .data(url)
                .target(imageView)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .listener(AdImageLoadCallback(binder, url, 2))
                .size(ViewSizeResolver(imageView.parent as? View ?: imageView))
            if (binder.radius > 0f) {
                builder.transformations(RoundedCornersTransformation(binder.radius))
            }
            AdMediaBinder.loaderFor(imageView.context).enqueue(builder.build())
            return
        }
        // The placeholder image is set before completion, and completion is reported before
        // onNoMedia, the same order as bind's blank-asset case.
        AdMediaBinder.resetImage(binder)
        binder.hidePlaceholder()
        binder.notifyComplete()
        binder.onNoMedia?.invoke()
    }
}
