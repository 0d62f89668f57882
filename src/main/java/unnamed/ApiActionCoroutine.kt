/*
 * Runs three account requests for view models: sending a password-reset code, logging in, and
 * sending a registration code. Each call sets the view model's loading flag, calls the mine API,
 * and clears the flag on every outcome except cancellation. Results reach the screen as effects
 * sent on the view model's effect channel, each from its own coroutine in viewModelScope. The
 * optional callback gets CaptchaResult.Success when the response is ok and has data. On failure,
 * login and register-code pass it the action CommonUtils derives from the response or exception;
 * reset-password hands that action and the callback to the view model's handleResult instead.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.IInterface
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.marketing.entity.RewardClaimData
import com.at.welnonix.marketing.entity.RewardClaimReq
import com.at.welnonix.marketing.http.isOk as isMarketingOk
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.speed.entity.NodeDto
import com.at.arknetprod2.R
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal object ApiActionCoroutine {

    /**
     * Success needs both an ok status and non-null data, so an ok response with null data takes
     * the failure path below.
     */
    suspend fun sendResetPasswordCode(
        viewModel: ForgotPasswordViewModel,
        identifier: String,
        captchaTicket: String?,
        captchaRandom: String?,
        callback: ((CaptchaResult) -> Unit)?,
    ) {
        val s = viewModel.stateFlow
        s.value = s.value.copy(loading = true)
        try {
            val response = apiService().sendVerificationCode(
                SendVerificationCodeRequest(identifier, "reset_password", captchaTicket, captchaRandom)
            )
            if (response.isOk() && response.data != null) {
                // A negative retryAfter is clamped to 0, so -5 gives a countdown of 0 while 60
                // stays 60; the countdown effect is sent even when sent is false.
                val retryAfter = response.data!!.retryAfter.takeIf { it >= 0 } ?: 0
                s.value = s.value.copy(loading = false)
                if (response.data!!.sent) {
                    val sentEvent = ForgotPasswordToast(viewModel.appContext.getString(R.string.mine_forgot_code_sent))
                    // Each effect is sent from its own launched coroutine, so sending never
                    // suspends this function or delays the callback.
                    viewModel.viewModelScope.launch { viewModel.effectChannel.send(sentEvent) }
                }
                val countdownEvent = ForgotPasswordCountdown(retryAfter)
                viewModel.viewModelScope.launch { viewModel.effectChannel.send(countdownEvent) }
                callback?.invoke(CaptchaResult.Success)
                return
            }
            s.value = s.value.copy(loading = false)
            // handleResult takes a non-null callback, so a missing one becomes a no-op.
            viewModel.handleResult(
                response.msg,
                R.string.mine_forgot_send_code_failed,
                callback ?: {},
                CommonUtils.resolveResponseAction(response),
                response.code,
            )
        } catch (throwable: Exception) {
            // Cancellation is rethrown before any state change, so a cancelled request leaves
            // loading at true and is not reported as a failure.
            if (throwable is CancellationException) throw throwable
            s.value = s.value.copy(loading = false)
            viewModel.handleResult(
                throwable.message,
                R.string.mine_forgot_send_code_failed,
                callback ?: {},
                CommonUtils.classifyError(throwable),
                null,
            )
        }
    }

    suspend fun login(
        viewModel: LoginViewModel,
        form: LoginFormState,
        captchaTicket: String?,
        captchaRandom: String?,
        callback: ((CaptchaResult) -> Unit)?,
    ) {
        val s = viewModel.stateFlow
        s.value = s.value.copy(isLoading = true)
        try {
            // Only the identifier is trimmed; the password is sent exactly as typed.
            val request = LoginRequest(form.identifier.trim(), form.password, captchaTicket, captchaRandom)
            val response = apiService().login(request)
            if (response.isOk() && response.data != null) {
                val data = response.data!!
                // The session is saved first, so isLoggedIn already reflects this login when the
                // refresh check runs.
                UserSessionManager.instance.saveLogin(LoginInfo(UserInfo.fromLoginData(data), data.token))
                val session = UserSessionManager.instance
                if (session.isLoggedIn) {
                    // The refresh is launched in the session's own scope rather than
                    // viewModelScope, so cancelling this view model's scope does not stop it.
                    session.sessionScope.launch { UserInfoRefresher(2, session)() }
                }
                // Joined when EventTracker (analytics) compiles:
                // EventTracker.track("loginSuccess", userId = UserInfo.fromLoginData(data).userId)
                s.value = s.value.copy(isLoading = false)
                // Three separate launches follow: the success event, a success toast, then the
                // close event.
                viewModel.viewModelScope.launch { viewModel.effectChannel.send(LoginSuccessEvent) }
                val toastEvent = LoginToastEvent(viewModel.app.getString(R.string.mine_login_toast_success))
                viewModel.viewModelScope.launch { viewModel.effectChannel.send(toastEvent) }
                viewModel.viewModelScope.launch { viewModel.effectChannel.send(LoginCloseEvent) }
                callback?.invoke(CaptchaResult.Success)
                return
            }
            s.value = s.value.copy(isLoading = false)
                // Joined when EventTracker (analytics) compiles:
                // EventTracker.track("loginFailed", params = mapOf("reason" to (response.msg ?: "")))
            val action = CommonUtils.resolveResponseAction(response)
            // A captcha retry is shown by the caller when it passed a callback.
            if (action != CaptchaResult.RetryCaptcha || callback == null) {
                // The toast is skipped only when the action is RetryCaptcha and a callback exists.
                // A null or blank server message falls back to the captcha-failed string.
                val toastEvent = LoginToastEvent(
                    response.msg?.ifBlank { null } ?: viewModel.app.getString(R.string.mine_login_captcha_failed)
                )
                viewModel.viewModelScope.launch { viewModel.effectChannel.send(toastEvent) }
            }
            callback?.invoke(action)
        } catch (throwable: Exception) {
            if (throwable is CancellationException) throw throwable
            s.value = s.value.copy(isLoading = false)
                // Joined when EventTracker (analytics) compiles:
                // EventTracker.track("loginFailed", params = mapOf("reason" to (throwable.message ?: "")))
            val action = CommonUtils.classifyError(throwable)
            // Here the fallback applies only when the exception message is null; a blank message
            // is shown as is.
            if (action != CaptchaResult.RetryCaptcha || callback == null) {
                val toastEvent = LoginToastEvent(
                    throwable.message ?: viewModel.app.getString(R.string.mine_login_captcha_failed)
                )
                viewModel.viewModelScope.launch { viewModel.effectChannel.send(toastEvent) }
            }
            callback?.invoke(action)
        }
    }

    suspend fun sendRegisterCode(
        viewModel: RegisterViewModel,
        identifier: String,
        captchaTicket: String?,
        captchaRandom: String?,
        callback: ((CaptchaResult) -> Unit)?,
    ) {
        val s = viewModel.stateFlow
        s.value = s.value.copy(loading = true)
        try {
            val response = apiService().sendVerificationCode(
                SendVerificationCodeRequest(identifier, "register", captchaTicket, captchaRandom)
            )
            if (response.isOk() && response.data != null) {
                val retryAfter = response.data!!.retryAfter.takeIf { it >= 0 } ?: 0
                s.value = s.value.copy(loading = false)
                if (response.data!!.sent) {
                    val sentMessage = RegisterToast(viewModel.appContext.getString(R.string.mine_register_code_sent))
                    viewModel.viewModelScope.launch { viewModel.effectChannel.send(sentMessage) }
                }
                val countdownMessage = RegisterCountdown(retryAfter)
                viewModel.viewModelScope.launch { viewModel.effectChannel.send(countdownMessage) }
                callback?.invoke(CaptchaResult.Success)
                return
            }
            s.value = s.value.copy(loading = false)
            val action = CommonUtils.resolveResponseAction(response)
            // Unlike login, a RetryCaptcha action suppresses the toast even when no callback was
            // passed, so with a null callback that failure shows nothing.
            if (action != CaptchaResult.RetryCaptcha) {
                val failMessage = RegisterToast(
                    response.msg?.ifBlank { null } ?: viewModel.appContext.getString(R.string.mine_register_send_code_failed)
                )
                viewModel.viewModelScope.launch { viewModel.effectChannel.send(failMessage) }
            }
            callback?.invoke(action)
        } catch (throwable: Exception) {
            if (throwable is CancellationException) throw throwable
            s.value = s.value.copy(loading = false)
            val action = CommonUtils.classifyError(throwable)
            if (action != CaptchaResult.RetryCaptcha) {
                // The text comes from the view model's getErrorMessage helper, given the throwable
                // and the failed-send string resource.
                val failMessage = RegisterToast(
                    RegisterViewModel.`access$getErrorMessage`(viewModel, throwable, R.string.mine_register_send_code_failed)
                )
                viewModel.viewModelScope.launch { viewModel.effectChannel.send(failMessage) }
            }
            callback?.invoke(action)
        }
    }

}
