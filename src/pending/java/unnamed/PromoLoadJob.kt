package unnamed

import com.at.welnonix.member.promo.PromoManageActivity
import com.at.welnonix.speed.ui.NodeSelectActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class PromoLoadJob {
    suspend fun runNodeLoad(
        activity: NodeSelectActivity,
        node: NodeCandidate,
        nodeTag: String,
        target: SelectionState,
        cacheKey: String,
        retryOnFail: Boolean
    ) {
        try {
            val ok = TunnelSpeedController.applyNode(activity, node, nodeTag)
            // A failed apply with retry enabled and an invalid tag puts the target selection state
            // back before returning.
            if (!ok && retryOnFail && NetworkGuard.isInvalid(nodeTag)) {
                activity.applySelectionState(target)
            }
            if (!ok || activity.isFinishing || activity.isDestroyed) return
            activity.selectTab(NodeCategory.FREE)
            activity.selectTab(NodeCategory.PRO)
        } finally {
            // Clear the pending id only if it still names this load, so a newer switch started
            // meanwhile keeps its marker.
            if (activity.pendingSwitchNodeId == cacheKey) {
                activity.pendingSwitchNodeId = null
            }
            // The finally block also runs on failure and cancellation, so the tabs are refreshed
            // on every exit unless the activity is going away.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.selectTab(NodeCategory.FREE)
                activity.selectTab(NodeCategory.PRO)
                activity.submitTabItems(NodeCategory.FREE)
                activity.submitTabItems(NodeCategory.PRO)
            }
        }
    }

    suspend fun runPromoLoad(
        activity: PromoManageActivity,
        scope: CoroutineScope,
        retryOnFail: Boolean
    ) {
        val summaryResult = runCatching { activity.rewardSource.fetchRewardSummary() }
        // runCatching also catches cancellation, so it is rethrown here instead of being handled
        // as a load failure.
        summaryResult.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        val listResult = runCatching { activity.rewardSource.fetchRewardList(1, 20) }
        listResult.exceptionOrNull()?.let { if (it is CancellationException) throw it }

        // Cleared before the early return so the loading flag never stays set after this call.
        activity.isLoading = false
        if (!scope.isActive || activity.isFinishing || activity.isDestroyed) return

        if (retryOnFail) {
            activity.binding.refreshLayout.setLoading(!listResult.isFailure)
        }

        summaryResult.onSuccess {
            activity.bindSummary(it)
            val userId = PromoManageActivity.getCurrentUserId()
            RewardCache.summaryAdapter.toJson(it).let { json ->
                RewardCache.key("member.reward.summary.", userId)?.let { key ->
                    PrefsHolder.getPrefs().putString(key, json)
                }
            }
        }.onFailure {
            // The second argument tells the handler whether the list load succeeded.
            PromoManageActivity.handleLoadError(activity, it, listResult.isSuccess)
        }

        listResult.onSuccess {
            activity.currentPage = it.page.page
            activity.totalCount = it.page.total
            // Clear, then add, so the list holds only this page's records.
            activity.records.clear()
            activity.records.addAll(it.records.map { record -> closeUtils(record) })
            activity.hasLoaded = true
            activity.sortRecords()
            val userId = PromoManageActivity.getCurrentUserId()
            RewardCache.recordsAdapter.toJson(it).let { json ->
                RewardCache.key("member.reward.records.", userId)?.let { key ->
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
                        Logger.log("PromoManage load failed: ${it.message}")
                        activity.binding.stateView.setViewState(ViewState.ERROR)
                        activity.binding.refreshLayout.setRefreshing(false)
                    }
                }

                else -> {
                    PromoManageActivity.handleLoadError(activity, it, true)
                }
            }
        }
    }
}
