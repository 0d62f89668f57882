/*
 * Shows a marketing ad, either an image or a video, in a non-cancelable dialog fragment and
 * reports what happened through a fragment result keyed by requestKey. onCreate reads the ad
 * fields from the arguments, and setupViews binds the media through AdMediaBinder and wires the
 * buttons. onResume starts a one-second countdown on the main handler, and onPause and
 * onDestroyView stop it. Each tick reports progress thresholds, the last tick reports completion,
 * and the close button appears only when the countdown is over. Terminal actions set outcomeSent,
 * so onDismiss sends its fallback result only when none went out; click and ready do not count as
 * terminal.
 */
package unnamed

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.viewbinding.ViewBindings

import androidx.media3.ui.PlayerView

import com.at.welnonix.export.marketing.entity.AdItem
import com.at.arknetprod2.R

class MarketingAdDialog2 : ViewBindingFragment<MarketingAdBinding>() {

    /**
     * This main-looper handler drives the countdown. Pause, resume and view destruction each clear
     * all of its callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The controller is set in setupViews and cleared in onDestroyView, so every call through it
     * is null-safe.
     */
    private var playerController: AdMediaBinder? = null
    /**
     * This callback is registered on Android 13 and above in onResume and unregistered in onStop.
     */
    private var backCallback: OnBackInvokedCallback? = null

    // 广告数据
    private var adId = ""
    private var title = ""
    private var asset = ""
    private var contentType = ""
    private var jumpUrl = ""
    private var rewardMode = ""
    /**
     * The ad length is in seconds. A negative argument becomes 0, and 0 turns the countdown off.
     */
    private var duration = 0
    /** Where the results go: the popup queue unless the arguments name another listener. */
    private var requestKey = "req_ad_popup"
    /** True once an outcome went out, so the dismiss does not report a second one. */
    private var outcomeSent = false

    // 播放控制：是否已联网
    private var isConnecting = false
    /**
     * This starts at duration, drops by one per tick and stops at 0, because no tick is posted
     * once it reaches 0.
     */
    private var remainingSeconds = 0
    private var volumeOn = true
    /**
     * These are the thresholds already reported, so each is sent at most once, even when ticks
     * resume after a pause.
     */
    private val reportedProgress = HashSet<Int>()
    private var completeReported = false


    /**
     * Inflates the layout and looks up each required child in turn. missingId follows the view
     * being looked up, so the exception names the first one that is absent.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MarketingAdBinding {
        val view = inflater.inflate(R.layout.marketing_dialog_ad, container, false)
        var missingId = R.id.btnClose
        val btnClose = ViewBindings.findChildViewById<View>(view, R.id.btnClose) as TextView?
        if (btnClose != null) {
            missingId = R.id.flContent
            if ((ViewBindings.findChildViewById<View>(view, R.id.flContent) as FrameLayout?) != null) {
                missingId = R.id.ivImage
                val ivImage = ViewBindings.findChildViewById<View>(view, R.id.ivImage) as ImageView?
                if (ivImage != null) {
                    missingId = R.id.ivVolume
                    val ivVolume = ViewBindings.findChildViewById<View>(view, R.id.ivVolume) as ImageView?
                    if (ivVolume != null) {
                        missingId = R.id.pbLoading
                        val pbLoading = ViewBindings.findChildViewById<View>(view, R.id.pbLoading)
                        if (pbLoading != null) {
                            missingId = R.id.pvVideo
                            val pvVideo = ViewBindings.findChildViewById<View>(view, R.id.pvVideo) as PlayerView?
                            if (pvVideo != null) {
                                missingId = R.id.tvCountdown
                                val tvCountdown = ViewBindings.findChildViewById<View>(view, R.id.tvCountdown) as TextView?
                                if (tvCountdown != null) {
                                    return MarketingAdBinding(
                                        view as FrameLayout, btnClose, ivImage, ivVolume, pbLoading, pvVideo, tvCountdown
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not cancel the dialog, so it closes only through its
        // own controls.
        isCancelable = false
        arguments?.let { b ->
            adId = b.getString("adId") ?: ""
            title = b.getString("title") ?: ""
            asset = b.getString("asset") ?: ""
            contentType = b.getString("contentType") ?: ""
            jumpUrl = b.getString("jump") ?: ""
            // takeIf maps a negative value to 0: for example, -5 becomes 0 and the countdown stays
            // off.
            duration = b.getInt("duration", 0).takeIf { it >= 0 } ?: 0
            rewardMode = b.getString("rewardMode", "none")
            requestKey = b.getString("requestKey", "req_ad_popup")
            // A skippable ad's countdown can be tapped to skip.
            isConnecting = b.getBoolean("skippable", false)
        }

        // 倒计时从广告时长开始
        remainingSeconds = duration
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        with(binding!!) {

            // 设置圆角
            val r = 16f * resources.displayMetrics.density
            // The root is clipped to a rounded rectangle sized from the view's current bounds. The
            // 16dp radius becomes 32px at density 2.0.
            rootView.outlineProvider = object : android.view.ViewOutlineProvider() {
                override fun getOutline(view: View, outline: android.graphics.Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, r)
                }
            }
            rootView.clipToOutline = true

            // 内容比例 3:4 (the layout's content frame holds it)

            // 媒体控制
            playerController = AdMediaBinder(
                imageView = ivImage,
                playerView = pvVideo,
                playerConfig = PlayerConfig(muted = !volumeOn, repeatEnabled = true),
                placeholderView = rootView.findViewById<View>(R.id.pbLoading),
                // The volume button shows for a video and hides for an image.
                onComplete = { ivVolume.visibility = if (playerController?.isVideo == true) View.VISIBLE else View.GONE },
                onNoMedia = { if (isAdded) sendPopupAction("limit_skip") },
            ).also { it.bind(buildAdItem()) }

            // 音量控制
            val isVideo = buildAdItem().isVideo
            // This sets the starting visibility from the ad item. The binder's onComplete may set
            // it again from its own isVideo. onNoMedia sends limit_skip, which marks an outcome,
            // so a later dismiss sends nothing more.
            ivVolume.visibility = if (isVideo) View.VISIBLE else View.GONE
            ivVolume.setImageResource(
                if (volumeOn) R.drawable.marketing_ic_volume_on
                else R.drawable.marketing_ic_volume_off
            )
            ivVolume.setOnClickListener {
                // Toggles mute on the player and swaps the icon to match. The volume state lives
                // only in this fragment.
                volumeOn = !volumeOn
                playerController?.setVolume(volumeOn)
                ivVolume.setImageResource(
                    if (volumeOn) R.drawable.marketing_ic_volume_on
                    else R.drawable.marketing_ic_volume_off
                )
            }

            // Draws the label once before any tick, so it shows the full duration at once.
            updateCountdownView(this)


            // Close stays hidden while the countdown runs, so this dismiss comes after it ends,
            // and onDismiss then sends the result.
            btnClose.setOnClickListener { dismiss() }
            tvCountdown.setOnClickListener {
                // 未联网倒计时中不可点击；仅在可跳过状态处理
                if (isConnecting && duration > 0 && remainingSeconds > 0) {
                    // limit_skip is sent before dismiss, so outcomeSent is already set when
                    // onDismiss checks it.
                    sendPopupAction("limit_skip")
                    dismiss()
                }
            }

            // 点击图片/视频 → 跳转
            val openJump = View.OnClickListener {
                // click is not terminal, so the dismiss that follows still sends dismiss or
                // complete from onDismiss.
                sendPopupAction("click")
                dismiss()
            }
            ivImage.setOnClickListener(openJump)
            pvVideo.setOnClickListener(openJump)

        }
        // The callback is tied to the view's lifecycle, so it is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BooleanConfigTask(true, 1))
    }

    override fun onResume() {
        super.onResume()
        playerController?.resume()

        // Pending ticks are cleared before a new one is posted, so repeated resumes never run two
        // countdowns at once.
        handler.removeCallbacksAndMessages(null)
        if (duration > 0 && remainingSeconds > 0) {
            handler.postDelayed({ onCountdownTick() }, 1000)
        }
        dialog?.setCanceledOnTouchOutside(false)

        val dialogWindow = dialog?.window
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWindow?.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Any earlier callback is unregistered first, so repeated resumes do not stack
            // callbacks.
            backCallback?.let {
                requireActivity().onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            }
            // 拦截系统返回，不做处理
            val callback = OnBackInvokedCallback { }
            backCallback = callback
            requireActivity().onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        playerController?.reset()
        playerController = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        playerController?.pause()

        // remainingSeconds keeps its value here, so onResume continues the countdown from where it
        // stopped.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let { callback ->
                runCatching {
                    requireActivity().onBackInvokedDispatcher.unregisterOnBackInvokedCallback(callback)
                }
            }
        }
        backCallback = null
        super.onStop()
    }


    override fun onDismiss(di: DialogInterface) {
        // The dismiss is the outcome the listener waits for (the popup queue moves on; the
        // connection goes on), unless an outcome already went out.
        if (!outcomeSent) {
            // Example: a req_ad_connection dialog closed by the close button sends complete, and
            // under any other key it sends dismiss.
            sendPopupAction(if (requestKey == "req_ad_connection") "complete" else "dismiss")
        }
        super.onDismiss(di)
    }

    /**
     * Builds a new AdItem from the current fields on each call, with "popup" fixed in the second
     * position.
     */
    private fun buildAdItem() = AdItem(
        adId,
        "popup",
        "",
        title,
        contentType,
        asset,
        jumpUrl,
        duration,
        "",
        rewardMode,
        "",
        "",
    )

    private fun sendPopupAction(action: String) {
        // Nothing is sent once the fragment is detached, and outcomeSent is left unchanged then.
        // Every other action besides click and ready blocks the fallback in onDismiss.
        if (!isAdded) return
        if (action != "click" && action != "ready") outcomeSent = true
        parentFragmentManager.setFragmentResult(
            requestKey,
            Bundle().apply {
                putString("action", action)
                putString("adId", adId)
            }
        )
    }

    private fun onCountdownTick() {
        // This guard ends the tick chain once the fragment is detached.
        if (!isAdded) return
        remainingSeconds--
        val elapsed = duration - remainingSeconds
        // Progress is reported up to the last tick. reportedProgress.add is false for a
        // threshold already sent. With duration 3, ticks give 33, 66 and then 100.
        if (duration > 0 && remainingSeconds >= 0 && reportedProgress.size < 3) {
            // This is an integer percentage. With duration 10 and 3 seconds elapsed it gives 30,
            // which passes only the 25 threshold.
            val progress = elapsed * 100 / duration
            for (threshold in intArrayOf(25, 50, 75)) {
                if (progress >= threshold && reportedProgress.add(threshold)) {
                    // Reporting failures are swallowed, so the countdown keeps running.
                    runCatching {
                        MarketingServiceProvider.get().reportAdEvent(
                            adId, "progress", null, threshold
                        )
                    }
                }
            }
        }
        // Once the view is gone, the tick ends here and posts no further tick.
        val b = binding ?: return
        updateCountdownView(b)
        when {
            // Each tick schedules the next one only while time remains.
            remainingSeconds > 0 -> {
                handler.postDelayed({ onCountdownTick() }, 1000)
            }
            // 播放完成 → 上报 complete
            duration > 0 && !completeReported -> {
                // This runs once, on the tick that reaches zero. With duration 0 no tick runs, so
                // nothing is reported. ready is not terminal, so a later dismiss still sends its
                // own result.
                completeReported = true
                runCatching {
                    MarketingServiceProvider.get().reportAdEvent(
                        adId, "complete", null, null
                    )
                }
                // A linked ad earned its reward by being watched to the end.
                if (rewardMode == "linked") sendPopupAction("ready")
            }
        }
    }

    /**
     * Picks one of three states: a countdown that is not skippable, with the label not clickable;
     * a skippable countdown, with the label tappable; or no time left, with the label hidden and
     * close shown. Example: duration 5 and 3 seconds left, not skippable, shows the connection
     * text with 3.
     */
    private fun updateCountdownView(b: MarketingAdBinding) {
        when {
            !isConnecting && duration > 0 && remainingSeconds > 0 -> {
                b.tvCountdown.visibility = View.VISIBLE
                b.tvCountdown.isClickable = false
                b.tvCountdown.text = getString(R.string.marketing_ad_connection_countdown, remainingSeconds)
                b.btnClose.visibility = View.GONE
            }
            duration > 0 && remainingSeconds > 0 -> {
                b.tvCountdown.visibility = View.VISIBLE
                b.tvCountdown.isClickable = true
                b.tvCountdown.text = getString(R.string.marketing_ad_skip_with_countdown, remainingSeconds)
                b.btnClose.visibility = View.GONE
            }
            else -> {
                b.tvCountdown.visibility = View.GONE
                b.btnClose.visibility = View.VISIBLE
            }
        }
    }


}
