package unnamed

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.at.welnonix.nav.binder.BannerHolder

/**
 * Lifecycle observer of several holders, told apart by kind. Kind 5: a banner holder re-plans its
 * auto-advance on every lifecycle change (it advances only while resumed) and stops when paused.
 */
class StateEvent(val kind: Int, val target: Any) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            5 -> (target as BannerHolder).scheduleNext()
        }
    }
}
