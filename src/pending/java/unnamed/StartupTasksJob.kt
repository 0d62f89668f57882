package unnamed

import kotlinx.coroutines.withContext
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
            // Unlike `REFRESH_AUTH_CONFIG`, any failure here is not caught and reaches the caller.
            WARM_INIT_CONFIG -> {
                InitializationCache.warmUp()
                // Referencing the object forces its initialization before the auth refresh.
                BaseUrlManager
                withContext(DefaultDispatcher.n) { MainServiceHolder.instance.refreshAuthConfiguration() }
                val ad = InitializationCache.splashAdFlow.value
                // Only video ads with a non-blank URL are prefetched.
                if (ad != null && ad.isVideo && ad.assetUrl.isNotBlank()) {
                    VideoCacheManager.prefetch(ad.assetUrl)
                }
            }
            REFRESH_AUTH_CONFIG -> {
                try {
                    MainServiceHolder.instance.refreshAuthConfiguration()
                } catch (c: CancellationException) {
                    throw c
                } catch (e: Exception) {
                    AppLogger.o("[Login] auth configuration refresh failed: ", e.message)
                }
                Unit
            }
            WARM_AD_CACHE -> MarketingServiceHolder.instance.fetchAdsList("display", "me1")
            LOAD_USER_STATE -> {
                AppRuntime.userViewModel().fetchUserInfo()
                Unit
            }
            WARM_BILLING_CACHE -> MineServiceHolder.instance.refreshBillingPolicy()
            WARM_FREE_NODE_CACHE -> NodeApi.cache.getInstance().query("free")
            WARM_PRO_NODE_CACHE -> NodeApi.cache.getInstance().query("pro")
            PROBE_MAIN_SERVER -> MainServiceHolder.instance.probeServerReachable()
        }
    }
}
