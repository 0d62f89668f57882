/*
 * Describes the reward attached to an ad, where every property has a default. displayValueUnit
 * formats that reward as a value and unit label for display: traffic in binary megabytes or
 * gigabytes, duration in days or hours.
 */
package com.at.welnonix.export.marketing.entity

import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = true)
data class AdRewardSummary(
    val rewardType: String = "",
    val name: String = "",
    val rewardDurationDays: Int = 0,
    val rewardTrafficBytes: Long = 0L,
    val rewardDurationHours: Int = 0,
) {
    /**
     * Null means nothing to show: an unknown type, or zero or negative amounts. Examples:
     * 1610612736 bytes gives "1.50" GB, 524288000 bytes gives "500" MB, and 48 hours gives "2"
     * days, while 36 hours stays "36" hours. A positive day count wins over hours. Locale.US keeps
     * the decimal separator a dot.
     */
    fun displayValueUnit(): Pair<String, String>? = when {
        rewardType == "traffic" -> when {
            rewardTrafficBytes >= GB -> "%.2f".format(Locale.US, rewardTrafficBytes.toDouble() / GB) to "GB"
            rewardTrafficBytes > 0 -> rewardTrafficBytes.toDouble().div(MB).let {
                if (it % 1.0 == 0.0) it.toLong().toString() else "%.2f".format(Locale.US, it)
            } to "MB"
            else -> null
        }
        rewardType == "duration" -> when {
            rewardDurationDays > 0 -> rewardDurationDays.toString() to "天"
            rewardDurationHours >= 24 && rewardDurationHours % 24 == 0 -> (rewardDurationHours / 24).toString() to "天"
            rewardDurationHours > 0 -> rewardDurationHours.toString() to "小时"
            else -> null
        }
        else -> null
    }

    private companion object {
        const val MB = 1024L * 1024
        const val GB = MB * 1024
    }
}
