package unnamed

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.at.arknetprod2.R
import com.at.welnonix.mine.entity.auth.ChangeEmailRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.mine.ui.settings.ChangeEmailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException

/*
 * The change e-mail screen's requests and helpers: the case of the merged CoroutineBlock (4) it
 * uses, and the missing SendCodeAction, SendCodeCallback and ChangeEmailTextWatcher.
 */

/**
 * The change of e-mail (CoroutineBlock kind 4): on success the session's user takes the new
 * address, a toast, and the screen closes; a refusal is shown as a toast.
 */
class ChangeEmailBlock(
    private val oldCode: Any?,
    private val newEmail: Any?,
    private val newCode: Any?,
    private val activity: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val screen = activity as ChangeEmailActivity
        try {
            val resp = apiService().changeEmail(ChangeEmailRequest(oldCode as String, newEmail as String, newCode as String))
            if (resp.isOk() && resp.data != null) {
                val session = UserSessionManager.instance
                session.userInfoFlow.value?.let { session.setUserInfo(it.copy(email = resp.data!!.user.email)) }
                ContinuationUtils.showToast(screen.getString(R.string.mine_change_email_success))
                screen.finish()
            } else {
                ContinuationUtils.showToast(resp.msg?.ifBlank { null } ?: screen.getString(R.string.mine_common_error_unknown))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ContinuationUtils.showToast(e.message ?: screen.getString(R.string.mine_common_error_unknown))
        }
    }
}

/**
 * Sends a code with the captcha's answer (the captcha dialog's request): a sent code closes the
 * dialog, shows a toast and starts the button's countdown; the server's verdict otherwise goes to
 * the dialog (a new puzzle on 1014), with the message as a toast.
 */
class SendCodeAction(
    private val activity: androidx.appcompat.app.AppCompatActivity,
    private val email: String,
    private val purpose: String,
    private val callback: (Int) -> Unit,
) : (String, String, (CaptchaResult) -> Unit) -> Unit {
    override fun invoke(captchaId: String, answer: String, dialogCallback: (CaptchaResult) -> Unit) {
        activity.lifecycleScope.launch {
            try {
                val resp = apiService().sendVerificationCode(SendVerificationCodeRequest(email, purpose, captchaId, answer))
                if (resp.isOk() && resp.data != null) {
                    dialogCallback(CaptchaResult.Success)
                    ContinuationUtils.showToast(activity.getString(R.string.mine_forgot_code_sent))
                    callback(resp.data!!.retryAfter)
                    return@launch
                }
                val action = CommonUtils.resolveResponseAction(resp)
                if (action != CaptchaResult.RetryCaptcha) {
                    ContinuationUtils.showToast(resp.msg?.ifBlank { null } ?: activity.getString(R.string.mine_forgot_send_code_failed))
                }
                dialogCallback(action)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                val action = CommonUtils.classifyError(e)
                if (action != CaptchaResult.RetryCaptcha) {
                    ContinuationUtils.showToast(e.message ?: activity.getString(R.string.mine_forgot_send_code_failed))
                }
                dialogCallback(action)
            }
        }
    }
}

/** A code was sent: the old (0) or new (1) address's button counts down until it may send again. */
class SendCodeCallback(private val activity: ChangeEmailActivity, private val which: Int) : (Int) -> Unit {
    override fun invoke(retryAfter: Int) {
        val binding = activity.binding as ChangeEmailBinding
        val button = if (which == 0) binding.btnGetOldCode else binding.btnGetNewCode
        val timer = object : CountDownTimer(retryAfter * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                button.isEnabled = false
                button.setTextColor(activity.getColor(R.color.mine_text_hint))
                button.text = activity.getString(R.string.mine_change_password_email_resend_countdown, (millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                button.isEnabled = true
                button.setTextColor(activity.getColor(R.color.mine_pro_accent))
                button.text = activity.getString(R.string.mine_change_password_email_resend)
            }
        }
        if (which == 0) {
            activity.oldCodeTimer?.cancel()
            activity.oldCodeTimer = timer
        } else {
            activity.newCodeTimer?.cancel()
            activity.newCodeTimer = timer
        }
        timer.start()
    }
}

/** Typing in a field (0 old code, 1 new e-mail, 2 new code) clears its error and rechecks the button. */
class ChangeEmailTextWatcher(private val activity: ChangeEmailActivity, private val field: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val binding = activity.binding as ChangeEmailBinding
        val (input, error) = when (field) {
            0 -> binding.oldCodeInput to binding.oldCodeError
            1 -> binding.newEmailInput to binding.newEmailError
            else -> binding.newCodeInput to binding.newCodeError
        }
        input.isSelected = false
        error.visibility = View.GONE
        ChangeEmailActivity.refreshSubmitButton(activity)
    }
}
