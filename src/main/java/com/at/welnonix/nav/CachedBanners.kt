/*
 * Holds a cached list of banner items, empty when none are stored.
 */
package com.at.welnonix.nav

import com.squareup.moshi.JsonClass
import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem

@JsonClass(generateAdapter = true)
data class CachedBanners(
    val items: List<BannerItem> = emptyList()
)
