package unnamed

import com.at.welnonix.export.marketing.entity.AdItem

/** Reports a click (types 0 and 1) or an impression (other types) for [ad], ignoring failures. */
internal suspend fun sendAdEvent(eventType: Int, ad: AdItem, adRepository: AdLoadState) {
    val eventName = if (eventType < 2) "click" else "impression"
    // runCatching drops every exception, cancellation included, so reporting never fails the
    // caller.
    runCatching { adRepository.loader.reportAdEvent(ad.adId, eventName, ad, null) }
}
