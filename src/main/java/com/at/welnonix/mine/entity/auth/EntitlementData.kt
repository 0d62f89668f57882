/*
 * Describes a plan entitlement. Every field has a default, so a JSON object that lacks some or all
 * of them still decodes.
 */
package com.at.welnonix.mine.entity.auth


import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
data class EntitlementData(
    val entitlementType: String = "",
    val planName: String = "",
    val allowConnect: Boolean = false,
    val expiredAt: Long = 0L,
    val periodicReset: Boolean = false,
    val remainingDurationSeconds: Long = 0L,
    val unlimitedTraffic: Boolean = false,
    val trafficRemainingBytes: Long = 0L,
)
