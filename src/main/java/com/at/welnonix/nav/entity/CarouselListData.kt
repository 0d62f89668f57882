/*
 * Wrapper for the carousel list; JSON without a carousels key gives an empty list.
 */
package com.at.welnonix.nav.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class CarouselListData(
    val carousels: List<CarouselDto> = emptyList(),
)
