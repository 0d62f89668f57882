package unnamed

import com.at.welnonix.mine.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The login screen's two collectors: case 0 follows the form state (the progress bar while a
 * login runs, by ResultHandler case 7), case 1 the view model's one-off events (LoginEvents.handle,
 * EventContinuation case 5).
 */
class LoginStateCollector(
    private val activity: LoginActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = activity.getViewModel() as LoginViewModel
        when (index) {
            0 -> {
                val progress = ResultHandler(7, activity)
                viewModel.stateReader.collect { state -> progress.invoke(state.isLoading) }
            }
            else -> viewModel.effects.collect(EventContinuation(5, activity))
        }
    }
}
