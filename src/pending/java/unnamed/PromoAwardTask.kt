package unnamed

import com.at.welnonix.member.promo.PromoAwardActivity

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
        0 -> unnamed.MineServiceHolder.get().user.collect(unnamed.PromoAwardCollector(activity, 0))
        1 -> unnamed.MineServiceHolder.get().channelWebsiteUrl.collect(unnamed.PromoAwardCollector(activity, 1))
        else -> unnamed.MineServiceHolder.get().shareText.collect(unnamed.PromoAwardCollector(activity, 2))
    }
}
