package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies selected by [caseId]. Case 2: a view model hands a one-off event (toast, error,
 * open captcha ...) to its screen through the effect channel. Case 12: the forgot-password sheet's
 * reset with the checked form.
 */
class CoroutineDispatch(
    private val receiver: Any?,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val caseId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            2 -> (receiver as BaseViewModel<*, *>).effectChannel.send(value as Any)
            12 -> ForgotRequests.resetPassword(receiver as ForgotPasswordViewModel, value as ForgotPasswordUiState)
            else -> throw IllegalArgumentException("CoroutineDispatch case $caseId")
        }
    }
}
