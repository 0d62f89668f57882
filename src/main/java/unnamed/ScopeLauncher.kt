package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The captcha dialog's owner: loads a puzzle (CaptchaCallback kind 1) in the owner's scope, so the
 * load ends with the screen that showed the dialog.
 */
class ScopeLauncher(private val scope: CoroutineScope) {
    fun launch(callback: CaptchaCallback): Job = scope.launch { CoroutineActionLambda(11, callback)(this) }
}
