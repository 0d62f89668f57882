/*
 * Holds one navigation site entry: the five leading strings are required, and the other properties
 * fall back to declared defaults when they are absent from JSON.
 */
package com.at.welnonix.nav.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class NavSite(
    val id: String,
    val name: String,
    val url: String,
    val description: String,
    val category: String,
    val rank: Int = 0,
    val iconRes: Int = 0,
    val iconUrl: String? = null,
    val recommended: Boolean = false,
    val categoryId: String = ""
)
