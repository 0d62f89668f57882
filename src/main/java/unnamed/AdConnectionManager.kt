/*
 * Holds the connection ad being handled and a short request token, and starts the ad status and
 * connect coroutines for it. handleAd writes currentAd and requestToken first, then launches both
 * jobs with mode numbers that depend on the reward state. finish and abandonPendingConnect both
 * clear those fields and set isCancelled, the shared flag that lets a cleanup run its callback at
 * most once. refreshConnection and isPlayableAd fetch and filter an ad for ConnectionAdStore
 * without touching any instance state.
 */
package unnamed

import com.at.welnonix.export.marketing.entity.AdItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 连接广告管理器：保存待展示的连接广告，并启动相关协程。
 */
class AdConnectionManager(val client: AdRepository) {

    @Volatile
    var currentAd: AdItem? = null

    /** 每次处理广告时生成的随机 token。 */
    @Volatile
    var requestToken: String? = null

    /** 释放时调用的回调。 */
    var onFinished: (() -> Unit)? = null

    /**
     * Set through compareAndSet by finish and unconditionally by abandonPendingConnect; it is
     * never reset here, so a manager cannot finish twice.
     */
    val isCancelled = AtomicBoolean(false)

    companion object {
        /**
         * 记录广告并生成 token，再启动广告状态与连接广告协程；
         * linked 模式且剩余奖励次数为 0 时，宿主未就绪则放弃。
         */
        fun handleAd(manager: AdConnectionManager, scope: LifecycleCoroutineScope, host: FragmentManager, item: AdItem) {
            manager.currentAd = item
            val uuid = UUID.randomUUID().toString()
            // A UUID string has 36 characters; removing the four hyphens leaves 32 hex digits, of
            // which the first 16 are kept.
            manager.requestToken = uuid.replace("-", "").take(16)
            // A null remainingRewardCount yields null, which is not true, so only an explicit 0
            // takes the linked branch.
            if (item.rewardMode == "linked" && item.remainingRewardCount?.let { it == 0 } == true) {
                if (!manager.abandonPendingConnect(host)) {
                    scope.launch { AdStatusJob(manager, item, null, 2).run() }
                    scope.launch(block = MarketingAdConnectJob(manager, host, item, null, 1) as suspend CoroutineScope.() -> Unit)
                }
                // Returns whether or not the jobs were launched, so the normal launches below
                // never also run for this ad.
                return
            }
            scope.launch { AdStatusJob(manager, item, null, 1).run() }
            scope.launch(block = MarketingAdConnectJob(manager, host, item, null, 0) as suspend CoroutineScope.() -> Unit)
        }


        /**
         * 刷新连接广告：拉取 placement 为 connection 的广告，可展示则写入 [ConnectionAdStore]，
         * 视频素材另行预缓存。
         */
        suspend fun refreshConnection(manager: AdConnectionManager) {
            val item = try {
                manager.client.fetchRandomAd("connection", null)
            } catch (e: Exception) {
                AppLogger.log("[Marketing] connection refresh unreachable: ", e.message, null)
                return
            }
            if (isPlayableAd(item)) {
                // The ad is saved before preloading, so a failed preload does not undo the save.
                ConnectionAdStore.saveConnectionAd(item!!)
                if (item.isVideo) {
                    try {
                        VideoCacheManager.preload(item.assetUrl)
                    } catch (ignored: Throwable) {}
                }
            }
        }

        fun isPlayableAd(item: AdItem?): Boolean =
            item != null &&
                !item.assetUrl.isBlank() &&
                (item.getMediaKind() == "image" || item.getMediaKind() == "video")

    }

    /**
     * 释放状态。`released.compareAndSet` 保证只执行一次。
     */
    fun finish() {
        if (!isCancelled.compareAndSet(false, true)) return
        currentAd = null
        requestToken = null
        val callback = onFinished
        onFinished = null
        callback?.invoke()
    }

    fun abandonPendingConnect(host: FragmentManager): Boolean {
        if (!host.isStateSaved && !host.isDestroyed) return false
        AppLogger.log("[Marketing] connection ad host not ready, abandon pending connect", null)
        onFinished = null
        // Marking the manager cancelled makes a later finish() return early, so the dropped callback
        // is never invoked.
        isCancelled.set(true)
        currentAd = null
        requestToken = null
        return true
    }

}
