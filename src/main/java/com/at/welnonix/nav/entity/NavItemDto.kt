/*
 * Holds one navigation entry, and every property is required and non-null, with no defaults.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NavItemDto(
    val id: String,
    val categoryId: String,
    val iconUrl: String,
    val name: String,
    val description: String,
    val jumpUrl: String,
    val weight: Int,
    val hotSort: Int,
    val recommended: Boolean,
)
