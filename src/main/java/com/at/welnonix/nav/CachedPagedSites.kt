/*
 * Holds one cached page of sites plus a flag for more pages.
 */
package com.at.welnonix.nav

import com.squareup.moshi.JsonClass
import com.at.welnonix.nav.entity.NavSite

@JsonClass(generateAdapter = true)
data class CachedPagedSites(
    val items: List<NavSite> = emptyList(),
    val hasMore: Boolean = false
)
