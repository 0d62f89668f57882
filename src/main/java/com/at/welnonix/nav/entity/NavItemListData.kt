/*
 * Holds a page of navigation items with optional paging info.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavItemListData(
    val items: List<NavItemDto> = emptyList(),
    val page: NavPageInfo? = null
)
