/*
 * NavCatalog is a Moshi-serialized snapshot holding categories, all sites, hot sites and a
 * completed flag, and every field has a default.
 */
package com.at.welnonix.nav

import com.squareup.moshi.JsonClass
import com.at.welnonix.nav.entity.NavSite

class NavCatalogStore {
    @JsonClass(generateAdapter = true)
    data class NavCatalog(
        val categories: List<CategoryItem> = emptyList(),
        val allSites: List<NavSite> = emptyList(),
        val hotSites: List<NavSite> = emptyList(),
        val completed: Boolean = false,
    )
}
