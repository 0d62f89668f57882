package unnamed

import com.at.welnonix.export.marketing.entity.AdItem
import kotlin.random.Random

/**
 * A display-ad slot's pick: the candidate's index and whether it differs from the ad last shown.
 * [pickWeightedAd] moved here from WelnoNixHelper (a merged file that waits), for the mine tab's
 * banner, its only caller.
 */
data class AdSelection(val index: Int, val shouldSwitch: Boolean) {

    companion object {
        /**
         * 加权随机选择广告
         *
         * 选择算法:
         * 1. 节流窗口内: 如果上次展示的广告仍在列表中 → 重复展示同一个
         * 2. 否则: 过滤 weight > 0 的有效条目 → 尽量排除上次 → 按权重加权随机
         * 3. 降级: 无有效条目 → 轮询下一个
         *
         * @param ads                  所有广告条目
         * @param lastShownAdId        上次展示的广告 ID
         * @param lastSwitchTimeMs     上次切换时间 (毫秒)
         * @param nowMs                当前时间 (毫秒)
         * @param minIntervalMs        最小切换间隔 (毫秒)
         * @return 选中索引 + 是否与上次不同的条目 (索引, 是否切换)
         */
        @JvmStatic
        fun pickWeightedAd(
            ads: List<AdItem>,
            lastShownAdId: String?,
            lastSwitchTimeMs: Long,
            nowMs: Long,
            minIntervalMs: Long
        ): AdSelection? {
            if (ads.isEmpty()) return null
            // A single ad is always index 0 and never counts as a switch.
            if (ads.size == 1) return AdSelection(0, false)

            // 从上次展示的 ID 定位上次索引
            val lastShownIdx = ads.indexOfFirst { it.adId == lastShownAdId }

            // 节流窗口: 上次广告仍有效则重复展示
            if (lastSwitchTimeMs > 0 && (nowMs - lastSwitchTimeMs) < minIntervalMs && lastShownIdx >= 0) {
                return AdSelection(lastShownIdx, false)
            }

            var candidates = ads.withIndex().filter { it.value.weight > 0 }
            val selectedIdx: Int
            if (candidates.isNotEmpty()) {
                // 排除上次展示的条目（若仍有其他候选）
                val others = candidates.filter { it.index != lastShownIdx }
                if (others.isNotEmpty()) {
                    candidates = others
                }
                val totalWeight = candidates.sumOf { it.value.weight.toLong() }
                // Random.nextLong throws on a bound that is not positive, so the total is kept at
                // 1 or more.
                val adjustedTotal = if (totalWeight < 1L) 1L else totalWeight
                // Worked example: weights 3 and 1 give a total of 4 and r in [0, 4). r = 0..2
                // picks the first entry and r = 3 picks the second, so the odds are 3:1.
                var r = Random.nextLong(adjustedTotal)
                // This default is used only if the loop never drives r below zero.
                var picked = candidates.last().index
                for (candidate in candidates) {
                    r -= candidate.value.weight.toLong()
                    if (r < 0) {
                        picked = candidate.index
                        break
                    }
                }
                selectedIdx = picked
            } else {
                // 无有效条目 → 降级轮询
                selectedIdx = (lastShownIdx + 1) % ads.size
            }

            // 选中索引跟上次一样，不算切换
            if (selectedIdx == lastShownIdx) return AdSelection(selectedIdx, false)
            return AdSelection(selectedIdx, true)
        }
    }
}
