package com.at.welnonix.nav

import com.at.welnonix.nav.entity.NavSite
import unnamed.JsonClass

/**
 * Either key may be absent and falls back to an empty list or false.
 */
@JsonClass(generateAdapter = true)
data class CachedPagedSites(
    val items: List<NavSite> = emptyList(),
    val hasMore: Boolean = false
)
