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
    override suspend fun invoke(scope: CoroutineScope) {
        // Each case casts receiver to its own type. Pairing a caseId with the wrong receiver
        // throws ClassCastException.
        when (caseId) {
            0 -> {
                AdConnectionManager.refreshConnection(receiver as AdConnectionManager)
            }

            1 -> {
                val call = receiver as okhttp3.Call
                // Suspends until the scope is cancelled, then cancels the call.
                try {
                    // awaitCancellation never returns normally; it throws CancellationException
                    // when the scope is cancelled. Catching that here would keep the finally block
                    // from being the only path that reaches cancel.
                    awaitCancellation()
                } finally {
                    // This runs only on cancellation, so the call stays open for the whole life of
                    // the scope.
                    call.cancel()
                }
            }

            3 -> {
                val activity = receiver as ChangeEmailActivity
                try {
                    val resp = apiService().getProfileChangeQuota("email")
                    if (resp.isOk() && resp.data != null) {
                        val data = resp.data!!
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

            5 -> {
                val viewModel = receiver as DeviceListViewModel
                val state = viewModel.uiState
                try {
                    // Only the first page of up to 50 devices is requested. The page number stored
                    // comes from the response.
                    val resp = apiService().getDeviceList(1, 50)
                    if (resp.isOk() && resp.data != null) {
                        val data = resp.data!!
                        viewModel.page = data.page.page
                        // copy keeps every field not named here at its previous value.
                        state.value = state.value.copy(
                            isLoading = false,
                            devices = data.devices,
                            total = data.page.total
                        )
                    } else {
                        // A non-ok response falls back to the fixed message when msg is null.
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

            10 -> {
                val activity = receiver as ProxyConfigViewerActivity
                ProxyConfigViewerActivity.showMessage(activity, R.string.log_proxy_config_loading)
                try {
                    // The read runs on the IO dispatcher. The view updates below run after
                    // withContext returns on the caller's dispatcher.
                    val config = withContext(Dispatchers.IO) {
                        activity.readRuntimeProxyConfig()
                    }
                    if (config == null) {
                        ProxyConfigViewerActivity.showMessage(
                            activity,
                            R.string.log_proxy_config_empty
                        )
                    } else {
                        (activity.binding.tvConfigEmpty as TextView).visibility = View.GONE
                        (activity.binding.rvProxyConfig as RecyclerView).visibility = View.VISIBLE
                        activity.configAdapter.setRootNode(config)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown before the general catch. Exception also matches
                    // it, so without this a closed screen would be treated as an invalid-config
                    // error.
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
                    // The result is null when the status is not ok or the data is null. An ok
                    // status with null data yields null without a toast.
                    val captcha = if (s.isOk() && s.data != null) {
                        s.data!!.toCaptcha()
                    } else null
                    callback.onResult(captcha)
                    if (!s.isOk()) ContinuationUtils.showToast(s.msg ?: "获取验证码失败")
                } catch (e: Exception) {
                    // On an exception the callback gets null and the message, or the fixed
                    // fallback, is shown.
                    callback.onResult(null)
                    ContinuationUtils.showToast(e.message ?: "获取验证码失败")
                }
            }

            13 -> loadTicketFirstPage(receiver as TicketListActivity)
        }
    }
}
