package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies selected by [caseId]. Case 8: RegisterViewModel's send-code request (the
 * e-mail, the captcha's id and answer, the captcha dialog's callback).
 */
class IndexedTask(
    private val receiver: Any?,
    private val email: String,
    private val captchaId: String?,
    private val captchaAnswer: String?,
    private val callback: ((CaptchaResult) -> Unit)?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val caseId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            8 -> ApiActionCoroutine.sendRegisterCode(receiver as RegisterViewModel, email, captchaId, captchaAnswer, callback)
            else -> throw IllegalArgumentException("IndexedTask case $caseId")
        }
    }
}
