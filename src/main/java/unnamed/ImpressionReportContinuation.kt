/*
 * Reports an impression event for the ad and ignores any failure of the call.
 */
package unnamed

import com.at.welnonix.export.marketing.entity.AdItem

/**
 * 曝光上报
 */
suspend fun reportImpression(host: MarketingAdPresenter, ad: AdItem) {
    runCatching {
        host.host.reportAdEvent(ad.adId, "impression", ad, null)
    }
}
