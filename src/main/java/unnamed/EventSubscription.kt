package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * A subscription made by RegexUtils.subscribe: its callback runs on each change of the login (in,
 * out or another account) while its activity lives, until [cancel].
 */
class EventSubscription(private val job: Job) {

    fun cancel() {
        job.cancel()
    }

    companion object {
        @JvmStatic
        fun onLoginChange(activity: FragmentActivity, callback: () -> Unit): EventSubscription =
            EventSubscription(activity.lifecycleScope.launch {
                UserSessionManager.instance.loginInfoFlow.map { it?.userToken }
                    .distinctUntilChanged().drop(1).collect { callback() }
            })
    }
}
