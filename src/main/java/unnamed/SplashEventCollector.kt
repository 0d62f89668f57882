package unnamed

import android.view.View
import com.at.welnonix.main.ui.splash.SplashActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * The splash's collectors (SplashFlowCoroutine): kind 0 follows the page state (the ad overlay
 * and its image or video while an ad shows, the main screen once initialization is done), kinds 1 and 2 refresh the
 * countdown text on the start countdown's ticks and on the redirect flag.
 */
class SplashEventCollector(private val activity: SplashActivity, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val holder = activity.binding as AdOverlayHolder? ?: return
        when (kind) {
            0 -> when (value) {
                is KeepaliveStateActive -> activity.openHome()
                is AdDisplayState -> {
                    holder.adOverlay.visibility = View.VISIBLE
                    holder.tvSkip.visibility = View.VISIBLE
                    holder.tvCountdown.visibility = View.GONE
                    activity.adMediaBinder?.bind(value.ad)
                    // ItemClickListener kind 26: a tap on the ad reports the click and opens its link.
                    holder.flAdRegion.setOnClickListener(ItemClickListener(activity, value.ad))
                    activity.updateCountdownText()
                }
                else -> {
                    holder.adOverlay.visibility = View.GONE
                    holder.tvCountdown.visibility = View.VISIBLE
                }
            }
            1 -> {
                val seconds = (value as Number).toInt()
                holder.tvCountdown.text = if (seconds > 0) {
                    activity.getString(com.at.arknetprod2.R.string.main_splash_countdown_sec_only, seconds)
                } else {
                    activity.getString(com.at.arknetprod2.R.string.main_splash_init_loading)
                }
            }
            else -> activity.updateCountdownText()
        }
    }
}
