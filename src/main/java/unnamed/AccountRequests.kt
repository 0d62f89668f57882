package unnamed

import com.at.welnonix.mine.entity.auth.ResetPasswordRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.arknetprod2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException

/**
 * The login request as a coroutine (LoginViewModel launches it): the form, the captcha's id and
 * answer (null without captcha) and the captcha dialog's callback.
 */
class LoginCoroutine(
    private val viewModel: LoginViewModel,
    private val form: LoginFormState,
    private val captchaId: String?,
    private val captchaAnswer: String?,
    private val callback: ((CaptchaResult) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ApiActionCoroutine.login(viewModel, form, captchaId, captchaAnswer, callback)
    }
}

/** The forgot-password requests (CoroutineDispatch case 12's reset; the code requests are ApiActionCoroutine's). */
internal object ForgotRequests {
    /** The checked form's reset: the server's refusal goes on its field (handleResult), success closes the sheet. */
    suspend fun resetPassword(viewModel: ForgotPasswordViewModel, state: ForgotPasswordUiState) {
        val s = viewModel.stateFlow
        s.value = s.value.copy(loading = true)
        try {
            val response = apiService().resetPassword(ResetPasswordRequest(state.email.trim(), state.code.trim(), state.password))
            s.value = s.value.copy(loading = false)
            if (response.isOk()) {
                viewModel.effectChannel.send(ForgotPasswordToast(viewModel.appContext.getString(R.string.mine_forgot_reset_success)))
                viewModel.effectChannel.send(ForgotPasswordDone)
                return
            }
            // Dismiss: the message goes on the field its code names, or is toasted.
            viewModel.handleResult(response.msg, R.string.mine_forgot_error_reset, {}, CaptchaResult.Dismiss, response.code)
        } catch (throwable: Exception) {
            if (throwable is CancellationException) throw throwable
            s.value = s.value.copy(loading = false)
            viewModel.handleResult(throwable.message, R.string.mine_forgot_error_reset, {}, CaptchaResult.Dismiss, null)
        }
    }
}

/** The forgot-password code request with the puzzle's answer, as a coroutine. */
class ForgotCodeTask(
    private val viewModel: ForgotPasswordViewModel,
    private val email: String,
    private val captchaId: String?,
    private val captchaAnswer: String?,
    private val callback: ((CaptchaResult) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ApiActionCoroutine.sendResetPasswordCode(viewModel, email, captchaId, captchaAnswer, callback)
    }
}
