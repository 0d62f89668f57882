/*
 * SiteItem describes one site for Moshi. The generated adapter requires id, name and url, while
 * the other fields take their defaults when absent.
 */
package com.at.welnonix.nav


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class SiteItem(
    val id: String,
    val name: String,
    val url: String,
    val description: String = "",
    val iconRes: Int = 0,
    val iconUrl: String? = null,
    val recommended: Boolean = false,
    val categoryId: String = ""
)
