package unnamed

import android.widget.ImageView
import coil.request.ImageRequest

/** The app's own helpers that its code reaches under this name. */
object AppRuntime {
    /** The session's view model: the user, the login and the billing policy. */
    @JvmStatic
    fun userViewModel(): UserSessionManager = UserSessionManager.instance

    /** Loads [url] into [imageView] with the app's image loader; null clears the view. */
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?) {
        if (url == null) {
            imageView.setImageDrawable(null)
            return
        }
        AdMediaBinder.loaderFor(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context).data(url).target(imageView).build()
        )
    }
}
