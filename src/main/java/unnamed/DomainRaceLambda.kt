/*
 * Resolves a base URL for two string arguments as a resumable coroutine state machine. When kind
 * is not 0, it only awaits BaseUrlManager.refreshAndResolve and returns Unit. When kind is 0, it
 * first fetches the domain config from the seed URLs on Dispatchers.IO, under label 1. It then
 * updates BaseUrlManager's seeds and domain list and filters the communication domains. Finally it
 * races them through BaseUrlManager.resolve under label 2 and returns the winner or null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.at.welnonix.main.entity.CommunicationDomainsData
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DomainRaceLambda(
    val firstArg: String,
    val secondArg: String,
    val kind: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Resume point: 0 at start and 1 while the refresh or the config fetch is pending. 2 means
     * resolve is pending, which happens only for kind 0.
     */
    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        DomainRaceLambda(firstArg, secondArg, kind, completion as Continuation<Any?>)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(scope, completion) as DomainRaceLambda).invokeSuspend(Result.success(Unit))

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The refreshAndResolve result is discarded, so this path always completes with Unit.
        if (kind != 0) {
            return when (label) {
                0 -> {
                    result.getOrThrow()
                    label = 1
                    if (suspend { BaseUrlManager.refreshAndResolve(firstArg, secondArg) }.startCoroutineUninterceptedOrReturn(this) == COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
                }
                1 -> {
                    result.getOrThrow()
                    Unit
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }

        val seeds = BaseUrlManager.SEED_URLS
        // Label 1 falls through to the processing below with the fetched config. Label 2 returns
        // the race result directly, so the config steps are not rerun after resolve resumes.
        val config: CommunicationDomainsData? = when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                val fetchConfig: suspend () -> Any? = {
                    withContext(
                        Dispatchers.IO,
                        FetchSupportConfigBlock(seeds, null, 8) as suspend CoroutineScope.() -> Any?
                    )
                }
                val r = fetchConfig.startCoroutineUninterceptedOrReturn(this)
                if (r == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                r as CommunicationDomainsData?
            }
            1 -> result.getOrThrow() as CommunicationDomainsData?
            2 -> {
                val winner = result.getOrThrow()
                // A null winner is only logged and is still returned, the same as on the inline
                // path at the end.
                if (winner == null) {
                    CommDomainLog.logInfo(" init race no winner")
                }
                return winner
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val remoteDomains = config?.domains
        // A missing config, a null domains list and an empty list each end the run with null
        // before BaseUrlManager is updated.
        if (config == null || remoteDomains == null || remoteDomains.isEmpty()) {
            CommDomainLog.logInfo(" seeds list fetch fail/empty")
            return null
        }
        // A non-empty root_domains list replaces BaseUrlManager.SEED_URLS.
        config.rootDomains.takeIf { it.isNotEmpty() }?.let { BaseUrlManager.updateSeedUrls(it) }
        // init is given the unfiltered remote domains, before any filtering takes place.
        BaseUrlManager.init(remoteDomains)
        // Filter communication_domains against root_domains; if nothing is left,
        // retry against the built-in basis (or the seed list when there is none).
        var communicationCandidates = BaseUrlManager.filterCommunicationDomains(remoteDomains, config.rootDomains)
        if (communicationCandidates.isEmpty()) {
            CommDomainLog.logInfo(" init race no comm after seed-basis filter, retry builtin-basis (raw=" + remoteDomains.size + ")")
            val current = BaseUrlManager.baseUrls
            // When baseUrls is null, SEED_URLS is read at this point, after the optional
            // updateSeedUrls call above.
            val builtinBasis = current ?: BaseUrlManager.SEED_URLS
            communicationCandidates = BaseUrlManager.filterCommunicationDomains(remoteDomains, emptyList(), builtinBasis)
        }
        if (communicationCandidates.isEmpty()) {
            CommDomainLog.logInfo(" init race no communication domain after filter (raw=" + remoteDomains.size + ")")
            return null
        }
        // label is set to 2 before resolve, so a suspended race resumes into the branch that
        // returns its result without fetching again.
        label = 2
        val winner = suspend { BaseUrlManager.resolve(communicationCandidates, firstArg, secondArg) }.startCoroutineUninterceptedOrReturn(this)
        if (winner == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        if (winner == null) {
            CommDomainLog.logInfo(" init race no winner")
        }
        return winner
    }
}
