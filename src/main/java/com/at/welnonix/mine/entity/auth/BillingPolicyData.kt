/*
 * Models a response holding an optional Policy whose entitlement, connection, duration, expiry and
 * traffic fields are all nullable and default to null; the annotations ask Moshi to generate
 * adapters for both classes.
 */
package com.at.welnonix.mine.entity.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillingPolicyData(
    val policy: Policy? = null,
) {
    @JsonClass(generateAdapter = true)
    data class Policy(
        val entitlementId: String? = null,
        val entitlementType: String? = null,
        val entitlementName: String? = null,
        val allowConnect: Boolean? = null,
        val periodicReset: Boolean? = null,
        val remainingDurationSeconds: Long? = null,
        val expiredAt: Long? = null,
        val unlimitedTraffic: Boolean? = null,
        val trafficRemainingBytes: Long? = null,
    )
}
