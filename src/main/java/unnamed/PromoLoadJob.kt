package unnamed

import com.at.welnonix.member.promo.PromoManageActivity
import com.kennyc.view.MultiStateView
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * One load of the promotion screen, launched as a coroutine block: the summary and the requested
 * page of records (pages of 20: page 1 replaces the list, a load-more page adds to it), shown and
 * cached for the user.
 */
class PromoLoadJob(
    private val activity: PromoManageActivity,
    private val retryOnFail: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { runPromoLoad(activity, scope, retryOnFail) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }

    private fun binding(activity: PromoManageActivity) = activity.binding as ActivityPromoManageBinding

    suspend fun runPromoLoad(
        activity: PromoManageActivity,
        scope: CoroutineScope,
        retryOnFail: Boolean
    ) {
        val page = activity.requestedPage
        val summaryResult = runCatching { activity.rewardSource.fetchRewardSummary()!! }
        // runCatching also catches cancellation, so it is rethrown here instead of being handled
        // as a load failure.
        summaryResult.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        val listResult = runCatching { activity.rewardSource.fetchRewardList(page, 20)!! }
        listResult.exceptionOrNull()?.let { if (it is CancellationException) throw it }

        // Cleared before the early return so the loading flag never stays set after this call.
        activity.isLoading = false
        if (!scope.isActive || activity.isFinishing || activity.isDestroyed) return

        if (retryOnFail) {
            binding(activity).srlRefresh.finishRefresh(!listResult.isFailure)
            binding(activity).srlRefresh.finishLoadMore(!listResult.isFailure)
        }

        summaryResult.onSuccess {
            activity.bindSummary(it)
            val userId = PromoManageActivity.getCurrentUserId()
            RewardCache.summaryAdapter.value.toJson(it).let { json ->
                RewardCache.buildKey("member.reward.summary.", userId)?.let { key ->
                    PrefsHolder.getPrefs().putString(key, json)
                }
            }
        }.onFailure {
            // The second argument tells the handler whether the load was started by gesture.
            PromoManageActivity.handleLoadError(activity, it, retryOnFail)
        }

        listResult.onSuccess {
            activity.currentPage = it.page.page
            activity.totalCount = it.page.total
            // Page 1 clears first, so the list holds only its records; a later page is added.
            if (page <= 1) activity.records.clear()
            activity.records.addAll(it.records.map { record -> RewardRecordMapper.toRecordItem(record) })
            activity.hasLoaded = true
            activity.sortRecords()
            val userId = PromoManageActivity.getCurrentUserId()
            // Only page 1 is cached, so a restored list continues from its own page.
            if (page <= 1) RewardCache.listAdapter.value.toJson(it).let { json ->
                RewardCache.buildKey("member.reward.records.", userId)?.let { key ->
                    PrefsHolder.getPrefs().putString(key, json)
                }
            }
            activity.updateEmptyState()
        }.onFailure {
            when {
                // Before the first successful load there is nothing to show, so the whole view
                // switches to the error state.
                !activity.hasLoaded -> {
                    if (it !is CancellationException && !activity.isFinishing && !activity.isDestroyed) {
                        Logger2.log("PromoManage load failed: ${it.message}")
                        binding(activity).statusRefreshList.setViewState(MultiStateView.ViewState.ERROR)
                        binding(activity).srlRefresh.finishRefresh(false)
                    }
                }

                else -> {
                    PromoManageActivity.handleLoadError(activity, it, true)
                }
            }
        }
    }
}
