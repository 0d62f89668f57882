package unnamed

import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.export.marketing.entity.AdRewardSummary
import com.at.welnonix.marketing.entity.AdDto
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Advertisement data repository
 *
 * Fetches ad configs and reports ad events.
 */
class AdRepository {

    /**
     * The API is resolved on first use, not when the repository is built.
     */
    private val api by lazy { AppDependencyProvider.notificationApi }

    /** Session ID generated per repository instance, sent with event reports */
    private val sessionId: String = UUID.randomUUID().toString().replace("-", "").take(16)

    /**
     * Fetch a single ad config
     * Returns null on failure
     */
    suspend fun fetchAd(adKey: String, session: String): AdItem? {
        val item = withContext(Dispatchers.IO) {
            // Request and mapping failures yield null instead of throwing; a null response is also
            // null.
            runCatching { api.getAd(adKey, session)?.toAdItem() }.getOrNull()
        }
        if (item != null) {
            // Jump hosts are reported only for a non-null item, after leaving the IO dispatcher.
            CommonUtils.reportJumpHosts(listOf(item))
        }
        return item
    }

    /**
     * Fetch ad config list
     */
    suspend fun fetchAdList(adKey: String, session: String): List<AdItem>? {
        val list = withContext(Dispatchers.IO) {
            runCatching { api.getAdList(adKey, session)?.map { it.toAdItem() } }.getOrNull()
        }
        // Null means failure. An empty list is returned as is but never reported.
        if (!list.isNullOrEmpty()) {
            CommonUtils.reportJumpHosts(list)
        }
        return list
    }

    /**
     * Fetch a random ad
     */
    suspend fun fetchRandomAd(adKey: String, session: String): AdItem? {
        val item = withContext(Dispatchers.IO) {
            runCatching { api.getRandomAd(adKey, session)?.toAdItem() }.getOrNull()
        }
        if (item != null) {
            CommonUtils.reportJumpHosts(listOf(item))
        }
        return item
    }

    /**
     * Report ad event (Impression or Click)
     */
    suspend fun reportAdEvent(
        eventType: String,
        group: String,
        ad: AdItem?,
        duration: Int?
    ) {
        withContext(Dispatchers.IO) {
            // sessionId stays the same for every report from this instance. When ad is null, sn
            // and adType are sent as null.
            try {
                api.reportAdEvent(
                    AdEventRequest(
                        sn = ad?.adId,
                        sessionId = sessionId,
                        eventType = eventType,
                        group = group,
                        adType = ad?.adType,
                        duration = duration
                    )
                )
            } catch (e: Exception) {
                // Reporting is best-effort
            }
        }
    }

    /**
     * When dailyRewardLimit is 0 or less, rewardMode becomes "none" and reward is null, so such
     * ads carry no reward.
     */
    private fun AdDto.toAdItem(): AdItem {
        return AdItem(
            adId = this.adId,
            adType = this.adType,
            placement = this.placement,
            name = this.name,
            contentType = this.contentType,
            assetUrl = this.assetUrl,
            jumpUrl = this.jumpUrl,
            browseDurationSec = this.browseDurationSec,
            popupMode = this.popupMode,
            rewardMode = if (this.dailyRewardLimit > 0) this.rewardMode else "none",
            rewardId = this.rewardId,
            groupId = this.groupId,
            icon = this.icon,
            title = this.title,
            description = this.description,
            dailyRewardLimit = this.dailyRewardLimit,
            reward = this.reward.takeIf { this.dailyRewardLimit > 0 }?.let {
                AdRewardSummary(
                    it.rewardType,
                    it.name,
                    it.rewardDurationDays,
                    it.rewardTrafficBytes,
                    it.rewardDurationHours
                )
            },
            remainingRewardCount = this.remainingRewardCount,
            weight = this.weight
        )
    }
}
