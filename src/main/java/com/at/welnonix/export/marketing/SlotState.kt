/*
 * Holds one slot's last shown ad ID and lastSwitchMs timestamp, read and written by
 * AdRotationStore_SlotStateJsonAdapter.
 */
package com.at.welnonix.export.marketing


import com.squareup.moshi.JsonClass
/** 单槽位轮换状态快照（只读）。 */
@JsonClass(generateAdapter = true)
data class `AdRotationStore$SlotState`(
    val lastAdId: String,
    val lastSwitchMs: Long,
) {
    override fun toString(): String = "SlotState(lastAdId=$lastAdId, lastSwitchMs=$lastSwitchMs)"
}
