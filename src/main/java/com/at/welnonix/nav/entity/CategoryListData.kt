/*
 * Holds the category list, which defaults to empty when the key is absent.
 */
package com.at.welnonix.nav.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryListData(
    val categories: List<CategoryDto> = emptyList()
)
