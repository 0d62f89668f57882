/*
 * Pairs a category identifier with its display name, both required.
 */
package com.at.welnonix.nav


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class CategoryItem(val id: String, val name: String)
