package unnamed;

import com.at.welnonix.nav.NavCatalogStore$NavCatalog;

import java.io.Serializable;

import kotlin.coroutines.Continuation;

// The mode of the merged ApkDownloader that waits; its built mode (0: the APK download, run by
// ApkFileHelper.download) is in src/main/java/unnamed/ApkDownloader.java. It goes back into the
// default branches of create, invoke and invokeSuspend when what it names exists:
// - mode 1 (the nav catalog's three fetches launched side by side): SeedDomainFetcher as these
//   seven- and eight-argument lambdas (its nav fetches wait in SeedDomainFetcherNav, pending; the
//   built NavCatalogRepository.refresh makes these three fetches), CoroutineBuilders2,
//   CoroutineUtils (no file), TrafficSourceProvider (pending).
final class ApkDownloaderCases {
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        switch (mode) {
            default: {
                ApkDownloader downloadContinuation = new ApkDownloader((DispatchHandler) helper, (ValueHolder2) stateFile, (NavCatalogStore$NavCatalog) apkFile, (ValueHolder2) url, (ValueHolder2) identity, (ValueHolder2) progressListener, continuation, 1);
                downloadContinuation.scope = scope;
                return downloadContinuation;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            switch (mode) {
                // The three jobs get the same helper and catalog, with the ValueHolder2 arguments
                // in a different order and a different trailing flag for each.
                default: {
                    TrafficSourceProvider coroutineScope = (TrafficSourceProvider) this.scope;
                    CoroutineUtils.throwOnFailure(result);
                    CoroutineBuilders2.launch(coroutineScope, null, new SeedDomainFetcher((DispatchHandler) helper, (ValueHolder2) stateFile, (NavCatalogStore$NavCatalog) apkFile, (ValueHolder2) url, (ValueHolder2) identity, (ValueHolder2) progressListener, null), 3);
                    CoroutineBuilders2.launch(coroutineScope, null, new SeedDomainFetcher((DispatchHandler) helper, (ValueHolder2) url, (ValueHolder2) stateFile, (NavCatalogStore$NavCatalog) apkFile, (ValueHolder2) identity, (ValueHolder2) progressListener, null, 1), 3);
                    return CoroutineBuilders2.launch(coroutineScope, null, new SeedDomainFetcher((DispatchHandler) helper, (ValueHolder2) identity, (ValueHolder2) stateFile, (NavCatalogStore$NavCatalog) apkFile, (ValueHolder2) url, (ValueHolder2) progressListener, null, 2), 3);
                }
            }
        } catch (Throwable th6) {
            throw rethrowUnchecked(th6);
        }
    }
}
