package com.at.welnonix.marketing.entity

import unnamed.GenerateJsonAdapter

/**
 * Both fields have defaults, so either JSON key may be absent.
 */
@GenerateJsonAdapter(generateAdapter = true)
data class AdDeliveryData(
    val ad: AdDto? = null,
    val ads: List<AdDto> = emptyList(),
)
