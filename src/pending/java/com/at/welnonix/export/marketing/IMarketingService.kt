package com.at.welnonix.export.marketing

import android.content.Context
import com.at.welnonix.export.marketing.entity.AdItem
import unnamed.AdHost
import unnamed.RouteProvider
import unnamed.RewardCallback

/** 营销模块对外接口。 */
interface IMarketingService : RouteProvider {

    companion object {
        /** 当前营销服务实例。 */
        lateinit var instance: IMarketingService
    }

    override fun init(context: Context)

    /** 拉取单条广告；无可用广告时返回 null。 */
    suspend fun fetchAds(adType: String, placement: String): AdItem?

    /** 拉取广告列表。 */
    suspend fun fetchAdsList(adType: String, placement: String): List<AdItem>

    /** 拉取单条广告，失败时抛出异常。 */
    suspend fun fetchAdsOrThrow(adType: String, placement: String): AdItem

    fun showAdPopup(host: AdHost)

    fun onAdPopupResult(adId: String, action: String, host: AdHost)

    fun onUserLoggedIn(host: AdHost)

    fun showHomeMarketing(host: AdHost)

    fun showAnnouncements(host: AdHost)

    fun preloadConnectionAd()

    fun showConnectionAd(host: AdHost, onFinished: () -> Unit)

    fun cancelConnectionAd(host: AdHost)

    fun onConnectionAdResult(adId: String, action: String, host: AdHost)

    fun showRewardAd(host: AdHost, onReward: RewardCallback)

    fun onAdRewardResult(adId: String, action: String, host: AdHost)

    /** 上报广告事件；[progressPercent] 为可选的播放进度百分比。 */
    fun reportAdEvent(adId: String, eventType: String, ad: AdItem?, progressPercent: Int? = null)
}
