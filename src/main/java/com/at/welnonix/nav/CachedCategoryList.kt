/*
 * Holds a cached list of category items, empty by default.
 */
package com.at.welnonix.nav


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class CachedCategoryList(
    val items: List<CategoryItem> = emptyList()
)
