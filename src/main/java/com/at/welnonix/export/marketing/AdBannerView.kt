/*
 * Shows one ad banner, image or video, and reports its impression and its clicks to the marketing
 * service. bindAd resets the per-bind state, hands the ad to AdMediaBinder and, when deferred,
 * posts a 120-second fallback timer; the binder's completion callback marks the asset ready. The
 * impression is reported once the asset is ready and the bind was either not deferred or
 * confirmed, or when the timer fires, or just before a click. Detaching cancels the timer and
 * resets the binder and flags.
 */
package com.at.welnonix.export.marketing

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.media3.ui.PlayerView
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.arknetprod2.R
import unnamed.AdMediaBinder
import unnamed.AppLogger
import unnamed.openAdJump
import unnamed.PlayerConfig

/**
 * 通用广告横幅（图片 / 视频）。
 *
 * 绑定 [AdItem] 后展示素材；[onDetachedFromWindow] 时释放。整张视图可点击。
 */
class AdBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.CENTER_CROP
        visibility = View.GONE
    }
    /** 加载指示，居中显示，默认隐藏。 */
    private val loadingView = LayoutInflater.from(context)
        .inflate(R.layout.marketing_ad_loading, this, false).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
            )
            visibility = View.GONE
        }

    // 图片 / 视频的渲染与播放由 [AdMediaBinder] 负责；此处只做曝光判定与上报。
    private val controller: AdMediaBinder

    /** The media binder, paused and resumed with the screen that shows the banner. */
    val slotController: AdMediaBinder get() = controller

    // 当前绑定的广告，用于曝光去重上报。
    private var currentAd: AdItem? = null

    // 当前广告是否已上报曝光。
    private var impressionSent = false
    // 本次绑定是否仍待呈报曝光。
    private var awaitingImpression = false
    /** 当前素材是否已就绪。 */
    private var assetReady = false
    /** 每次绑定自增的代次，用于丢弃过期的超时回调。 */
    private var bindGeneration = 0
    // 非延迟绑定（defer=false）时为真：素材就绪即呈报，无需等待 confirm。
    private var awaitingConfirm = false
    // confirmed：业务方已 confirmDeferred() 确认展示；到就绪即正式呈报。
    private var confirmed = false
    /** 延迟绑定的兜底：超时仍未呈报则强制呈报。 */
    private var deferredTimeout: Runnable? = null

    /** 素材加载失败时的回调。 */
    var onLoadFailed: (() -> Unit)? = null

    init {
        // The player view is only a local, so after init it is reached solely through the binder.
        val playerView = PlayerView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            useController = false
            visibility = View.GONE
        }
        // Children draw in the order they are added, so the loading view, added last, draws over
        // both the image and the player.
        addView(imageView)
        addView(playerView)
        addView(loadingView)
        controller = AdMediaBinder(
            imageView,
            playerView,
            PlayerConfig(true, true),
            loadingView,
            onComplete = {
                // 素材就绪：非延迟绑定或已确认时呈报曝光
                assetReady = true
                if (awaitingImpression && (awaitingConfirm || confirmed)) reportImpression("ready")
            },
            onNoMedia = {
                onLoadFailed?.invoke()
            },
        )
        // 显式取消无障碍标题标记
        ViewCompat.setAccessibilityHeading(this, false)
        isClickable = true
        setOnClickListener { onBannerClick() }
    }

    /** 设置横幅圆角（像素）。 */
    fun setCornerRadiusPx(radiusPx: Float) {
        controller.radius = radiusPx
    }

    /**
     * 绑定广告并开始展示；素材地址为空时隐藏并清空当前绑定。
     *
     * @param defer `false`=素材就绪即呈报曝光；`true`=就绪后须等 [confirmDeferred] 才呈报，
     *              120 秒内未呈报则由超时兜底。
     */
    fun bindAd(ad: AdItem, defer: Boolean) {
        // 每次绑定先复位就绪与确认状态，并自增代次使旧的超时回调失效。
        assetReady = false
        // Bumping the generation turns any timeout posted by an earlier bind into a no-op, even if
        // that timeout was never removed.
        bindGeneration += 1
        awaitingConfirm = false
        confirmed = false
        if (ad.assetUrl.isBlank()) {
            AppLogger.log("[DisplayAd] bind blank ad=${ad.adId} 撤投撤显 pending 清", null)
            currentAd = null
            impressionSent = false
            awaitingImpression = false
            visibility = GONE
            controller.reset()
            return
        }
        // Rebinding the same adId keeps impressionSent, so refreshing an ad does not report it
        // twice; a different adId starts fresh.
        if (currentAd?.adId != ad.adId) impressionSent = false
        currentAd = ad
        visibility = VISIBLE
        // 切素材复位：清上一素材残留位图，再交给控制器绑定新素材。
        imageView.setImageDrawable(null)
        controller.bind(ad)
        awaitingImpression = true
        // For example, defer=false sets this true, so onComplete reports at once. With defer=true
        // it stays false, and the report waits for confirmDeferred or the timeout.
        awaitingConfirm = !defer
        // Only one timer is pending at a time: any earlier one is removed before a new one is
        // posted.
        deferredTimeout?.let { removeCallbacks(it) }
        if (defer) {
            // Captured so the Runnable can tell whether it still belongs to the current bind.
            val generation = bindGeneration
            deferredTimeout = Runnable {
                // The timeout reports even when the asset never became ready.
                if (generation == bindGeneration && awaitingImpression) reportImpression("timeout")
            }.also { postDelayed(it, 120_000) }
        } else {
            deferredTimeout = null
        }
        AppLogger.log("[DisplayAd] bind ad=${ad.adId} defer=$defer 挂起等就绪(手动confirm=$defer)", null)
    }

    /**
     * 确认展示：素材已就绪则立即呈报曝光，否则记下确认，待就绪后呈报。
     * 本次绑定已无待呈报曝光时不做任何事。
     */
    fun confirmDeferred() {
        if (!awaitingImpression) return
        confirmed = true
        if (assetReady) {
            reportImpression("confirm")
        } else {
            AppLogger.log("[DisplayAd] confirm 挂起但素材未就绪，记待就绪补报 ad=", currentAd?.adId, null)
        }
    }

    /**
     * A click: reported (after a still-pending impression, so a click never goes ahead of its
     * impression) and its landing page opened. Clicks before the material is ready are dropped.
     */
    private fun onBannerClick() {
        val ad = currentAd ?: return
        if (!assetReady) {
            AppLogger.warn("[DisplayAd] click 吞：素材未就绪 ad=", ad.adId, null)
            return
        }
        if (awaitingImpression) reportImpression("click补报")
        // Reporting failures must not block the click.
        runCatching { IMarketingService.instance.reportAdEvent(ad.adId, "click", ad) }
        openAdJump(ad.jumpUrl)
    }

    /** 呈报曝光：结束本次等待，同一广告只上报一次，上报失败时忽略。 */
    private fun reportImpression(from: String) {
        // Clearing the wait first stops the ready, confirm and timeout paths from reporting again
        // for this bind, even when impressionSent ends the call here.
        awaitingImpression = false
        if (impressionSent) return
        val ad = currentAd ?: return
        // Marked before the call, so a failed report still counts as sent and is not retried for
        // this ad.
        impressionSent = true
        AppLogger.log("[DisplayAd] impression 上报 ad=${ad.adId} from=$from", null)
        runCatching {
            IMarketingService.instance.reportAdEvent(
                ad.adId,
                "impression",
                ad,
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this, a reattached banner needs a new bindAd. Until then clicks are dropped,
        // because assetReady is false.
        deferredTimeout?.let { removeCallbacks(it) }
        deferredTimeout = null
        // 释放控制器资源
        controller.reset()
        // impressionSent is cleared, so binding the same ad again after reattaching reports its
        // impression again.
        impressionSent = false
        awaitingImpression = false
        confirmed = false
        assetReady = false
    }
}
