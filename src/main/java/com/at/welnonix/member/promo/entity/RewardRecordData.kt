/*
 * One reward grant record: identifiers, status, timestamps, and traffic limit against bytes used,
 * with remark defaulting to empty.
 */
package com.at.welnonix.member.promo.entity


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class RewardRecordData(
    val id: String,
    val rewardType: String,
    val status: String,
    val sourceType: String,
    val startedAt: Long,
    val expiredAt: Long,
    val trafficLimitBytes: Long,
    val trafficUsedBytes: Long,
    val createdAt: Long,
    val remark: String = ""
)
