/*
 * NavDefaultHome is a Moshi-serialized home payload of banners, categories, hot sites and sites,
 * each defaulting to empty.
 */
package com.at.welnonix.nav

import com.squareup.moshi.JsonClass
import com.at.welnonix.nav.adapter.BannerAdapter.BannerItem

@JsonClass(generateAdapter = true)
data class NavDefaultHome(
    val banners: List<BannerItem> = emptyList(),
    val categories: List<CategoryItem> = emptyList(),
    val hotSites: List<SiteItem> = emptyList(),
    val sites: List<SiteItem> = emptyList()
)
