package unnamed

import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import com.at.welnonix.export.marketing.entity.AdItem

/** The connection ad dialog (marketing_dialog_ad_connection). */
class ShellBinding(
    @JvmField val root: FrameLayout,
    @JvmField val btnClose: TextView,
    @JvmField val flContent: FrameLayout,
    @JvmField val ivImage: ImageView,
    @JvmField val ivVolume: ImageView,
    @JvmField val pbLoading: View,
    @JvmField val pvVideo: PlayerView,
    @JvmField val tvCountdown: TextView,
) : ViewBinding {
    override fun getRoot(): View = root
}

/** The quit confirmation (marketing_dialog_ad_quit_confirm). */
class AdQuitBinding(
    @JvmField val root: FrameLayout,
    @JvmField val btnContinue: TextView,
    @JvmField val btnExit: TextView,
    @JvmField val cardContent: ConstraintLayout,
    @JvmField val cardReward: ConstraintLayout,
    @JvmField val tvRewardUnit: TextView,
    @JvmField val tvRewardValue: TextView,
    @JvmField val tvSubtitle: TextView,
) : ViewBinding {
    override fun getRoot(): View = root
}

/** Clips the view to a rounded rectangle of radius px. */
fun View.setCornerRadius(radiusPx: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
    }
    clipToOutline = true
}

/** Clips the view to a rounded rectangle of radius dp. */
fun View.setOutlineCornerRadius(radiusDp: Float) = setCornerRadius(radiusDp * resources.displayMetrics.density)

/**
 * The connection ad's dialog (Router.createAdDialog in MarketingAdConnectJob): the reward's value
 * and unit go with reward mode "linked"; the job gives reward mode "none" and no reward when no
 * reward is left. Its countdown can be tapped.
 */
@JvmOverloads
fun createAdDialog(
    adId: String, title: String?, asset: String?, mediaKind: String?, contentType: String?, jump: String?,
    duration: Int, rewardMode: String?, rewardValue: String? = "", rewardUnit: String? = "", skippable: Boolean = true,
): MarketingAdDialog = MarketingAdDialog().apply {
    arguments = Bundle().apply {
        putString("adId", adId)
        putString("title", title)
        putString("asset", asset)
        putString("mediaKind", mediaKind)
        putString("contentType", contentType)
        putString("jump", jump)
        putInt("duration", duration)
        putString("rewardMode", rewardMode)
        putString("rewardValue", rewardValue.orEmpty())
        putString("rewardUnit", rewardUnit.orEmpty())
        putBoolean("skippable", skippable)
    }
}
