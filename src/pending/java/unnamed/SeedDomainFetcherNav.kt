package unnamed

import com.at.welnonix.nav.NavCatalogStore.NavCatalog

// The nav list fetches that the decompiled SeedDomainFetcher also carried; they wait here until
// DispatchHandler builds.

suspend fun SeedDomainFetcher.fetchCategoriesInto(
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

suspend fun SeedDomainFetcher.lookupInto(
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

suspend fun SeedDomainFetcher.lookupIntoAlt(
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
