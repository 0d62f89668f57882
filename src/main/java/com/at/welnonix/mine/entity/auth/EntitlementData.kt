package com.at.welnonix.mine.entity.auth

import unnamed.tc1

/**
 * Every field has a default, so an empty JSON object yields a fully defaulted instance.
 */
@tc1(generateAdapter = true)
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
