package unnamed

import com.at.welnonix.export.marketing.entity.AdItem
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 连接广告管理器：保存待展示的连接广告，并启动相关协程。
 */
class AdConnectionManager(val client: AdRepository) {

    @Volatile
    var ad: AdItem? = null

    /** 每次处理广告时生成的随机 token。 */
    @Volatile
    var token: String? = null

    /** 释放时调用的回调。 */
    var cancelCallback: (() -> Unit)? = null

    val released = AtomicBoolean(false)

    companion object {
        /**
         * 记录广告并生成 token，再启动广告状态与连接广告协程；
         * linked 模式且剩余奖励次数为 0 时，宿主未就绪则放弃。
         */
        fun handleAd(manager: AdConnectionManager, scope: nl1, host: jx0, item: AdItem) {
            manager.ad = item
            val uuid = UUID.randomUUID().toString()
            // The UUID without dashes is 32 hex chars, and the first 16 become the token. For
            // example, "123e4567-e89b-…" gives "123e4567e89b12d3".
            manager.token = StringUtils.take(16, StringContainsKt.replace(uuid, "-", ""))
            // A null remaining count does not count as zero, so that case takes the default
            // launches below.
            if (item.rewardMode == "linked" && item.remainingRewardCount?.let { it == 0 } == true) {
                // The variant jobs start only if the connect was not abandoned. Either way the
                // method returns, so the default launches never run here.
                if (!manager.abandonPendingConnect(host)) {
                    CoroutineBuilders2.launch(scope, dispatch = AdStatusJob(manager, item, null, 2))
                    CoroutineBuilders2.launch(scope, IoDispatcher.dispatcher,
                        MarketingAdConnectJob(manager, host, item, null, 1))
                }
                return
            }
            CoroutineBuilders2.launch(scope, dispatch = AdStatusJob(manager, item, null, 1))
            CoroutineBuilders2.launch(scope, IoDispatcher.dispatcher,
                MarketingAdConnectJob(manager, host, item, null, 0))
        }


        /**
         * 刷新连接广告：拉取 placement 为 connection 的广告，可展示则写入 [ConnectionAdStore]，
         * 视频素材另行预缓存。
         */
        suspend fun refreshConnection(manager: AdConnectionManager) {
            val item = try {
                manager.client.fetchRandomAd("connection", null) as AdItem?
            } catch (e: Exception) {
                AppLogger.log("[Marketing] connection refresh unreachable: ", e.message, null)
                return
            }
            if (isPlayableAd(item)) {
                // isPlayableAd has already rejected null here.
                ConnectionAdStore.saveConnectionAd(item!!)
                if (item.isVideo) {
                    try {
                        // A preload failure is swallowed, so the ad saved above stays stored.
                        VideoCacheManager.preload(item.assetUrl)
                    } catch (ignored: Throwable) {}
                }
            }
        }

        fun isPlayableAd(item: AdItem?): Boolean =
            item != null &&
                !StringUtils.isBlank(item.assetUrl) &&
                (item.mediaKind == "image" || item.mediaKind == "video")

    }

    /**
     * 释放状态。`released.compareAndSet` 保证只执行一次。
     */
    fun reset() {
        if (!released.compareAndSet(false, true)) return
        ad = null
        token = null
        // The fields are cleared before the callback runs, and the callback is dropped so it can
        // fire only once.
        cancelCallback?.invoke()
        cancelCallback = null
    }

    fun abandonPendingConnect(host: jx0): Boolean {
        // This returns false only when both host.R() and host.K are false.
        if (!host.R() && !host.K) return false
        Logger3.log("[Marketing] connection ad host not ready, abandon pending connect", null)
        cancelCallback = null
        // Marking the manager released makes a later reset() return early, so the dropped callback
        // is never invoked.
        released.set(true)
        ad = null
        token = null
        return true
    }

}
