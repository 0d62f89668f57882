/*
 * Loads a default navigation home from a bundled JSON asset once per process and hands out copies
 * with default drawables filled in. copyWithDefaults returns null until loadFromAssets has
 * succeeded. The Moshi adapter is built on the first load.
 */
package unnamed

import android.content.Context
import com.at.welnonix.nav.NavDefaultHome

object NavDefaultHomeLoader {

    @Volatile
    var defaultHome: NavDefaultHome? = null
        private set
    @Volatile
    private var loaded = false
    private val moshiLazy = lazy { ApiFactory.moshi }
    private val navHomeAdapterLazy = lazy { moshiLazy.value.adapter(NavDefaultHome::class.java) }

    fun loadFromAssets(context: Context) {
        // The flag is set before parsing, so a failed load is not retried. After a failure,
        // defaultHome stays null.
        if (loaded) return
        loaded = true
        val result = runCatching {
            val json = context.assets.open(NAV_DEFAULT_ASSET_PATH).bufferedReader().use { reader ->
                reader.readText()
            }
            navHomeAdapterLazy.value.fromJson(json)
        }
        result.onFailure {
            AppLogger.warn("[NavDefault] load asset fail: ", it.message, null)
        }
        defaultHome = result.getOrNull()
    }

    fun copyWithDefaults(): NavDefaultHome? {
        val home = defaultHome ?: return null
        // A home whose banners, categories and hot sites are all empty is treated as absent.
        if (home.banners.isEmpty() && home.categories.isEmpty() && home.hotSites.isEmpty()) {
            return null
        }
        return home.copy(
            banners = home.banners.map {
                // Every banner's backgroundRes is overwritten with the bundled default.
                it.copy(backgroundRes = com.at.arknetprod2.R.drawable.nav_banner_default)
            },
            hotSites = home.hotSites.map { site ->
                when {
                    // A site keeps its explicit iconRes, or its iconUrl if it has one. Only a site
                    // with neither gets the default icon.
                    site.iconRes != 0 -> site
                    site.iconUrl.isNullOrEmpty() ->
                        site.copy(iconRes = com.at.arknetprod2.R.drawable.nav_site_default_icon)
                    else -> site
                }
            }
        )
    }

    private const val NAV_DEFAULT_ASSET_PATH = "nav_default_home.json"
}
