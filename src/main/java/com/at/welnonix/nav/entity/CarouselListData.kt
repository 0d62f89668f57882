package com.at.welnonix.nav.entity

import unnamed.tc1

/**
 * A missing carousels key yields an empty list instead of failing.
 */
@tc1(generateAdapter = true)
data class CarouselListData(
    val carousels: List<CarouselDto> = emptyList(),
)
