package unnamed

import android.widget.ImageView
import coil.request.ImageRequest
import com.at.arknetprod2.R

/** The app's own helpers that its code reaches under this name. */
object StringUtils {
    /**
     * Shows a site icon: the site's bundled icon, else the default one, which stays as the
     * placeholder and the fallback while an icon URL loads through Coil.
     */
    @JvmStatic
    fun loadIcon(iconRes: Int, imageView: ImageView, iconUrl: String?) {
        val fallback = if (iconRes != 0) iconRes else R.drawable.nav_site_default_icon
        imageView.setImageResource(fallback)
        if (iconUrl.isNullOrBlank()) return
        val request = ImageRequest.Builder(imageView.context).data(iconUrl).placeholder(fallback).error(fallback).target(imageView).build()
        AdMediaBinder.loaderFor(imageView.context).enqueue(request)
    }
}
