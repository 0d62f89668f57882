/*
 * Pairs a source type with its byte total; both fields are required in JSON.
 */
package com.at.welnonix.member.promo.entity


import com.squareup.moshi.JsonClass
@JsonClass(
    generateAdapter = true
)
data class TrafficSummaryData(
    val sourceType: String,
    val totalTrafficBytes: Long
)
