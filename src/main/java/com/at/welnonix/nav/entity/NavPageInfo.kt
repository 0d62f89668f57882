/*
 * Holds paging counters, all three of them required integers.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavPageInfo(
    val total: Int,
    val page: Int,
    val pageSize: Int,
)
