package unnamed

import com.at.welnonix.nav.SiteItem
import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem

/** The home grid's rows: the banner pager (full width). */
class BannerSection(@JvmField val banners: List<BannerItem>)

/** A section title with its "more" link (full width). */
class SettingsCallback(@JvmField val title: String, @JvmField val settingsAction: () -> Unit)

/** A category cell. */
class HeaderMarker(@JvmField val category: String, @JvmField val headerAction: () -> Unit)

/** A hot-site cell: icon and name. */
class FullSpanMarker(@JvmField val site: SiteItem, @JvmField val spanAction: () -> Unit)
