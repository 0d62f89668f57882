package unnamed

import com.at.welnonix.mine.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies selected by [caseId]. Case 16: the login screen's job (LoginActivity.loginJob)
 * runs the chosen action (log in, or open the register sheet) while the screen is alive; the job
 * keeps a second tap from starting it again while it runs.
 */
class DualArgSuspendBlock(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val caseId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            16 -> {
                val activity = first as LoginActivity
                @Suppress("UNCHECKED_CAST")
                val action = second as () -> Unit
                if (!activity.isFinishing) action()
            }
            else -> throw IllegalArgumentException("DualArgSuspendBlock case $caseId")
        }
    }
}
