/*
 * Shows an image or video ad in a non-cancelable dialog fragment with a countdown in seconds. It
 * reports its outcome ("ready", "abort", "dismiss" or "complete") to the parent fragment manager
 * under "req_ad_connection". onCreate copies the ad's arguments into fields, and setupViews binds
 * the media through AdMediaBinder and wires the controls. A handler post one second ahead drives
 * onCountdownTick, which reports 25/50/75 progress and completion to the marketing service and
 * refreshes the countdown label. onCountdownFinished either ends the ad or, for a linked reward
 * with time left, opens AdQuitDialogFragment, whose answer returns through onQuitResult.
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
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBindings
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.arknetprod2.R

class MarketingAdDialog : ViewBindingFragment<ShellBinding>() {

    /**
     * Carries only the one-second countdown posts. Every path that stops ticking clears all of its
     * messages, and every path that starts ticking clears them first, so only one chain runs.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var adController: AdMediaBinder? = null

    private var adId = ""
    private var adTitle = ""
    private var assetUrl = ""
    private var contentType = ""
    /**
     * A public field, readable directly from outside the class.
     */
    @JvmField
    var jumpUrl = ""
    /**
     * This is never negative after onCreate, and 0 means there is no countdown at all.
     * remainingSeconds starts equal to it and drops by one on each tick.
     */
    private var durationSeconds = 0
    private var remainingSeconds = 0

    /**
     * Any blank argument becomes "none". Only "linked" turns on the reward flow, through
     * rewardLinked.
     */
    private var rewardMode = "none"
    private var rewardValue = ""
    private var rewardUnit = ""

    private var skippable = false
    private var rewardLinked = false

    /**
     * quitShown stays true while the quit confirmation is open. dismissed and finished record that
     * an outcome was sent. readyNotified records that "ready" was sent.
     */
    private var quitShown = false
    private var dismissed = false
    private var finished = false
    private var readyNotified = false

    private var autoPlay = true
    private var volumeOn = false
    private var backCallback: OnBackInvokedCallback? = null
    private var completeReported = false
    /**
     * Holds the progress markers (25, 50, 75) already sent, so each one is sent at most once.
     */
    private val reportedProgress = HashSet<Int>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ShellBinding {
        val view = inflater.inflate(com.at.arknetprod2.R.layout.marketing_dialog_ad_connection, container, false)
        // Reports a missing child by its resource name. Every child below is required, so a layout
        // without one fails here at inflation.
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        return ShellBinding(
            root = view as FrameLayout,
            btnClose = ViewBindings.findChildViewById<TextView>(view, com.at.arknetprod2.R.id.btnClose)
                ?: missing(com.at.arknetprod2.R.id.btnClose),
            flContent = ViewBindings.findChildViewById<FrameLayout>(view, com.at.arknetprod2.R.id.flContent)
                ?: missing(com.at.arknetprod2.R.id.flContent),
            ivImage = ViewBindings.findChildViewById<ImageView>(view, com.at.arknetprod2.R.id.ivImage)
                ?: missing(com.at.arknetprod2.R.id.ivImage),
            ivVolume = ViewBindings.findChildViewById<ImageView>(view, com.at.arknetprod2.R.id.ivVolume)
                ?: missing(com.at.arknetprod2.R.id.ivVolume),
            pbLoading = ViewBindings.findChildViewById<View>(view, com.at.arknetprod2.R.id.pbLoading)
                ?: missing(com.at.arknetprod2.R.id.pbLoading),
            pvVideo = ViewBindings.findChildViewById<PlayerView>(view, com.at.arknetprod2.R.id.pvVideo)
                ?: missing(com.at.arknetprod2.R.id.pvVideo),
            tvCountdown = ViewBindings.findChildViewById<TextView>(view, com.at.arknetprod2.R.id.tvCountdown)
                ?: missing(com.at.arknetprod2.R.id.tvCountdown)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the dialog. Only the ad's own controls and
        // outcomes can.
        isCancelable = false
        arguments?.let { args ->
            adId = args.getString("adId") ?: ""
            adTitle = args.getString("title") ?: ""
            assetUrl = args.getString("asset") ?: ""
            contentType = args.getString("contentType") ?: ""
            jumpUrl = args.getString("jump") ?: ""
            // A negative duration is treated as 0, which means no countdown.
            durationSeconds = args.getInt("duration", 0).coerceAtLeast(0)
            rewardMode = args.getString("rewardMode").orEmpty().ifBlank { "none" }
            rewardValue = args.getString("rewardValue").orEmpty()
            rewardUnit = args.getString("rewardUnit").orEmpty()
            args.getBoolean("limitReached", false)
            // A skippable ad's countdown can be tapped (to skip, or to ask before leaving a reward).
            skippable = args.getBoolean("skippable", false)
        }
        rewardLinked = rewardMode == "linked"
        remainingSeconds = durationSeconds
    }

    override fun onDestroyView() {
        // Pending ticks are dropped before the media binder is reset and released, so no tick runs
        // against a torn-down view.
        handler.removeCallbacksAndMessages(null)
        adController?.reset()
        adController = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops both the media and the ticks. onResume restarts both unless the quit
        // dialog is showing.
        adController?.pause()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        if (quitShown) {
            // While the quit confirmation is open, the media and the countdown stay stopped until
            // onQuitResult restarts them.
            return
        }
        adController?.resume()
        handler.removeCallbacksAndMessages(null)
        // Ticking resumes for an ad that still has time left.
        if (!dismissed && durationSeconds > 0 && remainingSeconds > 0) {
            // The first tick comes a full second after resuming. For example, with 5 s left, the
            // next tick shows 4 one second later.
            handler.postDelayed(StateRunnable(this, 0), 1000L)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // On API 33 and up, a BackCallbackNoop is registered with the activity's dispatcher at
        // default priority. Any earlier one is unregistered first so repeated starts don't stack
        // callbacks, and onStop removes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let {
                requireActivity().onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            }
            backCallback = BackCallbackNoop()
            requireActivity().onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                backCallback!!
            )
        }
    }

    override fun onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Failures while unregistering are swallowed. The field is cleared either way, so the
            // next onStart registers a fresh callback.
            try {
                backCallback?.let {
                    requireActivity().onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
                }
            } catch (_: Throwable) {
            }
        }
        backCallback = null
        super.onStop()
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        val root = binding.root
        val density = resources.displayMetrics.density

        root.setCornerRadius(16f * density)
        // 内容比例 3:4 (the layout's content frame holds it)

        adController = AdMediaBinder(
            imageView = binding.ivImage,
            playerView = binding.pvVideo,
            playerConfig = PlayerConfig(muted = true, repeatEnabled = false),
            placeholderView = root.findViewById(com.at.arknetprod2.R.id.pbLoading),
            onComplete = { binding.ivVolume.visibility = if (adController?.isVideo == true) View.VISIBLE else View.GONE },
            onNoMedia = {
                skippable = true
                this.binding?.let { updateSkipButton(it) }
            }
        )
        adController?.bind(buildAdItem())

        updateSkipButton(binding)

        // ButtonClickListener's cases: 0 close, 1 the countdown (skip or quit), 2 the content.
        binding.btnClose.setOnClickListener(ButtonClickListener(this, 0))
        binding.tvCountdown.setOnClickListener(ButtonClickListener(this, 1))

        // The volume icon starts as "off" to match the muted player config. Each tap flips the
        // player's volume and the icon together.
        binding.ivVolume.apply {
            visibility = if (buildAdItem().isVideo) View.VISIBLE else View.GONE
            setImageResource(R.drawable.marketing_ic_volume_off)
            setOnClickListener {
                volumeOn = !volumeOn
                adController?.setVolume(volumeOn)
                setImageResource(if (volumeOn) R.drawable.marketing_ic_volume_on else R.drawable.marketing_ic_volume_off)
            }
        }

        // Image and video share one listener, so either kind of content opens the same detail
        // action.
        val openDetail = ButtonClickListener(this, 2)
        binding.ivImage.setOnClickListener(openDetail)
        binding.pvVideo.setOnClickListener(openDetail)

        // Receives the quit dialog's answer under the request key that onCountdownFinished passes
        // to it. The listener is tied to the view's lifecycle.
        parentFragmentManager.setFragmentResultListener(
            "marketing_ad_connection_quit",
            viewLifecycleOwner,
        ) { _, result -> onQuitResult(result.getString("action").orEmpty()) }

        // Added with viewLifecycleOwner, so it is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BooleanConfigTask(true, 0)
        )
    }

    /**
     * Rebuilt from the fields on every call. adType is always "connection", and placement,
     * popupMode, rewardId and groupId are left empty.
     */
    private fun buildAdItem(): AdItem = AdItem(
        adId = adId,
        adType = "connection",
        placement = "",
        name = adTitle,
        contentType = contentType,
        assetUrl = assetUrl,
        jumpUrl = jumpUrl,
        browseDurationSec = durationSeconds,
        popupMode = "",
        rewardMode = rewardMode,
        rewardId = "",
        groupId = ""
    )

    /**
     * The quit confirmation's answer (FragmentResultHandler's case for this dialog): "CONTINUE"
     * resumes playback and the countdown; "EXIT" leaves the ad without its reward, told to the
     * service as "abort".
     */
    private fun onQuitResult(action: String) {
        // Cleared first so a later onResume can resume playback again.
        quitShown = false
        (parentFragmentManager.findFragmentByTag("AdQuitConfirm_$adId") as? androidx.fragment.app.DialogFragment)?.dismiss()
        if (action == "EXIT") {
            // dismissed is set before dismiss() so onDismiss doesn't also report "dismiss".
            dismissed = true
            reportAction("abort")
            dismiss()
            return
        }
        // Any answer other than "EXIT" resumes the media and restarts ticking if time remains.
        adController?.resume()
        handler.removeCallbacksAndMessages(null)
        if (remainingSeconds > 0) {
            handler.postDelayed(StateRunnable(this, 0), 1000L)
        }
    }

    /**
     * Picks one of five states. With no duration, only the close button shows. With time left and
     * not skippable, neither control shows. With time left and skippable, a tappable countdown
     * shows, for example the skip text with 5, or the reward countdown plus the close label. After
     * time is up with a linked reward, the success text plus the close label shows. After time is
     * up otherwise, only the close button shows.
     */
    private fun updateSkipButton(binding: ShellBinding) {
        if (durationSeconds <= 0) {
            binding.tvCountdown.visibility = View.GONE
            binding.btnClose.visibility = View.VISIBLE
            return
        }
        if (remainingSeconds > 0 && !skippable) {
            binding.tvCountdown.visibility = View.GONE
            binding.tvCountdown.isClickable = false
            binding.btnClose.visibility = View.GONE
            return
        }
        if (remainingSeconds > 0) {
            binding.tvCountdown.visibility = View.VISIBLE
            binding.tvCountdown.isClickable = true
            val label = if (rewardLinked) {
                appendCloseLabel(binding, getString(R.string.marketing_ad_reward_countdown, remainingSeconds))
            } else {
                getString(R.string.marketing_ad_skip_with_countdown, remainingSeconds)
            }
            binding.tvCountdown.text = label
            binding.btnClose.visibility = View.GONE
            return
        }
        if (rewardLinked) {
            binding.tvCountdown.visibility = View.VISIBLE
            binding.tvCountdown.isClickable = true
            binding.tvCountdown.text = appendCloseLabel(binding, getString(R.string.marketing_ad_reward_success))
            binding.btnClose.visibility = View.GONE
            return
        }
        binding.tvCountdown.visibility = View.GONE
        binding.btnClose.visibility = View.VISIBLE
    }

    private fun appendCloseLabel(binding: ShellBinding, countdownText: String): String {
        val closeText = binding.root.context.getString(com.at.arknetprod2.R.string.marketing_ad_close)
        // Joins the two texts as countdown text, then " | ", then the close string.
        return "$countdownText | $closeText"
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reports "dismiss" only when no other outcome came first. That rules out "abort",
        // "complete" and an earlier "ready" for a linked reward.
        if (!dismissed && !finished && !readyNotified) {
            dismissed = true
            reportAction("dismiss")
        }
        super.onDismiss(dialog)
    }

    fun reportAction(action: String) {
        // When the fragment is detached, parentFragmentManager would throw, so the report is
        // dropped.
        if (!isAdded) {
            return
        }
        parentFragmentManager.setFragmentResult(
            "req_ad_connection",
            Bundle().apply {
                putString("action", action)
                putString("adId", adId)
            }
        )
    }

    internal companion object {
        @JvmStatic
        fun onCountdownTick(self: MarketingAdDialog) {
            if (!self.isAdded) {
                return
            }
            self.remainingSeconds -= 1
            val remaining = self.remainingSeconds
            val reportedProgress = self.reportedProgress
            // Once all three markers are in the set, the percentage is no longer computed.
            if (self.durationSeconds > 0 && remaining >= 0 && reportedProgress.size < 3) {
                val elapsed = self.durationSeconds - self.remainingSeconds
                val ratio = elapsed * 100 / self.durationSeconds
                for (marker in intArrayOf(25, 50, 75)) {
                    if (ratio >= marker && reportedProgress.add(marker)) {
                        // Failures from the marketing service are swallowed so the countdown keeps
                        // going.
                        runCatching {
                            MarketingServiceProvider.get().reportAdEvent(
                                self.adId, "progress", null, marker
                            )
                        }
                    }
                }
            }
            // At zero there is no repost, so ticking stops. "complete" goes to the service once,
            // and only for ads that had a duration.
            if (self.remainingSeconds <= 0) {
                if (self.durationSeconds > 0 && !self.completeReported) {
                    self.completeReported = true
                    runCatching {
                        MarketingServiceProvider.get()
                            .reportAdEvent(self.adId, "complete", null, null)
                    }
                }
                if (!self.rewardLinked) {
                    self.binding?.let { self.updateSkipButton(it) }
                    return
                }
                // A linked reward reports "ready" to the parent once. The label then switches to
                // the success text with the close option.
                if (!self.readyNotified) {
                    self.readyNotified = true
                    self.reportAction("ready")
                    self.binding?.let { self.updateSkipButton(it) }
                }
                return
            }
            // The next tick is posted only while a binding exists, so the chain ends with the
            // view.
            self.binding?.let {
                self.updateSkipButton(it)
                self.handler.postDelayed(StateRunnable(self, 0), 1000L)
            }
        }

        @JvmStatic
        fun onCountdownFinished(self: MarketingAdDialog) {
            // Ignored once the ad has ended, or while a non-skippable ad is still counting down.
            if (self.finished || self.dismissed ||
                (self.durationSeconds > 0 && self.remainingSeconds > 0 && !self.skippable)
            ) {
                return
            }
            // Leaving a linked reward early stops the media and ticks, then asks for confirmation.
            // The dialog receives the remaining seconds, the reward value and unit, and the
            // request key that setupViews listens on.
            if (self.rewardLinked && self.remainingSeconds > 0) {
                self.quitShown = true
                self.adController?.pause()
                self.handler.removeCallbacksAndMessages(null)
                val quitDialog = AdQuitDialogFragment()
                quitDialog.arguments = Bundle().apply {
                    putInt("remaining", self.remainingSeconds)
                    putString("value", self.rewardValue)
                    putString("unit", self.rewardUnit)
                    putString("adId", self.adId)
                    putString("requestKey", "marketing_ad_connection_quit")
                }
                quitDialog.show(self.parentFragmentManager, "AdQuitConfirm_${self.adId}")
                return
            }
            if (!self.dismissed && self.durationSeconds > 0 && self.remainingSeconds > 0 && !self.skippable) {
                return
            }
            // Both flags are set before dismiss(), so onDismiss adds no "dismiss". For example,
            // tapping after a linked reward's "ready" ends the ad here as "complete".
            self.dismissed = true
            self.finished = true
            self.reportAction("complete")
            self.dismiss()
        }
    }
}
