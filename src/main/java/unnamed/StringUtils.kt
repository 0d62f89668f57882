package unnamed

import android.widget.ImageView
import com.at.arknetprod2.R

/** The app's own helpers that its code reaches under this name. */
object StringUtils {
    /**
     * Shows a site icon: the site's bundled icon, else the default one. Icons by URL wait for an
     * image loader in the build (iconUrl is not loaded).
     */
    @JvmStatic
    fun loadIcon(iconRes: Int, imageView: ImageView, iconUrl: String?) {
        imageView.setImageResource(if (iconRes != 0) iconRes else R.drawable.nav_site_default_icon)
    }
}
