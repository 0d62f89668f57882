/*
 * Runs one of several coroutine bodies, chosen by an integer case, and casts the untyped receiver
 * to the type that case expects. A receiver of the wrong type throws ClassCastException before any
 * try block. Most cases call the API, turn success or failure into screen state, a toast or a
 * callback, and catch ordinary exceptions so the coroutine ends quietly. Case 1 instead ties an
 * HTTP call's lifetime to the scope, and cases 6 and 13 hand off to first-page loaders. A case
 * number with no branch runs nothing.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.member.promo.PromoManageActivity
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.auth.DeleteAccountByCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.mine.ui.faq.FaqActivity
import com.at.welnonix.mine.ui.log.ProxyConfigViewerActivity
import com.at.welnonix.mine.ui.notification.NotificationListActivity
import com.at.welnonix.mine.ui.settings.ChangeEmailActivity
import com.at.welnonix.mine.ui.settings.DeleteAccountVerifyActivity
import com.at.welnonix.mine.ui.settings.FriendInviteCodeActivity
import com.at.welnonix.mine.ui.ticket.TicketListActivity
import com.at.arknetprod2.R
import com.kennyc.view.MultiStateView
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * Runs one of several coroutine bodies, selected by [caseId], against [receiver].
 */
class CoroutineActionLambda(
    private val caseId: Int,
    private val receiver: Any?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The when has no else branch, so any caseId without a branch returns at once without touching
     * the receiver.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            0 -> {
                AdConnectionManager.refreshConnection(receiver as AdConnectionManager)
            }

            1 -> {
                // The cast sits outside the try, so a wrong receiver fails here and never reaches
                // the finally.
                val call = receiver as okhttp3.Call
                // Suspends until the scope is cancelled, then cancels the call.
                try {
                    // awaitCancellation never returns normally, so the finally runs only when the
                    // scope is cancelled, and the call lives exactly as long as the scope.
                    awaitCancellation()
                } finally {
                    call.cancel()
                }
            }

            3 -> {
                val activity = receiver as ChangeEmailActivity
                try {
                    // Any response that is not ok, or has no data, leaves the stored quota and the
                    // label unchanged, and the empty catch does the same for thrown errors.
                    val resp = apiService().getProfileChangeQuota("email")
                    if (resp.isOk() && resp.data != null) {
                        val data = resp.data!!
                        // The quota text is formatted with the limit first, then the remaining
                        // count; for example, a limit of 3 and 1 remaining gives the format
                        // arguments 3 and 1.
                        activity.changeQuota = data.remaining
                        (activity.binding as ChangeEmailBinding).tvQuota.text = activity.getString(
                            R.string.mine_change_email_quota_format,
                            data.limit,
                            data.remaining
                        )
                    }
                } catch (e: Exception) {
                }
            }

            4 -> {
                val activity = receiver as DeleteAccountVerifyActivity
                try {
                    val s = apiService().deleteAccountByCode(
                        DeleteAccountByCodeRequest(
                            activity.userEmail,
                            activity.verificationCode
                        )
                    )
                    if (s.isOk()) {
                        // The session is cleared before routing. If anything below throws,
                        // including RouterException, the catch shows the error while the session
                        // stays cleared.
                        UserSessionManager.instance.logout()
                        ContinuationUtils.showToast(activity.getString(R.string.mine_delete_account_confirmed))
                        // If the router was never initialized, the exception reaches the catch
                        // below and its message is shown, even though the success toast has
                        // already appeared.
                        if (!Router.initialized) {
                            throw RouterException("Router::Init::Invoke init(context) first!")
                        }
                        // Double-checked locking creates at most one Router even if several
                        // threads get here at once.
                        if (Router.instance == null) {
                            synchronized(Router::class.java) {
                                if (Router.instance == null) {
                                    Router.instance = Router()
                                }
                            }
                        }
                        // Back to the home screen, dropping the screens above it.
                        val postcard = Router.build("/main/home")
                        // Together these flags reuse an existing home screen and clear everything
                        // stacked above it.
                        postcard.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        RoutePostcard.navigateWithContext(postcard, null, 3)
                        // Finishing comes after navigation, so this screen closes only once the
                        // route was handed off without throwing.
                        activity.finish()
                    } else {
                        // The server's message wins, and the localized unknown-error text is used
                        // only when it is null.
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

            5 -> {
                val viewModel = receiver as DeviceListViewModel
                val state = viewModel.uiState
                try {
                    // Only the first page is requested, at 50 devices per page.
                    val resp = apiService().getDeviceList(1, 50)
                    if (resp.isOk() && resp.data != null) {
                        val data = resp.data!!
                        viewModel.page = data.page.page
                        // copy keeps every uiState field not named here; for example, a total of
                        // 120 with 50 devices stores those 50 and total = 120.
                        state.value = state.value.copy(
                            isLoading = false,
                            devices = data.devices,
                            total = data.page.total
                        )
                    } else {
                        // On failure the earlier devices list stays in state, and only loading and
                        // error change.
                        state.value = state.value.copy(
                            isLoading = false,
                            error = resp.msg ?: "加载失败"
                        )
                    }
                } catch (e: Exception) {
                    state.value = state.value.copy(
                        isLoading = false,
                        error = e.message ?: "加载失败"
                    )
                }
            }

            6 -> loadFaqFirstPage(receiver as FaqActivity)

            8 -> {
                val activity = receiver as NotificationListActivity
                // The activity's list is cleared and refilled in place, so it always holds just
                // the newest page.
                val list = activity.items as ArrayList<NotificationModel>
                activity.repository.fetchPage(activity.page, activity.pageSize)
                    .onSuccess { result ->
                        list.clear()
                        list.addAll(result.notifications)
                        (activity.adapter.value as AnnouncementAdapter).submitList(list.toList())
                        // The refresh indicator is closed as successful before the empty or
                        // content state is chosen.
                        activity.refreshLayout.finishRefresh(true)
                        activity.totalCount = result.page.total
                        NotificationTracker.track(list.map { it.id })
                        val total = result.page.total
                        if (list.isEmpty()) {
                            activity.stateView.viewState = MultiStateView.ViewState.EMPTY
                            activity.refreshLayout.setEnableRefresh(false)
                            activity.refreshLayout.setEnableLoadMore(false)
                        } else {
                            activity.stateView.viewState = MultiStateView.ViewState.CONTENT
                            activity.refreshLayout.setEnableRefresh(true)
                            // For example, 20 loaded items against a total of 45 keeps load-more
                            // on, while 45 of 45 turns it off and marks no more data.
                            val hasMore = list.size < total
                            activity.refreshLayout.setEnableLoadMore(hasMore)
                            if (!hasMore) {
                                activity.refreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        }
                    }
                    .onFailure { e ->
                        activity.refreshLayout.finishRefresh(0, false, null)
                        val message = e.message
                        // With nothing on screen, the error view shows the message in its hint
                        // text; with items already shown, only a toast appears and the list stays
                        // visible.
                        if (list.isEmpty()) {
                            activity.stateView.getView(MultiStateView.ViewState.ERROR)
                                ?.findViewById<TextView>(R.id.tv_hint)
                                ?.text = message ?: activity.getString(R.string.mine_common_load_failed)
                            activity.stateView.viewState = MultiStateView.ViewState.ERROR
                            activity.refreshLayout.setEnableRefresh(false)
                            activity.refreshLayout.setEnableLoadMore(false)
                        } else {
                            ContinuationUtils.showToast(message ?: activity.getString(R.string.mine_common_load_failed))
                        }
                    }
                // This runs after whichever of the success or failure handlers fired, so the next
                // load can start.
                activity.loading = false
            }

            10 -> {
                val activity = receiver as ProxyConfigViewerActivity
                ProxyConfigViewerActivity.showMessage(activity, R.string.log_proxy_config_loading)
                try {
                    // The config is read on the IO dispatcher, and the view updates below run back
                    // on the caller's context.
                    val config = withContext(Dispatchers.IO) {
                        activity.readRuntimeProxyConfig()
                    }
                    // A null config counts as "empty", which is distinct from the "invalid"
                    // message used when reading throws.
                    if (config == null) {
                        ProxyConfigViewerActivity.showMessage(
                            activity,
                            R.string.log_proxy_config_empty
                        )
                    } else {
                        (activity.binding.tvConfigEmpty as TextView).visibility = View.GONE
                        (activity.binding.rvProxyConfig as RecyclerView).visibility = View.VISIBLE
                        // The empty-state text is hidden and the list shown before the adapter
                        // gets the new root.
                        activity.configAdapter.setRootNode(config)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so a cancelled scope stops here, instead of being
                    // reported as an invalid config.
                    throw e
                } catch (e: Exception) {
                    ProxyConfigViewerActivity.showMessage(
                        activity,
                        R.string.log_proxy_config_invalid
                    )
                }
            }

            11 -> {
                val callback = receiver as CaptchaCallback
                try {
                    val s = apiService().getCaptcha()
                    // The callback gets null whenever the response is not ok or carries no data.
                    val captcha = if (s.isOk() && s.data != null) {
                        s.data!!.toCaptcha()
                    } else null
                    callback.onResult(captcha)
                    // A toast appears only when the response is not ok; an ok response with no
                    // data yields null silently.
                    if (!s.isOk()) ContinuationUtils.showToast(s.msg ?: "获取验证码失败")
                } catch (e: Exception) {
                    // If the request or the callback throws, the callback is given null and the
                    // error message, or the fixed fallback, is shown as a toast.
                    callback.onResult(null)
                    ContinuationUtils.showToast(e.message ?: "获取验证码失败")
                }
            }

            13 -> loadTicketFirstPage(receiver as TicketListActivity)
        }
    }
}
