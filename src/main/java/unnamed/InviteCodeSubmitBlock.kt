package unnamed

import androidx.lifecycle.lifecycleScope
import com.at.arknetprod2.R
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.mine.entity.auth.SubmitInviteCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.mine.ui.settings.FriendInviteCodeActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Binds a friend's invite code (ClickDispatcher kind 10's request): on success the session keeps
 * the bound code, which locks the screen's field; a refusal shows the server's message. The
 * loading dialog closes either way.
 */
class InviteCodeSubmitBlock(private val code: String, private val activity: FriendInviteCodeActivity) {

    fun start() {
        activity.lifecycleScope.launch { run() }
    }

    suspend fun run() {
        try {
            val response = apiService().submitInviteCode(SubmitInviteCodeRequest(code))
            if (response.isOk()) {
                UserSessionManager.instance.setBoundInviteCode(code)
                ContinuationUtils.showToast(activity.getString(R.string.mine_invite_code_bound))
            } else {
                ContinuationUtils.showToast(response.msg ?: activity.getString(R.string.mine_invite_code_invalid))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ContinuationUtils.showToast(e.message ?: activity.getString(R.string.mine_invite_code_invalid))
        } finally {
            activity.dismissProgressDialog()
        }
    }

    companion object {
        /**
         * CoroutineActionLambda case 7 with its collector (EventContinuation case 4): while the
         * screen lives, a bound code fills the field and locks the input and the button.
         */
        @JvmStatic
        fun collectBoundCode(activity: FriendInviteCodeActivity) {
            activity.lifecycleScope.launch {
                // The flow never holds null (it starts as "" and null is stored as "").
                IMineService.get().boundInviteCode.collect(EventContinuation(4, activity))
            }
        }
    }
}
