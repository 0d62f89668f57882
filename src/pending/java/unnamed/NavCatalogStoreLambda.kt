/*
 * Runs one of four catalog coroutine bodies for a NavCatalogViewModel as a resumable state
 * machine, with kind choosing the body. Kinds 0, 1 and 2 await NavCatalogRepository.fetchCatalog
 * for the store's persistKey and then update store.catalogFlow. Kind 0 clears isLoading, and on
 * success also loadError. Kind 1 clears isRefreshing, and on success also isStale. Kind 2 first
 * marks syncState as CatalogLoading and afterwards publishes the repository's current catalog.
 * Kind 3 collects NavCatalogRepository.catalogState into an EventContinuation for the store.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.at.welnonix.nav.NavCatalogStore.NavCatalog
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class NavCatalogStoreLambda(
    val store: NavCatalogViewModel,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * 0 runs the body from the start, and 1 resumes after fetchCatalog or the collection. Any
     * other value throws.
     */
    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        0 -> NavCatalogStoreLambda(store, completion as Continuation<Any?>, 0)
        1 -> NavCatalogStoreLambda(store, completion as Continuation<Any?>, 1)
        2 -> NavCatalogStoreLambda(store, completion as Continuation<Any?>, 2)
        else -> NavCatalogStoreLambda(store, completion as Continuation<Any?>, 3)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (create(scope, completion) as NavCatalogStoreLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (kind) {
            0 -> {
                val stateFlow = store.catalogFlow
                val loaded = when (label) {
                    0 -> {
                        result.getOrThrow()
                        // A failure thrown before suspending is caught here, and one delivered on
                        // resume is caught in branch 1. Both report it to handleLoadError and set
                        // loaded to false.
                        try {
                            label = 1
                            // fetchCatalog takes this object as its continuation. label is set to
                            // 1 first, so a later resumption lands in branch 1.
                            if (NavCatalogRepository.fetchCatalog(store.persistKey, this) === suspended) return suspended
                            true
                        } catch (e: Throwable) {
                            NavCatalogViewModel.handleLoadError(store, e)
                            false
                        }
                    }

                    1 -> try {
                        result.getOrThrow()
                        true
                    } catch (e: Throwable) {
                        NavCatalogViewModel.handleLoadError(store, e)
                        false
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (loaded) {
                    // Each update is a compareAndSet retry loop. If another writer changes the
                    // value between the read and the set, the copy is rebuilt from the newer
                    // state, so that writer's fields are kept.
                    while (true) {
                        val old = stateFlow.value
                        if (stateFlow.compareAndSet(old, old.copy(isLoading = false, loadError = null))) break
                    }
                } else {
                    // On failure the error has gone to handleLoadError; here only isLoading is cleared.
                    while (true) {
                        val old = stateFlow.value
                        if (stateFlow.compareAndSet(old, old.copy(isLoading = false))) break
                    }
                }
                Unit
            }

            1 -> {
                val stateFlow = store.catalogFlow
                val loaded = when (label) {
                    0 -> {
                        result.getOrThrow()
                        try {
                            label = 1
                            if (NavCatalogRepository.fetchCatalog(store.persistKey, this) === suspended) return suspended
                            true
                        } catch (e: Throwable) {
                            // Unlike kind 0, a refresh failure is not passed to handleLoadError.
                            // It only leads to isRefreshing being cleared below.
                            false
                        }
                    }

                    1 -> try {
                        result.getOrThrow()
                        true
                    } catch (e: Throwable) {
                        false
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // isStale is cleared only after a successful fetch, so a failed refresh keeps the
                // catalog marked stale.
                if (loaded) {
                    while (true) {
                        val old = stateFlow.value
                        if (stateFlow.compareAndSet(old, old.copy(isRefreshing = false, isStale = false))) break
                    }
                } else {
                    while (true) {
                        val old = stateFlow.value
                        if (stateFlow.compareAndSet(old, old.copy(isRefreshing = false))) break
                    }
                }
                Unit
            }

            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        try {
                            val stateFlow = store.catalogFlow
                            while (true) {
                                val old = stateFlow.value
                                // syncState becomes CatalogLoading before fetchCatalog runs and
                                // inside the try, so observers see the loading state for the whole
                                // fetch.
                                if (stateFlow.compareAndSet(old, old.copy(syncState = CatalogLoading))) break
                            }
                            label = 1
                            if (NavCatalogRepository.fetchCatalog(store.persistKey, this) === suspended) return suspended
                        } catch (e: Throwable) {
                            NavCatalogViewModel.handleLoadError(store, e)
                            // Returning here skips publishing, so after a failed fetch
                            // catalogReader is not read.
                            return Unit
                        }
                    }

                    1 -> try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        NavCatalogViewModel.handleLoadError(store, e)
                        return Unit
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    (NavCatalogRepository.catalogReader.value as NavCatalog?)?.let {
                        NavCatalogViewModel.publishCatalog(store, it)
                    }
                } catch (e: Throwable) {
                    NavCatalogViewModel.handleLoadError(store, e)
                }
                Unit
            }

            else -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val collectCatalog: suspend () -> Any? = {
                            NavCatalogRepository.catalogState.collect(EventContinuation(8, store))
                        }
                        label = 1
                        // The collection is started with this object as its continuation, and the
                        // body then reports suspended to its caller.
                        collectCatalog.startCoroutineUninterceptedOrReturn(this)
                        suspended
                    }

                    1 -> {
                        // Resumption only carries a failure or a cancellation, which getOrThrow
                        // rethrows before the line below.
                        result.getOrThrow()
                        // Collecting a state flow never completes normally.
                        throw KotlinNothingValueException()
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}
