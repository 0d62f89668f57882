/*
 * Holds a reward summary; JSON without promotionUserCount or trafficSummaries gets 0 or an empty
 * list.
 */
package com.at.welnonix.member.promo.entity

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class RewardSummaryData(
    val totalDurationSeconds: Long,
    val promotionUserCount: Int = 0,
    val trafficSummaries: List<TrafficSummaryData> = emptyList()
)
