/*
 * Declares the marketing module's service, obtained through MarketingServiceProvider. It fetches
 * ads for a type and placement, shows popup, home, announcement, connection and reward ads on a
 * FragmentActivity, receives their results and reports ad events.
 */
package com.at.welnonix.export.marketing

import android.content.Context
import com.at.welnonix.export.marketing.entity.AdItem
import androidx.fragment.app.FragmentActivity
import unnamed.RouteProvider
import unnamed.MarketingServiceProvider

/** 营销模块对外接口。 */
interface IMarketingService : RouteProvider {

    companion object {
        /** The marketing service, through the router's lookup by interface. */
        @JvmStatic
        val instance: IMarketingService
            get() = MarketingServiceProvider.get()
    }

    override fun init(context: Context)

    /** 拉取单条广告；无可用广告时返回 null。 */
    suspend fun fetchAds(adType: String, placement: String): AdItem?

    /** 拉取广告列表。 */
    suspend fun fetchAdsList(adType: String, placement: String): List<AdItem>

    /** 拉取单条广告，失败时抛出异常。 */
    suspend fun fetchAdsOrThrow(adType: String, placement: String): AdItem

    fun showAdPopup(host: FragmentActivity)

    fun onAdPopupResult(adId: String, action: String, host: FragmentActivity)

    fun onUserLoggedIn(host: FragmentActivity)

    fun showHomeMarketing(host: FragmentActivity)

    fun showAnnouncements(host: FragmentActivity)

    fun preloadConnectionAd()

    fun showConnectionAd(host: FragmentActivity, onFinished: () -> Unit)

    fun cancelConnectionAd(host: FragmentActivity)

    fun onConnectionAdResult(adId: String, action: String, host: FragmentActivity)

    fun showRewardAd(host: FragmentActivity, onReward: (AdItem) -> Unit)

    fun onAdRewardResult(adId: String, action: String, host: FragmentActivity)

    /** 上报广告事件；[progressPercent] 为可选的播放进度百分比。 */
    fun reportAdEvent(adId: String, eventType: String, ad: AdItem?, progressPercent: Int? = null)
}
