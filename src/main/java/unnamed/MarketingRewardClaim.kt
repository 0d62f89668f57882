/*
 * Wraps two host calls for a MarketingAdPresenter: a click report whose failures runCatching
 * swallows, and a reward claim run on Dispatchers.IO that logs the returned status and daily count
 * on success, and logs and shows a toast on failure.
 */
package unnamed

import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.marketing.entity.RewardClaimData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

internal suspend fun MarketingAdPresenter.reportAdClick(sessionId: String, item: AdItem) {
    runCatching { host.reportAdEvent(sessionId, "click", item, null) }
}

/**
 * 广告奖励领取请求。
 */
internal suspend fun MarketingAdPresenter.MarketingRewardClaim(item: AdItem, sessionId: String) {
    val r = runCatching { withContext(Dispatchers.IO) { host.rewardClaim(item, sessionId) } }
    r.onSuccess { data: RewardClaimData? ->
        AppLogger.log("[Marketing] popup rewardClaim ok: status=${data?.status} claimedToday=${data?.claimedToday}/${data?.dailyRewardLimit}", null)
    }
    // Cancellation is rethrown so a cancelled caller stops instead of seeing a failure toast.
    r.onFailure { e ->
        if (e is CancellationException) throw e
        AppLogger.log("[Marketing] rewardClaim failed: ${e.message}", null as Throwable?)
        ContinuationUtils.showToast(e.message ?: "领取奖励失败，请稍后重试")
    }
}
