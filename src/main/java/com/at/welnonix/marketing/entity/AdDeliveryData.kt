/*
 * Carries an optional single ad and a list of ads that defaults to empty.
 */
package com.at.welnonix.marketing.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class AdDeliveryData(
    val ad: AdDto? = null,
    val ads: List<AdDto> = emptyList(),
)
