package unnamed

import android.content.Intent
import android.widget.TextView
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.member.promo.PromoManageActivity
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.auth.DeleteAccountByCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.mine.ui.notification.NotificationListActivity
import com.at.welnonix.mine.ui.settings.DeleteAccountVerifyActivity
import com.at.welnonix.mine.ui.settings.FriendInviteCodeActivity
import com.at.arknetprod2.R
import com.kennyc.view.MultiStateView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

// The cases of the merged CoroutineActionLambda that wait; its built cases (kinds 0, 1, 3, 5, 6, 10,
// 11, 13) are in src/main/java/unnamed/CoroutineActionLambda.kt. They join it when what they name exists:
// - 2: EventBridge with channel.events and FlowCollectorLambda (no file);
// - 4: UserSession.clear, Toasts, InitException (no file), Router.initialized/instance, a Router()
//   built here and its build(path) member, DeleteAccountVerifyActivity.verifyCode (the built screen
//   deletes in DeleteAccountBlock with its own names; joined by those names, its postcard.navigation()
//   starts home from the application, not from the screen as DeleteAccountBlock and
//   AccountSecurityTest have it);
// - 7: FlowCollectorLambda kind 4 (no file; the built InviteCodeSubmitBlock collects the code itself);
// - 8: SmartRefreshLayout members under shortened names (s, M, z, q, r), Toasts, the page's items and
//   pageInfo (the built page has notifications and page; the screen's items and adapter are untyped)
//   (the built screen loads in NotificationJobs, which reads M as setEnableLoadMore and z as
//   setNoMoreData where the built kinds 6 and 13 (SupportListLoads) read them as setEnableRefresh
//   and setEnableLoadMore; read so, this case would turn pull-to-refresh off on an empty list and
//   drop the "no more" footer);
// - 9: SuspendActionLambda kind 8 (no file; what the promo screen does with the policy is not given);
// - 12: MainFlowController with logAction, lastActionNanos and disconnect (no file);
// - default: IoTaskLambda kind 5 (no file; UserSessionManager.pushLoginInfo writes the login itself).
class CoroutineActionLambdaCases(
    private val caseId: Int,
    private val receiver: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            2 -> {
                val bridge = receiver as EventBridge
                // Events are collected until the flow completes or the scope is cancelled.
                bridge.channel.events.collect(FlowCollectorLambda(0, bridge))
            }

            4 -> {
                val activity = receiver as DeleteAccountVerifyActivity
                try {
                    val s = apiService().deleteAccountByCode(
                        DeleteAccountByCodeRequest(
                            activity.userEmail,
                            activity.verifyCode
                        )
                    )
                    if (s.isOk()) {
                        // The session is cleared before routing. If anything below throws,
                        // including InitException, the catch shows the error while the session
                        // stays cleared.
                        UserSession.clear(AppContext.get())
                        Toasts.show(activity.getString(R.string.mine_delete_account_confirmed))
                        if (!Router.initialized) {
                            throw InitException("Router::Init::Invoke init(context) first!")
                        }
                        if (Router.instance == null) {
                            // Double-checked creation: the second null check inside the lock keeps
                            // two threads from each building a Router.
                            synchronized(Router::class.java) {
                                if (Router.instance == null) {
                                    Router.instance = Router()
                                }
                            }
                        }
                        // Back to the home screen, dropping the screens above it.
                        val postcard = Router.instance!!.build("/main/home")
                        // With CLEAR_TOP and SINGLE_TOP, an existing home instance is kept and
                        // handed the intent instead of being recreated.
                        postcard.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        postcard.navigation()
                        // This screen is finished after navigation is started.
                        activity.finish()
                    } else {
                        val msg = s.msg
                            ?: activity.getString(R.string.mine_common_error_unknown)
                        activity.showError(msg)
                    }
                } catch (e: Exception) {
                    val msg = e.message
                        ?: activity.getString(R.string.mine_common_error_unknown)
                    activity.showError(msg)
                }
            }

            7 -> {
                val activity = receiver as FriendInviteCodeActivity
                // This suspends while the flow keeps emitting, and each value goes to the
                // collector.
                IMineService.get().boundInviteCode.collect(FlowCollectorLambda(4, activity))
            }

            8 -> {
                val activity = receiver as NotificationListActivity
                val list = activity.items
                activity.repository.fetchPage(activity.page, activity.pageSize)
                    .onSuccess { result ->
                        list.clear()
                        list.addAll(result.items)
                        activity.adapter.submitList(list.toList())
                        activity.refreshLayout.s(true)
                        activity.totalCount = result.pageInfo.total
                        // The ids of the items on this page are passed for tracking.
                        NotificationTracker.track(list.map { it.id })
                        val total = result.pageInfo.total
                        if (list.isEmpty()) {
                            activity.stateView.viewState = MultiStateView.ViewState.EMPTY
                            activity.refreshLayout.M = false
                            activity.refreshLayout.z(false)
                        } else {
                            activity.stateView.viewState = MultiStateView.ViewState.CONTENT
                            activity.refreshLayout.M = true
                            val hasMore = list.size < total
                            activity.refreshLayout.z(hasMore)
                            if (!hasMore) {
                                activity.refreshLayout.q()
                            }
                        }
                    }
                    .onFailure { e ->
                        activity.refreshLayout.r(0, false, null)
                        val message = e.message
                        if (list.isEmpty()) {
                            activity.stateView.getView(MultiStateView.ViewState.ERROR)
                                ?.findViewById<TextView>(R.id.tv_hint)
                                ?.text = message ?: activity.getString(R.string.mine_common_load_failed)
                            activity.stateView.viewState = MultiStateView.ViewState.ERROR
                            activity.refreshLayout.M = false
                            activity.refreshLayout.z(false)
                        } else {
                            Toasts.show(message ?: activity.getString(R.string.mine_common_load_failed))
                        }
                    }
                activity.loading = false
            }

            9 -> {
                val activity = receiver as PromoManageActivity
                // collectLatest cancels the handler still running for the previous policy when a
                // new one arrives.
                IMineService.get().billingPolicy.collectLatest(SuspendActionLambda(activity, null, 8))
            }

            12 -> {
                // This cast is unchecked, and a null receiver is allowed.
                val onDone = receiver as (() -> Unit)?
                try {
                    MainFlowController.logAction("disconnectServerNode")
                    // The timestamp is recorded before disconnect, so it is set even when
                    // disconnect fails.
                    MainFlowController.lastActionNanos = System.nanoTime()
                    MainFlowController.disconnect()
                } finally {
                    // The finally block makes onDone run even if disconnect throws or the
                    // coroutine is cancelled. A null receiver means there is no callback.
                    onDone?.invoke()
                }
            }

            else -> {
                // This branch takes every caseId not listed above, negatives included.
                val user = receiver as LoginInfo
                withContext(Dispatchers.IO, IoTaskLambda(user, null, 5))
            }
        }
    }
}
