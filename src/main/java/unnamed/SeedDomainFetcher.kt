package unnamed

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.main.entity.CommunicationDomainsData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull

/**
 * seed 域名相关的拉取：
 *  - [fetchSeedDomains]：在锁内以 15 秒超时拉取 seed 列表，列表有效时完成 dispatcher。
 * (The nav list fetches that shared this class are in SeedDomainFetcherNav.kt.)
 */
class SeedDomainFetcher {

    /**
     * 在 [runner] 的锁内以 15 秒超时拉取 [url] 的 seed 列表；超时或失败只记日志。
     * 拿到成功且域名列表非空的响应后：记录命中的 [url]、用响应数据完成 [dispatcher]，再处理 [job]。
     * [dispatcher] 已完成时直接返回。
     */
    suspend fun fetchSeedDomains(
        dispatcher: CompletableDeferred<CommunicationDomainsData?>,
        runner: Mutex,
        url: String,
        job: Job,
    ) {
        // This first check skips the lock wait once another fetch has already completed the
        // dispatcher.
        if (dispatcher.isCompleted) return
        // The lock is taken before `try`, so `finally` only unlocks a lock that was actually
        // acquired.
        runner.lock()
        try {
            // The check is repeated under the lock because another holder may have completed the
            // dispatcher while this call waited.
            if (dispatcher.isCompleted) return
            // 超时返回 null
            val resp: ApiResponse<CommunicationDomainsData>? = withTimeoutOrNull(15_000L) {
                VersionRepository.fetchSeedList(url)
            }
            if (resp == null) {
                CommDomainLog.logInfo("seed fetch timeout/fail from $url")
            } else if (!resp.isSuccessful()) {
                CommDomainLog.logInfo(
                    "seed fetch code=${resp.code} msg=${resp.msg} from $url",
                )
            }
            // Only a successful response with at least one domain completes the dispatcher.
            // Otherwise it stays open for other URLs.
            if (resp?.isSuccessful() == true && !resp.data?.domains.isNullOrEmpty()) {
                // The hit is recorded before completing, so it is already stored when waiters on
                // the dispatcher resume.
                BaseUrlManager.recordSeedHit(url)
                dispatcher.complete(resp.data)
                job.cancel()
            }
        } finally {
            runner.unlock()
        }
    }

}
