package com.at.welnonix.export.marketing

import unnamed.GenerateJsonAdapter

/** 单槽位轮换状态快照（只读）。 */
@GenerateJsonAdapter(generateAdapter = true)
data class `AdRotationStore$SlotState`(
    val lastAdId: String,
    val lastSwitchMs: Long,
) {
    /**
     * Written by hand so the output reads SlotState, not the escaped class name.
     */
    override fun toString(): String = "SlotState(lastAdId=$lastAdId, lastSwitchMs=$lastSwitchMs)"
}
