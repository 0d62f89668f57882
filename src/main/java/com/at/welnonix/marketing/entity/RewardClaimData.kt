/*
 * Immutable reward-claim record that Moshi reads and writes through a matching adapter class.
 */
package com.at.welnonix.marketing.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class RewardClaimData(
    val claimId: String,
    val eventId: String,
    val dailyRewardLimit: Int,
    val claimedToday: Int,
    val status: String
)
