package unnamed

import com.at.welnonix.api.ApiResponse
import com.at.welnonix.main.entity.CommunicationDomainsData
import com.at.welnonix.nav.NavCatalogStore.NavCatalog
import kotlinx.coroutines.withTimeoutOrNull

/**
 * seed 域名相关的拉取：
 *  - [fetchCategoriesInto] / [lookupInto] / [lookupIntoAlt]：拉取列表，成功时写入对应 holder 并通过
 *    publishCatalog 发布，失败时记录到 errorHolder；
 *  - [fetchSeedDomains]：在锁内以 15 秒超时拉取 seed 列表，列表有效时完成 dispatcher。
 */
class SeedDomainFetcher {

    suspend fun fetchCategoriesInto(
        fetcher: DispatchHandler,
        listHolder: ValueHolder2<List<String>?>,
        catalog: NavCatalog,
        domainHolder: ValueHolder2<List<String>?>,
        rootHolder: ValueHolder2<List<String>?>,
        errorHolder: ValueHolder2<Throwable?>,
    ) {
        publishResult(
            result = runCatching { fetcher.fetchCategories() },
            listHolder = listHolder,
            errorHolder = errorHolder,
        ) {
            // The fetched categories go into the first publishCatalog slot here. The two lookup
            // variants pass them third and fourth.
            publishCatalog(listHolder, catalog, domainHolder, rootHolder)
        }
    }

    suspend fun lookupInto(
        fetcher: DispatchHandler,
        listHolder: ValueHolder2<List<String>?>,
        catalog: NavCatalog,
        domainHolder: ValueHolder2<List<String>?>,
        rootHolder: ValueHolder2<List<String>?>,
        errorHolder: ValueHolder2<Throwable?>,
    ) {
        publishResult(
            result = runCatching { fetcher.lookupOrDefault(3) },
            listHolder = listHolder,
            errorHolder = errorHolder,
        ) {
            publishCatalog(domainHolder, catalog, listHolder, rootHolder)
        }
    }

    suspend fun lookupIntoAlt(
        fetcher: DispatchHandler,
        listHolder: ValueHolder2<List<String>?>,
        catalog: NavCatalog,
        domainHolder: ValueHolder2<List<String>?>,
        rootHolder: ValueHolder2<List<String>?>,
        errorHolder: ValueHolder2<Throwable?>,
    ) {
        publishResult(
            result = runCatching { fetcher.lookupOrDefault(1) },
            listHolder = listHolder,
            errorHolder = errorHolder,
        ) {
            publishCatalog(domainHolder, catalog, rootHolder, listHolder)
        }
    }

    /**
     * 在 [runner] 的锁内以 15 秒超时拉取 [url] 的 seed 列表；超时或失败只记日志。
     * 拿到成功且域名列表非空的响应后：记录命中的 [url]、用响应数据完成 [dispatcher]，再处理 [job]。
     * [dispatcher] 已完成时直接返回。
     */
    suspend fun fetchSeedDomains(
        dispatcher: CoroutineDispatcher2,
        runner: SpeedTestRunner,
        url: String,
        job: SpeedJob,
    ) {
        // This first check skips the lock wait once another fetch has already completed the
        // dispatcher.
        if (dispatcher.isDone()) return
        // The lock is taken before `try`, so `finally` only unlocks a lock that was actually
        // acquired.
        runner.lock()
        try {
            // The check is repeated under the lock because another holder may have completed the
            // dispatcher while this call waited.
            if (dispatcher.isDone()) return
            // 超时返回 null
            val resp: ApiResponse<CommunicationDomainsData>? = withTimeoutOrNull(15_000L) {
                VersionRepository.fetchSeedList(url)
            }
            if (resp == null) {
                CommDomain.logInfo("seed fetch timeout/fail from $url")
            } else if (!resp.isSuccessful) {
                CommDomain.logInfo(
                    "seed fetch code=${resp.code} msg=${resp.msg} from $url",
                )
            }
            // Only a successful response with at least one domain completes the dispatcher.
            // Otherwise it stays open for other URLs.
            if (resp?.isSuccessful == true && !resp.data?.domains.isNullOrEmpty()) {
                // The hit is recorded before completing, so it is already stored when waiters on
                // the dispatcher resume.
                BaseUrlManager.recordSeedHit(url)
                dispatcher.complete(resp.data)
                MathUtil.finish(job)
            }
        } finally {
            runner.unlock()
        }
    }

    /**
     * 成功时把结果写入 [listHolder] 并执行 [publish]；
     * 失败时仅在 [errorHolder] 尚为空时记录异常。
     */
    private inline fun <T> publishResult(
        result: Result<T>,
        listHolder: ValueHolder2<T>,
        errorHolder: ValueHolder2<Throwable?>,
        publish: () -> Unit,
    ) {
        // The value is stored before `publish` runs, so publishCatalog sees the new list.
        result.onSuccess { v ->
            listHolder.value = v
            publish()
        }
        // The first error wins. Later failures never overwrite an error that is already recorded.
        result.exceptionOrNull()?.let { err ->
            if (errorHolder.value == null) {
                errorHolder.value = err
            }
        }
    }
}
