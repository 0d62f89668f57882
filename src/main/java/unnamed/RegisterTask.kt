/*
 * Sends a registration request built from the form and reports the outcome through view-model
 * state, analytics, one-shot events and an optional captcha callback. RegisterTask's invoke calls
 * executeRegister. On every path that finishes, executeRegister sets loading to false, then emits
 * events and hands the callback a result taken from the response or the exception. sendEvent
 * launches a new coroutine in viewModelScope for each event, so each send on effectChannel runs
 * apart from the request's coroutine. When a callback is given and the result is RetryCaptcha, no
 * toast is sent and only the callback learns of it.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.at.welnonix.mine.entity.auth.RegisterData
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.arknetprod2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException

private suspend fun RegisterViewModel.executeRegister(
    uiState: RegisterUiState,
    smsEnabled: Boolean,
    selectedCountryCode: String?,
    captchaToken: String?,
    aToken: String?,
    callback: ((CaptchaResult) -> Unit)?
) {
    val stateFlow = this.stateFlow
    val username = uiState.username
    val email = uiState.email

    try {
        val api = apiService()
        // Email and username are trimmed but the password is not; the code is sent only when
        // smsEnabled is true, otherwise null.
        val req = RegisterRequest(
            email.trim(),
            username.trim(),
            uiState.password,
            if (smsEnabled) uiState.code.trim() else null,
            selectedCountryCode,
            captchaToken,
            aToken,
        )
        val response = api.register(req)

        if (response.isOk()) {
            stateFlow.value = stateFlow.value.copy(loading = false)
            // The cast allows a null body, in which case the user id passed to analytics is null.
            val data = response.data as RegisterData?
            AnalyticsReporter.reportRegisterSuccess(email.trim(), username.trim(), data?.user?.id)
            val successMessage = getAppContext().getString(R.string.mine_register_success)
            sendEvent(RegisterToast(successMessage))
            // The trimmed username is passed on, so listeners get the same value that went into
            // the request.
            sendEvent(RegisterSuccess(username.trim()))
            callback?.invoke(CaptchaResult.Success)
            return
        }

        stateFlow.value = stateFlow.value.copy(loading = false)
        AnalyticsReporter.reportRegisterFailed(response.msg, email.trim(), username.trim())
        val responseAction = CommonUtils.resolveResponseAction(response)

        // RetryCaptcha stays silent when a callback exists, leaving the captcha flow to react;
        // every other action shows the server message, or the default register error when that
        // message is null or blank.
        when (responseAction) {
            CaptchaResult.RetryCaptcha -> {
                if (callback == null) {
                    sendEvent(RegisterToast(response.msg?.ifBlank { null } ?: getAppContext().getString(R.string.mine_register_error_register)))
                }
            }

            else -> {
                sendEvent(RegisterToast(response.msg?.ifBlank { null } ?: getAppContext().getString(R.string.mine_register_error_register)))
            }
        }
        callback?.invoke(responseAction)
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine ends instead of logging a failure and showing
        // a toast.
        if (e is CancellationException) throw e
        stateFlow.value = stateFlow.value.copy(loading = false)
        AnalyticsReporter.reportRegisterFailed(e.message, email.trim(), username.trim())
        val exceptionAction = CommonUtils.classifyError(e)
        val error = RegisterViewModel.`access$getErrorMessage`(this, e, R.string.mine_register_error_register)
        when (exceptionAction) {
            CaptchaResult.RetryCaptcha -> {
                if (callback == null) {
                    sendEvent(RegisterToast(error))
                }
            }

            else -> sendEvent(RegisterToast(error))
        }
        // The callback gets the classified action even when the toast was skipped.
        callback?.invoke(exceptionAction)
    }
}

// 在 ViewModel 作用域中发出界面事件
private fun RegisterViewModel.sendEvent(event: Any) {
    viewModelScope.launch {
        effectChannel.send(event)
    }
}

/**
 * The register request as a coroutine (RegisterViewModel.submitRegistration launches it): the
 * form, whether the e-mail code is sent, the captcha's id and answer (null without captcha), the
 * invite code and the captcha dialog's callback.
 */
class RegisterTask(
    private val uiState: RegisterUiState,
    private val emailVerificationEnabled: Boolean,
    private val captchaId: String?,
    private val captchaAnswer: String?,
    private val inviteCode: String?,
    private val viewModel: RegisterViewModel,
    private val callback: ((CaptchaResult) -> Unit)?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.executeRegister(uiState, emailVerificationEnabled, captchaId, captchaAnswer, inviteCode, callback)
    }
}
