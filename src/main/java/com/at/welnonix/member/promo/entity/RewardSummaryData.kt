package com.at.welnonix.member.promo.entity

import unnamed.EmptyList2
import unnamed.GenerateJsonAdapter

@GenerateJsonAdapter(
    generateAdapter = true
)
/**
 * Only totalDurationSeconds must be present in JSON. The other two take these defaults when their
 * key is absent, but an explicit null fails.
 */
data class RewardSummaryData(
    val totalDurationSeconds: Long,
    val promotionUserCount: Int = 0,
    val trafficSummaries: List<TrafficSummaryData> = EmptyList2.EMPTY
)
