package com.at.welnonix.nav

import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem
import unnamed.JsonClass

/**
 * A JSON object without "items" decodes to an empty list.
 */
@JsonClass(generateAdapter = true)
data class CachedBanners(
    val items: List<BannerItem> = emptyList()
)
