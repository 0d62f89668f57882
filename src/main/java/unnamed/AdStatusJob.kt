package unnamed

import androidx.fragment.app.FragmentManager
import com.at.welnonix.export.marketing.entity.AdItem
import kotlin.coroutines.Continuation

/**
 * Coroutine body with two variants chosen by label. Label 0 shows the ad dialog with reward
 * fields. Any other label shows it with reward mode "none" and no reward value or icon.
 */
class MarketingAdConnectJob(
    private val manager: AdConnectionManager,
    private val fragmentManager: FragmentManager,
    private val item: AdItem,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val label: Int,
) : MarketingTask() {
    override suspend fun run() {
        // No dialog is shown when abandonPendingConnect returns true for this fragment manager.
        if (manager.abandonPendingConnect(fragmentManager)) return
        // The tag is "MarketingAdConnection_" plus the ad id, so each ad gets its own tag.
        newConnectionAdDialog(item, label == 0)
            .show(fragmentManager, "MarketingAdConnection_" + item.adId)
    }
}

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
