package unnamed

import androidx.lifecycle.viewModelScope
import com.at.welnonix.mine.entity.auth.RegisterData
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.at.arknetprod2.R
import kotlinx.coroutines.launch

private suspend fun RegisterViewModel.executeRegister(
    uiState: RegisterUiState,
    smsEnabled: Boolean,
    selectedCountryCode: String,
    captchaToken: String,
    aToken: String,
    callback: ((CaptchaResult) -> Unit)?
) {
    val stateFlow = _state
    val username = uiState.username
    val email = uiState.email

    try {
        val api = apiService()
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
            val data = response.data as RegisterData?
            AnalyticsReporter.reportRegisterSuccess(email.trim(), username.trim(), data?.user?.id)
            val successMessage = getAppContext().getString(R.string.mine_register_success)
            sendEvent(RegisterToast(successMessage))
            sendEvent(RegisterSuccess(username.trim()))
            callback?.invoke(CaptchaResult.Success)
            return
        }

        stateFlow.value = stateFlow.value.copy(loading = false)
        AnalyticsReporter.reportRegisterFailed(response.msg, email.trim(), username.trim())
        val responseAction = response.resolveResponseAction()

        when (responseAction) {
            CaptchaResult.RetryCaptcha -> {
                if (callback == null) {
                    sendEvent(RegisterToast(response.msg ?: getAppContext().getString(R.string.mine_register_error_register)))
                }
            }

            else -> {
                sendEvent(RegisterToast(response.msg ?: getAppContext().getString(R.string.mine_register_error_register)))
            }
        }
        callback?.invoke(responseAction)
    } catch (e: Exception) {
        stateFlow.value = stateFlow.value.copy(loading = false)
        AnalyticsReporter.reportRegisterFailed(e.message, email.trim(), username.trim())
        val exceptionAction = e.classifyError()
        val error = getErrorMessage(e, R.string.mine_register_error_register)
        when (exceptionAction) {
            CaptchaResult.RetryCaptcha -> {
                if (callback == null) {
                    sendEvent(RegisterToast(error))
                }
            }

            else -> sendEvent(RegisterToast(error))
        }
        callback?.invoke(exceptionAction)
    }
}

// 在 ViewModel 作用域中发出界面事件
private fun RegisterViewModel.sendEvent(event: Any) {
    viewModelScope.launch {
        emitUiEvent(event)
    }
}
