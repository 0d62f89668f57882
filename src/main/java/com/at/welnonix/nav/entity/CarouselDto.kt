/*
 * Carousel entry read from JSON with Moshi; every field except filterable must be present, and
 * filterable defaults to false.
 */
package com.at.welnonix.nav.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class CarouselDto(
    val id: String,
    val name: String,
    val clientType: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val imageUrl: String,
    val jumpUrl: String,
    val weight: Int,
    val filterable: Boolean = false,
)
