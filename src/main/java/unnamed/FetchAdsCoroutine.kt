/*
 * Requests ad delivery for one placement and turns the reply into AdItem values, either a single
 * ad or a list. Both paths call the same endpoint and return null after logging a failed response
 * or any thrown error. Ads that are not popups are always converted. A popup is kept only when
 * AdShownTracker.shouldShowAd accepts its id, its popupMode and the current login state.
 */
package unnamed

import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.marketing.http.isOk

internal class FetchAdsCoroutine(
    private val repository: AdRepository,
    private val placement: String,
    private val adId: String?
) {
    suspend fun fetchAd(): AdItem? = try {
        // The adType parameter gets placement and the placement parameter gets adId. A null, empty
        // or whitespace-only adId is sent as null.
        val response = repository.api.getAdsDelivery(
            channelCode = ApiHosts.channelCode,
            clientType = "mobile",
            adType = placement,
            placement = adId?.takeIf { it.isNotBlank() }
        )

        if (!response.isOk()) {
            AppLogger.log("[Marketing] ads($placement) fail: ${response.msg}", null)
            null
        } else {
            val dto = response.data?.ad
            // A successful reply with no ad also gives null, so callers cannot tell it apart from
            // a failure.
            if (dto == null) {
                null
            } else if (dto.adType != "popup") {
                // 非弹窗广告，直接转换返回
                repository.toAdItem(dto)
            } else {
                // 弹窗广告，检查是否应该展示
                if (AdShownTracker.shouldShowAd(
                        dto.adId,
                        dto.popupMode,
                        MineServiceLocator.get().isLoggedIn
                    )
                ) {
                    repository.toAdItem(dto)
                } else {
                    null
                }
            }
        }
    } catch (t: Throwable) {
        AppLogger.log("[Marketing] ads($placement) error: ${t.message}", null)
        null
    }

    suspend fun fetchAdList(): List<AdItem>? = try {
        val response = repository.api.getAdsDelivery(
            channelCode = ApiHosts.channelCode,
            clientType = "mobile",
            adType = placement,
            placement = adId?.takeIf { it.isNotBlank() }
        )

        if (!response.isOk()) {
            AppLogger.log("[Marketing] ads list($placement) fail: ${response.msg}", null)
            null
        } else {
            // The ads list is used when it is non-empty. Otherwise the single ad is wrapped in a
            // list, or the result is empty. For example, an empty ads list with ad present gives a
            // one-item list.
            val dtoList = response.data?.ads?.takeIf { it.isNotEmpty() }
                ?: response.data?.ad?.let { listOf(it) }
                ?: emptyList()
            // Rejected popups are dropped and order is kept. An empty list therefore means success
            // with nothing to show, while null means failure.
            dtoList.mapNotNull { dto ->
                if (dto.adType != "popup") {
                    repository.toAdItem(dto)
                } else if (AdShownTracker.shouldShowAd(
                        dto.adId,
                        dto.popupMode,
                        MineServiceLocator.get().isLoggedIn
                    )
                ) {
                    repository.toAdItem(dto)
                } else {
                    null
                }
            }
        }
    } catch (t: Throwable) {
        AppLogger.log("[Marketing] ads list($placement) error: ${t.message}", null)
        null
    }
}
