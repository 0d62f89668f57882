package unnamed

import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.export.marketing.entity.AdRewardSummary
import com.at.welnonix.marketing.entity.AdDto
import com.at.welnonix.marketing.entity.AdEventReq
import com.at.welnonix.marketing.entity.AnnouncementDto
import com.at.welnonix.marketing.entity.RewardClaimData
import com.at.welnonix.marketing.entity.RewardClaimReq
import com.at.welnonix.marketing.http.isOk
import com.at.welnonix.marketing.http.marketingApiService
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
    val api by lazy { marketingApiService() }

    /** Session ID generated per repository instance, sent with event reports */
    private val sessionId: String = UUID.randomUUID().toString().replace("-", "").take(16)

    /**
     * Fetch a single ad config
     * Returns null on failure
     */
    suspend fun fetchAd(adKey: String, session: String?): AdItem? {
        val item = withContext(Dispatchers.IO) {
            // Request and mapping failures yield null instead of throwing; a null response is also
            // null.
            FetchAdsCoroutine(this@AdRepository, adKey, session).fetchAd()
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
    suspend fun fetchAdList(adKey: String, session: String?): List<AdItem>? {
        val list = withContext(Dispatchers.IO) {
            FetchAdsCoroutine(this@AdRepository, adKey, session).fetchAdList()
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
    suspend fun fetchRandomAd(adKey: String, session: String?): AdItem? {
        val item = withContext(Dispatchers.IO) {
            FetchAdsCoroutine(this@AdRepository, adKey, session).fetchAdList()?.let { pickWeighted(it) }
        }
        if (item != null) {
            CommonUtils.reportJumpHosts(listOf(item))
        }
        return item
    }

    /**
     * Report ad event (impression, click, progress quarters, complete). A progress event names its
     * quarter in the event type ("progress_25").
     */
    suspend fun reportAdEvent(
        adId: String,
        eventType: String,
        ad: AdItem?,
        progressPercent: Int?
    ) {
        withContext(Dispatchers.IO) {
            // sessionId names this repository's events, so a repeated report of one event can be
            // told apart from a new one.
            val type = if (progressPercent != null) "${eventType}_$progressPercent" else eventType
            try {
                api.reportAdEvent(AdEventReq(adId = ad?.adId ?: adId, eventType = type, eventId = "$sessionId-$type"))
            } catch (e: Exception) {
                // Reporting is best-effort
            }
        }
    }

    /** Like [fetchAd], but a failed request throws instead of answering null. */
    suspend fun fetchAdOrThrow(adType: String, placement: String): AdItem {
        val response = withContext(Dispatchers.IO) { api.getAdsDelivery(ApiHosts.channelCode, "mobile", adType, placement) }
        if (!response.isOk()) throw IllegalStateException(response.msg)
        val dto = response.data?.ad ?: throw NoSuchElementException("no ad for $adType/$placement")
        return toAdItem(dto)
    }

    /** Claims the reward of [item]; [clientClaimId] makes a repeated claim count once. */
    suspend fun rewardClaim(item: AdItem, clientClaimId: String): RewardClaimData? {
        val response = api.claimReward(RewardClaimReq(item.groupId, item.adId, clientClaimId))
        if (!response.isOk()) throw IllegalStateException(response.msg)
        return response.data
    }

    /** The announcements in force; null when the request fails. */
    suspend fun fetchAnnouncements(): List<AnnouncementDto>? = withContext(Dispatchers.IO) {
        runCatching {
            val response = api.getAnnouncements(ApiHosts.channelCode.ifEmpty { null })
            if (response.isOk()) response.data?.announcements.orEmpty() else null
        }.getOrNull()
    }

    /** One ad of [ads], each as likely as its weight (all alike when no weight is set). */
    private fun pickWeighted(ads: List<AdItem>): AdItem? {
        if (ads.isEmpty()) return null
        val total = ads.sumOf { maxOf(it.weight, 0) }
        if (total <= 0) return ads.random()
        var roll = (Math.random() * total).toInt()
        for (ad in ads) {
            roll -= maxOf(ad.weight, 0)
            if (roll < 0) return ad
        }
        return ads.last()
    }

    /**
     * When dailyRewardLimit is 0 or less, rewardMode becomes "none" and reward is null, so such
     * ads carry no reward.
     */
    @JvmName("adItemOf")
    fun toAdItem(dto: AdDto): AdItem = dto.toAdItem()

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
