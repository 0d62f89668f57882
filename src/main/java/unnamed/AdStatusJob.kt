package unnamed

import com.at.welnonix.export.marketing.entity.AdItem
import kotlin.coroutines.Continuation

/** The connection ad's impression (kind 1 with its reward, 2 without). */
class AdStatusJob(
    private val manager: AdConnectionManager,
    private val item: AdItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : MarketingTask() {
    override suspend fun run() {
        runCatching { manager.client.reportAdEvent(item.adId, "impression", item, null) }
    }
}
