/*
 * Startup warm-up tasks. Calling run on a constant dispatches to exactly one cache or service call
 * and returns that call's result, or Unit where the branch produces Unit. Most branches let
 * failures propagate. Only REFRESH_AUTH_CONFIG catches them, logging the failure and passing
 * cancellation through. The constants carry no ordering of their own, so which tasks run and in
 * what order is up to the caller.
 */
package unnamed

import com.at.welnonix.export.main.IMainService
import com.at.welnonix.export.marketing.IMarketingService
import com.at.welnonix.export.mine.IMineService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import java.util.concurrent.CancellationException

/**
 * 应用启动阶段的预热任务。
 */
internal enum class StartupTasksJob {
    /** 预热初始化缓存，并预取视频广告素材 */
    WARM_INIT_CONFIG,

    /** 刷新认证配置，失败时仅记录日志 */
    REFRESH_AUTH_CONFIG,

    /** 拉取展示位广告列表 */
    WARM_AD_CACHE,

    /** 加载用户信息 */
    LOAD_USER_STATE,

    /** 刷新计费策略配置 */
    WARM_BILLING_CACHE,

    /** 查询 free 节点列表 */
    WARM_FREE_NODE_CACHE,

    /** 查询 pro 节点列表 */
    WARM_PRO_NODE_CACHE,

    /** 探测主服务器可达性 */
    PROBE_MAIN_SERVER,
    ;

    /**
     * 执行当前任务。
     */
    suspend fun run(): Any? {
        return when (this) {
            WARM_INIT_CONFIG -> {
                // The warm-up must finish before the auth refresh. Only after both does the cached
                // splash ad get checked for a video to prefetch.
                suspendCoroutineUninterceptedOrReturn<Any?> { InitializationCache.warmUp(it) }
                // Referencing the object forces its initialisation before the auth refresh runs.
                BaseUrlManager
                // This branch has no catch, so an auth refresh failure here propagates out of run.
                withContext(Dispatchers.Default) { IMainService.get().refreshAuthConfiguration() }
                val ad = InitializationCache.splashAdFlow.value as com.at.welnonix.export.marketing.entity.AdItem?
                if (ad != null && ad.isVideo && ad.assetUrl.isNotBlank()) {
                    VideoCacheManager.prefetch(ad.assetUrl)
                }
                Unit
            }
            REFRESH_AUTH_CONFIG -> {
                try {
                    IMainService.get().refreshAuthConfiguration()
                } catch (c: CancellationException) {
                    throw c
                } catch (e: Exception) {
                    AppLogger.log("[Login] auth configuration refresh failed: ", e.message, null)
                }
                Unit
            }
            // Returns the fetch result directly, with no handling of its own.
            WARM_AD_CACHE -> IMarketingService.instance.fetchAdsList("display", "me1")
            LOAD_USER_STATE -> {
                AppRuntime.userViewModel().fetchUserInfo()
                Unit
            }
            WARM_BILLING_CACHE -> IMineService.get().refreshBillingPolicy()
            WARM_FREE_NODE_CACHE -> NodeRepository.instance.fetchNodeList("free")
            WARM_PRO_NODE_CACHE -> NodeRepository.instance.fetchNodeList("pro")
            PROBE_MAIN_SERVER -> IMainService.get().probeServerReachable()
        }
    }
}
