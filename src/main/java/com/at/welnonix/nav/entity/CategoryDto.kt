/*
 * Category record whose three fields must all be present in JSON.
 */
package com.at.welnonix.nav.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class CategoryDto(
    val id: String,
    val name: String,
    val weight: Int,
)
