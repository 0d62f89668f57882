package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The session manager's own coroutine (case 0, started in its init): each time a login token
 * appears (a log in, or a restored session), the user's billing policy is loaded and applied.
 */
class SessionCoroutine(
    private val manager: UserSessionManager,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val caseId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            else -> manager.loginInfoFlow
                .map { it?.userToken.orEmpty() }
                .distinctUntilChanged()
                .collect { token -> if (token.isNotEmpty()) manager.fetchUserInfo() }
        }
    }
}
