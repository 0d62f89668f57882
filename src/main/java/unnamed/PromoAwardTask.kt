package unnamed

import androidx.lifecycle.lifecycleScope
import com.at.welnonix.member.promo.PromoAwardActivity
import kotlinx.coroutines.launch

/**
 * Collects the mine service's user (0), channel website URL (1) or share text (other)
 * into the activity.
 */
class PromoAwardTask(private val activity: PromoAwardActivity, private val label: Int) {

    /**
     * The return type is Nothing, so collect never returns normally and the task runs until its
     * coroutine is cancelled. Any label other than 0 or 1 collects the share text with index 2.
     */
    suspend fun execute(): Nothing = when (label) {
        0 -> unnamed.MineServiceLocator.get().user.collect(unnamed.PromoAwardCollector(activity, 0))
        1 -> unnamed.MineServiceLocator.get().channelWebsiteUrl.collect(unnamed.PromoAwardCollector(activity, 1))
        else -> unnamed.MineServiceLocator.get().shareText.collect(unnamed.PromoAwardCollector(activity, 2))
    }

    companion object {
        /** Runs the task in the screen's lifecycle scope. */
        @JvmStatic
        fun start(activity: PromoAwardActivity, label: Int) {
            activity.lifecycleScope.launch { PromoAwardTask(activity, label).execute() }
        }
    }
}
