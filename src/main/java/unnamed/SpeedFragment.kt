/*
 * Runs the speed page: a VPN switch with its status line, mode and node cards, an upload/download
 * readout, remaining time and reward text, and three ad slots named home1 to home3. requestConnect
 * checks entitlement, notification permission and VPN consent, then posts a start task.
 * renderVpnState maps each ServiceState to the status text, switch, stop timeout and traffic job,
 * but shows connecting while any pending flag is set. Connect progress lives in the
 * pendingConnect, pendingStart and awaitingConnectionAd flags and in runnables posted on the root
 * view, which resetConnectState, cancelStartRetry, cancelStopTimeout and onDestroyView remove. Ad
 * slots move through concurrent sets: loadAds shows cached ads as restored and launches a fetch,
 * onSlotAdsLoaded files each result as failed, withdrawn or ready, and ready results that arrive
 * while hidden wait for replayHiddenSlots.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.at.welnonix.export.main.IMainService
import com.at.welnonix.export.marketing.AdBannerView
import com.at.welnonix.export.marketing.IMarketingService
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.export.mine.IMineService
import com.at.arknetprod2.R
import com.altemex.widget.DiversityImageView
import com.altemex.widget.IosSwitchView
import com.altemex.widget.shape.layout.ShapeFrameLayout
import com.altemex.widget.shape.layout.ShapeLinearLayout
import com.altemex.widget.shape.view.ShapeTextView
import com.altemex.widget.shape.view.ShapeView
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpeedFragment : BaseBindingFragment<ScrollLayoutBinding>() {
    /**
     * The node-invalid dialog now on screen, or null. It is replaced by each showNodeInvalidDialog
     * call and cleared by dismissNodeInvalidDialog.
     */
    var nodeInvalidDialog: Dialog? = null
    /**
     * With lastUserId, makes refreshNodeState launch the user sync once per view and again
     * whenever the user id changes. A logged-out user counts as the id "", so logging out also
     * triggers a sync.
     */
    var userSynced = false
    var lastUserId: String? = null
    /**
     * Login state seen at the previous onResume. It stays null until the first resume, so that
     * resume never counts as a login change.
     */
    var wasLoggedIn: Boolean? = null
    /**
     * Time of the last launched node check. refreshNodeIfNeeded waits 30 s after it unless forced.
     */
    var nodeRefreshedAt = 0L
    /**
     * The start runnable posted by requestConnect or postReconnect. It is kept so
     * resetConnectState can remove it before it runs.
     */
    var startVpnTask: Runnable? = null
    /**
     * The status-tick runnable and job. stopStatusTick removes and cancels both, and
     * startStatusTick calls it first so at most one tick chain is posted.
     */
    var statusTickTask: VpnActionRunnable? = null
    var statusPoller: Job? = null
    var statusTickJob: Job? = null
    /**
     * Posted 5 s after a Stopping state arrives. Any other state removes it, so it only runs if
     * the service stays in Stopping that long.
     */
    var stopTimeoutTask: VpnActionRunnable? = null
    /**
     * While set, renderVpnState shows connecting. onResume drops it and shows disconnected when no
     * connect is pending and no marketing connection dialog is showing.
     */
    var awaitingConnectionAd = false
    /**
     * A connect waiting for the window to settle. checkConnectTimeout polls it, and hiding the
     * page or showDisconnected clears it.
     */
    var pendingConnect = false
    var connectRetryTask: VpnActionRunnable? = null
    /**
     * Number of 50 ms focus retries used by checkConnectTimeout. It is capped at 40 and reset when
     * a non-retry check starts afresh.
     */
    var connectRetryCount = 0
    /**
     * A start waiting for the connection ad and pending connect to finish. checkPendingStart posts
     * startRetryTask for it, and cancelStartRetry clears all three fields.
     */
    var pendingStart = false
    var startRetryTask: VpnActionRunnable? = null
    var startRetryCount = 0
    /**
     * Stops rotateAds from running again inside itself. It is reset in a finally block, so an
     * exception cannot leave rotation blocked.
     */
    var rotatingAds = false
    /**
     * Set by loadAds before the fetch launches. While it is set, loadAds and reloadFailedSlots
     * start no new fetch.
     */
    var adsLoading = false
    /**
     * Registered with VpnStateObserver once per view in onViewCreated and unregistered in
     * onDestroyView.
     */
    var stateRegistration: StateRegistration? = null
    var trafficSubscription: Job? = null
    /**
     * When set, the next onResume counts the missing keepalive steps once, and stores the resolved
     * flag if none are missing.
     */
    var keepaliveGuidePending = false
    /**
     * A guide step held back. The next onResume or show runs VpnActionRunnable kind 0 once and
     * clears the flag first, so it cannot repeat.
     */
    var pendingGuide = false
    var initialLayoutTask: VpnActionRunnable? = null
    var trafficJob: Job? = null
    /**
     * Incremented by each loadRemainTime call and handed to the task it launches, so every request
     * carries its own id.
     */
    var remainTimeRequestId = 0
    /**
     * Set with rewardText = null in onResume when the login state flips between resumes.
     */
    var rewardNeedsRefresh = true
    var rewardText: String? = null
    var rewardRequesting = false
    var shareRequesting = false
    var lastRewardRequestAt = 0L
    /**
     * Line preference last acted on by checkLinePreference. -1 means none yet, which differs from
     * any stored value and forces the next lookup.
     */
    var lastLinePreference = -1
    /**
     * Set only after a failed line lookup. checkLinePreference then waits 60 s before the next
     * lookup.
     */
    var lastLinePollMs = 0L
    /**
     * Holds "currentId->candidateId" for the last smart-switch prompt, so the same switch is never
     * offered twice in a row. onDestroyView clears it.
     */
    var lastSwitchPromptKey: String? = null
    /**
     * Holds the toggling and programmatic flags. setStatus raises programmatic only for the length
     * of its setChecked call.
     */
    val switchState = SwitchState()
    var modeLabel = ""
    var nodeLabel = ""
    var remainLabel = ""
    /**
     * Computed by MineStateTask kind 1 on first read, which happens in onViewCreated.
     */
    val brandText: String by lazy(MineStateTask(this, 1) as () -> String)
    /**
     * Activity-result launchers must be registered before the fragment is created, which is why
     * this one is a field initializer. requestConnect launches it with the consent Intent from
     * VpnService.prepare.
     */
    val vpnPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        VpnPermissionCallback(this)
    )

    // Slots whose last request failed and must be fetched again
    val failedSlots: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    /**
     * Valid ads per slot, whether restored from cache or freshly fetched. rotateAds,
     * replayHiddenSlots and loadAds read it.
     */
    val slotCandidates = ConcurrentHashMap<String, List<AdItem>>()
    /**
     * loadAds does not restore cached ads into slots in this set. A fetch for a slot that returns
     * data removes the slot.
     */
    val skipRestoreSlots: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    /**
     * Ad id now bound in each slot. applySlotAds compares against it to avoid rebinding the same
     * ad, and loadAds treats a present id as "slot already filled".
     */
    val shownAdIds = ConcurrentHashMap<String, String>()

    // Slots shown from cache that still wait for fresh data to compare with
    val restoredSlots: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    // Slots whose fresh data arrived while the page was hidden
    val hiddenDeferredSlots: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    /**
     * Does nothing unless the fragment is attached. If entitlement forbids connecting, it resets
     * the switch and status and shows a toast. Otherwise it clears pendingConnect and either
     * launches VPN consent, posts the start task, or requests notification permission first.
     */
    suspend fun requestConnect() {
        if (!isAdded) return
        // checkConnectable returns true when logged out or when the policy fetch fails, so only an
        // explicit refusal from the policy blocks the connect.
        val connectable = checkConnectable()
        if (!connectable) {
            pendingConnect = false
            binding?.let { views ->
                val switchView = views.switchVpn
                switchView.setChecked(false, false, false)
                switchView.isEnabled = true
                views.tvVpnStatus.text = getString(R.string.speed_vpn_disconnected)
            }
            // Releases the toggle lock so the user can tap the switch again.
            switchState.toggling = false
            showToast(getString(R.string.speed_entitlement_not_connectable))
            return
        }
        // Checked again because checkConnectable suspended and the fragment may have been detached
        // meanwhile.
        if (isAdded) {
            pendingConnect = false
            // The POST_NOTIFICATIONS runtime permission exists only from API 33, so older systems
            // skip the notification check.
            if (Build.VERSION.SDK_INT < 33 ||
                PermissionUtils.isGranted(requireContext(), listOf("android.permission.POST_NOTIFICATIONS"))
            ) {
                // VpnService.prepare returns an Intent when the user still has to approve the VPN,
                // and null when approval is already in place.
                val intent = VpnService.prepare(requireContext())
                if (intent != null) {
                    vpnPermissionLauncher.launch(intent)
                    return
                }
                // Posting on the root view runs the start after the current frame. The runnable is
                // kept in startVpnTask so resetConnectState can withdraw it.
                val task = VpnActionRunnable(this, 7)
                startVpnTask = task
                binding!!.root.post(task)
                return
            }
            // When notification permission is missing, asks through PermissionRequest. If building
            // or sending that request throws, requestSingle is used instead.
            val failure = runCatching {
                val request = PermissionRequest(requireActivity(), 27)
                request.permissions(listOf("android.permission.POST_NOTIFICATIONS"))
                request.request(VpnPermissionCallback(this))
            }.exceptionOrNull()
            if (failure != null && isAdded) {
                requestNotificationPermission()
            }
        }
    }

    /**
     * Handles fetch results per slot. A null list means the request failed. A list with no usable
     * asset means the slot has no ad to show. Otherwise the valid ads become the slot's candidates
     * and are shown now, or deferred while the page is hidden.
     */
    fun onSlotAdsLoaded(views: ScrollLayoutBinding, results: List<Pair<String, List<AdItem>?>>) {
        for ((slot, ads) in results) {
            // On failure the slot is queued for reload and loses its candidates. The ad already on
            // screen, cached or not, is left in place.
            if (ads == null) {
                failedSlots.add(slot)
                slotCandidates.remove(slot)
                Logger3.log(
                    "[DisplayAd][speed] " + slot +
                        " \u63a5\u53e3\u5931\u8d25 \u7f13\u5b58\u515c\u5e95\u7eed\u663e\u5f85\u91cd\u62c9",
                    null
                )
                continue
            }
            // Ads with a blank assetUrl cannot be displayed and are dropped.
            val valid = ads.filterTo(ArrayList()) { !it.assetUrl.isBlank() }
            if (valid.isEmpty()) {
                Logger3.log(
                    "[DisplayAd][speed] " + slot +
                        " \u6210\u529f\u65e0\u6295\u653e=\u64a4\u6295 \u6e05\u7f13\u5b58\u663e draft",
                    null
                )
                failedSlots.remove(slot)
                skipRestoreSlots.remove(slot)
                slotCandidates.remove(slot)
                restoredSlots.remove(slot)
                // Saving an empty list leaves loadAds nothing valid to restore next time.
                DisplayAdsCache.saveAds(emptyList<AdItem>(), slot)
                // Every ad in this list has a blank assetUrl, so any item taken from it makes
                // showSlotAd show the draft view.
                val item = ads.firstOrNull() ?: AdItem.EMPTY
                showSlotAd(views, slot, item, false)
                continue
            }
            failedSlots.remove(slot)
            skipRestoreSlots.remove(slot)
            slotCandidates[slot] = valid
            DisplayAdsCache.saveAds(valid, slot)
            // True if the slot was showing a cached ad that waited for this fresh data.
            // applySlotAds uses it to pick and to confirm the impression.
            val restoreDue = restoredSlots.remove(slot)
            // Visible: shows now. Hidden or detached: puts the restore flag back and queues the
            // slot for replayHiddenSlots.
            if (isAdded && !isHidden) {
                applySlotAds(views, slot, valid, restoreDue)
                continue
            }
            if (restoreDue) {
                restoredSlots.add(slot)
            }
            hiddenDeferredSlots.add(slot)
            Logger3.log(
                "[DisplayAd][speed] " + slot + " hidden \u843d\u4f4d\u5ef6\u540e desired \u5019\u9009=" +
                    valid.size + "\u6761",
                null
            )
        }
    }

    /**
     * Sizes the three ad cards to share the viewport height left below the content, clamped
     * between speed_ad_height and speed_ad_max_height. Example: root height 2000 with no padding,
     * rewardTimeCard bottom 1700, content bottom padding 40 and cards of 300 each: occupied = 1700
     * + 40 − 900 = 840, so each card gets (2000 − 840) / 3 = 386 before clamping.
     */
    fun adjustAdHeights() {
        val views = binding ?: return
        val root = views.root
        val cards = listOf(views.speedAdBanner1, views.speedAdBanner2, views.speedAdBanner3)
        val anchor = views.rewardTimeCard
        // Returns until every card and the anchor have been laid out. Zero heights would skew the
        // occupied-space sum.
        if (cards.any { it.height <= 0 }) return
        if (anchor.bottom <= 0) return
        val available = (root.height - root.paddingBottom).coerceAtLeast(0)
        val bottom = anchor.bottom
        val paddingBottom = views.speedContent.paddingBottom
        val heights = cards.map { it.height }
        var target = resources.getDimensionPixelSize(R.dimen.speed_ad_height)
        var maxHeight = resources.getDimensionPixelSize(R.dimen.speed_ad_max_height)
        // coerceIn throws when min > max, so the bounds are made valid first.
        if (target < 0) target = 0
        if (maxHeight < target) maxHeight = target
        if (available > 0 && heights.isNotEmpty()) {
            val occupied = bottom + paddingBottom - heights.sum()
            target = ((available - occupied.coerceAtLeast(0)) / heights.size).coerceIn(target, maxHeight)
        }
        for (card in cards) {
            // Layout params are set only when the height changes, so an unchanged size requests no
            // new layout pass.
            if (card.layoutParams.height != target) {
                card.updateLayoutParams<ViewGroup.LayoutParams> { height = target }
            }
        }
    }

    /**
     * Uses 1024-based units and returns the value and unit separately for the two TextViews.
     * Examples: 0 or negative gives ("0","B/s"); 512 gives ("512","B/s"); 1536 gives
     * ("1.5","KB/s"); 15,728,640 gives ("15","MB/s").
     */
    fun formatSpeed(bytesPerSecond: Long): Pair<String, String> {
        if (bytesPerSecond <= 0L) return Pair("0", "B/s")
        val kb = bytesPerSecond / 1024.0
        val mb = kb / 1024.0
        val gb = mb / 1024.0
        if (gb >= 1.0) return Pair(formatSpeedValue(gb), "GB/s")
        if (mb >= 1.0) return Pair(formatSpeedValue(mb), "MB/s")
        if (kb >= 1.0) return Pair(formatSpeedValue(kb), "KB/s")
        return Pair(bytesPerSecond.toString(), "B/s")
    }

    /**
     * If the core is not running, only syncs the node list and redraws the card. If it is running,
     * posts a reconnect, looks up an alternative to the removed node on IO, then applies the
     * alternative on the main thread.
     */
    suspend fun handleCurrentNodeRemoved(context: Context, nodeId: String) {
        AppLog.d("handleCurrentNodeRemoved====>node removed, id=$nodeId")
        if (!CoreManager.isStarted(context)) {
            NodeSyncManager.sync(context)
            withContext(Dispatchers.Main) { renderNodeInfo() }
            return
        }
        postReconnect()
        val replacement = withContext(Dispatchers.IO) { TunnelSpeedController.findAlternative(context, nodeId) }
        withContext(Dispatchers.Main) { replaceNode(context, nodeId, replacement) }
    }

    /**
     * Prepares a connection on IO. Returns Ready, NoNode or Unavailable as received, and returns
     * null when the fragment is detached or preparation failed. A failure may show a server dialog
     * and always ends in showDisconnected with the error message.
     */
    suspend fun selectNode(): PrepareResult? {
        val appContext = requireContext().applicationContext
        val result = withContext(Dispatchers.IO) { TunnelSpeedController.prepareConnection(appContext) }
        if (!isAdded) return null
        return when (val state = result.getOrNull()) {
            PrepareResult.Ready, PrepareResult.NoNode, is PrepareResult.Unavailable -> state
            null -> {
                val error = result.exceptionOrNull()
                // Outer condition: a non-ErrorResponse failure passes. An ErrorResponse passes
                // only with statusCode ≥ 500, and a null statusCode counts as 200, so it does not
                // pass.
                val isApiError = error is ErrorResponse
                // Client side errors show no server dialog
                if (!isApiError || ((error as ErrorResponse).statusCode ?: 200) >= 500) {
                    // Inside, an ErrorResponse can only have statusCode ≥ 500, so it gets the
                    // direct server-unavailable dialog. Any other failure, such as a network
                    // exception, gets the probing variant. Example: statusCode 503 shows the
                    // direct dialog, 404 shows none, and a plain IOException probes.
                    if ((error is ErrorResponse && error.code >= 500) ||
                        (isApiError && ((error as ErrorResponse).statusCode ?: 0) >= 500)
                    ) {
                        try {
                            IMainService.get().showServerUnavailableDialog()
                        } catch (e: Throwable) {
                        }
                    } else {
                        try {
                            IMainService.get().probeServerAndShowUnavailableDialog()
                        } catch (e: Throwable) {
                        }
                    }
                }
                val status = getString(R.string.speed_vpn_disconnected)
                // The exception's message is shown as the toast, with the generic node-select text
                // when the message is null.
                val message = result.exceptionOrNull()?.message ?: getString(R.string.speed_node_select_failed)
                showDisconnected(status, message, false)
                null
            }
        }
    }

    /**
     * Reads a Boolean from SpeedConnectLambda kind 19 on IO. If it is true, redraws the node card;
     * if false, runs checkLinePreference. The result is dropped if the page became hidden or
     * detached meanwhile.
     */
    suspend fun refreshNodeState() {
        val smartLine = withContext(Dispatchers.IO) { SpeedConnectLambda(this@SpeedFragment, 19)() } as Boolean
        if (!isAdded || isHidden) return
        if (smartLine) {
            renderNodeInfo()
        } else {
            checkLinePreference()
        }
        val userId = IMineService.get().user.value?.id ?: ""
        if (!userSynced || userId != lastUserId) {
            userSynced = true
            lastUserId = userId
            lifecycleScope.launch { SpeedConnectLambda(this@SpeedFragment, 17)() }
        }
    }

    /**
     * Any failure of the billing policy fetch, including the Boolean cast, returns true, so errors
     * never block connecting.
     */
    suspend fun fetchConnectable(): Boolean {
        val result = runCatching {
            withContext(Dispatchers.IO) { TunnelSpeedController.fetchBillingPolicy() } as Boolean
        }
        return result.getOrElse { true }
    }

    /**
     * Shows one centred dialog about an unusable node, naming the alternative when it has a
     * non-blank name. A previous dialog is dismissed first, so no two stack up.
     */
    fun showNodeInvalidDialog(state: PrepareResult.Unavailable) {
        if (!isAdded) return
        dismissNodeInvalidDialog()
        val alternative = state.alternative
        val message = alternative?.name?.takeIf { !it.isBlank() }
            ?.let { getString(R.string.speed_node_invalid_message_with_alt, it) }
            ?: getString(R.string.speed_node_invalid_message)
        val dialog = Dialog(requireContext(), R.style.TransparentDialog)
        val dialogViews = ConfirmDialogBinding.inflate(layoutInflater)
        val confirm = dialogViews.btnConfirm
        val title = dialogViews.tvTitle
        dialog.setContentView(dialogViews.root)
        title.text = getString(R.string.speed_node_invalid_title)
        dialogViews.tvMessage.text = message
        dialogViews.btnCancel.visibility = View.GONE
        dialogViews.ivIcon.visibility = View.GONE
        (title.layoutParams as LinearLayout.LayoutParams).topMargin = 0
        confirm.text = getString(R.string.speed_node_invalid_confirm)
        // The confirm button only dismisses the dialog. The follow-up runs in the dismiss
        // listener, so tapping outside or pressing back leads there too.
        confirm.setOnClickListener(TrackedClickListener("node_invalid:smart", DialogDismissAction(dialog, 3)))
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // This listener gets the alternative node. dismissNodeInvalidDialog unhooks it, so only
        // dismissals by the user reach it.
        dialog.setOnDismissListener(NodeInvalidDismissListener(this, dialog, alternative))
        nodeInvalidDialog = dialog
        dialog.show()
        val window = dialog.window ?: return
        val attributes = window.attributes
        // Takes 24 dp off each side. Example: density 3.0 gives 144 px, so a 1080 px wide screen
        // gets a 936 px dialog.
        val horizontalMargin = (resources.displayMetrics.density * 24.0f * 2.0f).toInt()
        attributes.width = (resources.displayMetrics.widthPixels - horizontalMargin).coerceAtLeast(0)
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        window.attributes = attributes
    }

    /**
     * Cancels every scheduled connect step: the focus retries, the pending start and its retry,
     * and the queued start runnable. With cancelAd it also stops waiting for the connection ad and
     * cancels it, ignoring any error from the marketing service.
     */
    fun resetConnectState(cancelAd: Boolean) {
        pendingConnect = false
        connectRetryCount = 0
        connectRetryTask?.let { binding?.root?.removeCallbacks(it) }
        connectRetryTask = null
        cancelStartRetry()
        startVpnTask?.let {
            binding?.root?.removeCallbacks(it)
            startVpnTask = null
        }
        if (cancelAd) {
            awaitingConnectionAd = false
            activity?.let { activity ->
                try {
                    IMarketingService.instance.cancelConnectionAd(activity)
                } catch (e: Throwable) {
                }
            }
        }
    }

    fun cancelStopTimeout() {
        stopTimeoutTask?.let { binding?.root?.removeCallbacks(it) }
        stopTimeoutTask = null
    }

    /**
     * Removes startRetryTask through binding?.root. With no view it only clears the fields.
     */
    fun cancelStartRetry() {
        pendingStart = false
        startRetryCount = 0
        startRetryTask?.let { binding?.root?.removeCallbacks(it) }
        startRetryTask = null
    }

    /**
     * Looks only at fragments directly in the activity's fragment manager. A marketing dialog
     * counts when its tag has the "MarketingAdConnection_" prefix and its dialog is showing.
     */
    fun isMarketingDialogShowing(): Boolean {
        val activity = activity ?: return false
        val fragments = activity.supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment !is DialogFragment) continue
            val tag = fragment.tag
            if (tag != null && tag.startsWith("MarketingAdConnection_")) {
                val dialog = fragment.dialog
                if (dialog != null && dialog.isShowing) return true
            }
        }
        return false
    }

    /**
     * All teardown runs before super.onDestroyView. The removeCallbacks calls reach the view
     * through binding?.root and do nothing if it is already null.
     */
    override fun onDestroyView() {
        initialLayoutTask?.let { view?.removeCallbacks(it) }
        initialLayoutTask = null
        dismissNodeInvalidDialog()
        stopStatusTick()
        resetConnectState(true)
        cancelStopTimeout()
        trafficJob?.cancel()
        trafficJob = null
        switchState.toggling = false
        switchState.programmatic = false
        trafficSubscription?.cancel()
        trafficSubscription = null
        // Reset so the next view looks up the line preference and syncs the user again.
        lastLinePreference = -1
        lastSwitchPromptKey = null
        userSynced = false
        lastUserId = null
        awaitingConnectionAd = false
        // Cleared so onViewCreated of the next view registers a new observer.
        VpnStateObserver.unregister(stateRegistration)
        stateRegistration = null
        // Clearing shownAdIds and slotCandidates lets loadAds restore cached ads into the next view.
        shownAdIds.clear()
        slotCandidates.clear()
        super.onDestroyView()
    }

    /**
     * Checks the current node only when the page is visible, the user is logged in, a node id is
     * known and NetworkGuard.titleRes equals speed_node_name_format. Unless forced, checks are 30
     * s apart. Example: last check at 100,000 ms, so a call at 120,000 is skipped and one at
     * 130,000 launches NodeCheckTask.
     */
    fun refreshNodeIfNeeded(force: Boolean) {
        if (!isAdded || isHidden) return
        if (!IMineService.get().isLoggedIn) return
        val ctx = context ?: return
        val nodeId = currentNodeId(ctx)
        if (nodeId != null && NetworkGuard.titleRes == R.string.speed_node_name_format) {
            val now = System.currentTimeMillis()
            if (force || now - nodeRefreshedAt >= 30_000L) {
                nodeRefreshedAt = now
                lifecycleScope.launch(block = NodeCheckTask(this, ctx, nodeId))
            }
        }
    }

    fun dismissNodeInvalidDialog() {
        // The listener is removed first so a dismissal made by the code is not treated as a user
        // dismissal.
        nodeInvalidDialog?.setOnDismissListener(null)
        nodeInvalidDialog?.dismiss()
        nodeInvalidDialog = null
    }

    /**
     * Hiding stops the tick, pauses the banners, abandons a pending connect or start and shows
     * disconnected. Showing repeats most of the onResume work and forces a node check.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            stopStatusTick()
            binding?.let { views ->
                views.adBanner1.slotController.pause()
                views.adBanner2.slotController.pause()
                views.adBanner3.slotController.pause()
            }
            // A connect cannot finish on a hidden page, so the UI returns to disconnected rather
            // than stay in connecting.
            if (pendingConnect) {
                pendingConnect = false
                showDisconnected(getString(R.string.speed_vpn_disconnected), null, false)
            }
            cancelPendingStart()
            return
        }
        startStatusTick()
        binding?.let { views ->
            views.adBanner1.slotController.resume()
            views.adBanner2.slotController.resume()
            views.adBanner3.slotController.resume()
        }
        checkConnectTimeout(false)
        reloadFailedSlots()
        rotateAds()
        replayHiddenSlots()
        refreshNodeIfNeeded(true)
        NodeSyncManager.refreshState(requireContext(), false)
        // Runs the held-back guide step once. The flag is cleared first so it cannot repeat.
        if (!pendingGuide) return
        pendingGuide = false
        VpnActionRunnable(this, 0).run()
    }

    /**
     * For each slot with at least two candidates that is not waiting as a restored slot, asks
     * AdSelection whether the rotation interval since the stored switch time has passed, and shows
     * the chosen ad if so.
     */
    fun rotateAds() {
        val views = binding ?: return
        if (rotatingAds) return
        if (slotCandidates.isEmpty()) return
        rotatingAds = true
        try {
            val now = System.currentTimeMillis()
            for ((slot, ads) in slotCandidates) {
                // Restored slots are skipped until fresh data has been compared with them, so the
                // cached ad is not swapped out early.
                if (!restoredSlots.contains(slot) && ads.size >= 2) {
                    val state = DisplayAdsCache.loadRotationState(slot)
                    val pick = AdSelection.pickWeightedAd(
                        ads,
                        state?.lastAdId,
                        state?.lastSwitchMs ?: 0L,
                        now,
                        DisplayAdsCache.getRotationInterval()
                    )
                    if (pick == null || !pick.shouldSwitch) continue
                    showSlotAd(views, slot, ads[pick.index], false)
                }
            }
        } finally {
            rotatingAds = false
        }
    }

    /**
     * Only pauses the banners. onResume resumes them along with the rest of the refresh.
     */
    override fun onPause() {
        super.onPause()
        binding?.let { views ->
            views.adBanner1.slotController.pause()
            views.adBanner2.slotController.pause()
            views.adBanner3.slotController.pause()
        }
    }

    fun requestNotificationPermission() {
        PermissionRequest.requestSingle(
            requireActivity(),
            "android.permission.POST_NOTIFICATIONS",
            SpeedFragmentCallback(this)
        )
    }

    /**
     * Returns early while hidden, because onHiddenChanged does the refresh when the page is shown.
     */
    override fun onResume() {
        super.onResume()
        if (isHidden) return
        val loggedIn = IMineService.get().isLoggedIn
        val previous = wasLoggedIn
        // A login state that changed between resumes reloads the remaining time and marks the
        // reward text for refresh.
        if (previous != null && previous != loggedIn) {
            loadRemainTime()
            rewardNeedsRefresh = true
            rewardText = null
        }
        wasLoggedIn = loggedIn
        renderMode()
        renderNodeInfo()
        startStatusTick()
        binding?.let { views ->
            views.adBanner1.slotController.resume()
            views.adBanner2.slotController.resume()
            views.adBanner3.slotController.resume()
        }
        reloadFailedSlots()
        rotateAds()
        replayHiddenSlots()
        checkConnectTimeout(false)
        checkPendingStart(false)
        // The connection-ad wait is still set, yet no marketing dialog is showing and no connect
        // is pending, so nothing can finish it. The page resets to disconnected.
        if (!pendingConnect && awaitingConnectionAd && !isMarketingDialogShowing()) {
            awaitingConnectionAd = false
            showDisconnected(getString(R.string.speed_vpn_disconnected), null, false)
        }
        refreshNodeIfNeeded(false)
        NodeSyncManager.refreshState(requireContext(), false)
        if (keepaliveGuidePending) {
            // The resolved flag is stored only when no keepalive step is missing. The pending
            // check is dropped either way.
            if (KeepaliveUtils.countMissingKeepaliveSteps(requireContext()) <= 0) {
                PrefsHolder.getPrefs().putBoolean("tunnel_keepalive_guide.resolved_once", true)
            }
            keepaliveGuidePending = false
        }
        if (pendingGuide) {
            pendingGuide = false
            VpnActionRunnable(this, 0).run()
        }
    }

    /**
     * Puts the page into a disconnected state: unlocks the toggle, cancels all connect steps
     * including the ad, sets the switch without animation and shows an optional toast.
     */
    fun showDisconnected(status: String, toast: String?, checked: Boolean) {
        switchState.toggling = false
        resetConnectState(true)
        binding?.let { views ->
            setStatus(checked, false)
            views.tvVpnStatus.text = status
            views.switchVpn.isEnabled = true
        }
        if (toast != null) {
            showToast(toast)
        }
    }

    /**
     * A pending connection ad, connect or start overrides the service state and shows connecting
     * with the switch disabled. Otherwise each ServiceState maps to text, switch position, enabled
     * flag, a stop timeout and a traffic action.
     */
    fun renderVpnState(state: ServiceState) {
        val views = binding ?: return
        val statusView = views.tvVpnStatus
        val switchView = views.switchVpn
        if (awaitingConnectionAd || pendingConnect || pendingStart) {
            statusView.text = getString(R.string.speed_connecting)
            setStatus(true, false)
            switchView.isEnabled = false
            return
        }
        val checked = switchView.isChecked
        val toggleState = switchState
        val textRes = when (state) {
            ServiceState.Stopped -> R.string.speed_vpn_disconnected
            ServiceState.Starting -> R.string.speed_connecting
            ServiceState.Started -> R.string.speed_vpn_connected
            ServiceState.Stopping -> R.string.speed_disconnecting
        }
        val showChecked = state == ServiceState.Starting || state == ServiceState.Started
        val resetToggle = when (state) {
            // For Stopped, the toggle is unlocked and the switch enabled only when the switch is
            // already off. Example: Stopped with the switch still checked leaves it locked and
            // disabled.
            ServiceState.Stopped -> !checked
            ServiceState.Started -> true
            else -> false
        }
        val enabled = when (state) {
            ServiceState.Stopped -> !checked
            ServiceState.Starting -> false
            ServiceState.Started -> true
            ServiceState.Stopping -> false
        }
        val action = when (state) {
            ServiceState.Stopped -> TrafficAction.STOP
            ServiceState.Started -> TrafficAction.START
            else -> TrafficAction.NONE
        }
        val settled = state == ServiceState.Started || state == ServiceState.Stopped
        val stopping = state == ServiceState.Stopping
        val notStopping = state != ServiceState.Stopping
        statusView.text = getString(textRes)
        setStatus(showChecked, true)
        // States other than Stopping cancel the stop timeout. Stopping restarts it, cancelling the
        // old one first so only one 5 s timer is posted.
        if (notStopping) {
            cancelStopTimeout()
        }
        if (stopping) {
            cancelStopTimeout()
            val task = VpnActionRunnable(this, 8)
            stopTimeoutTask = task
            binding?.root?.postDelayed(task, 5000L)
        }
        if (settled) {
            // A settled state ends any connect steps. The connection ad is cancelled only on
            // Stopped, not on Started.
            resetConnectState(state != ServiceState.Started)
        }
        if (resetToggle) {
            toggleState.toggling = false
        }
        switchView.isEnabled = enabled
        when (action) {
            TrafficAction.NONE -> {}
            TrafficAction.START -> {
                val job = trafficJob
                // Starts a traffic job only when none is active, so repeated Started states do not
                // run two monitors.
                if (job == null || !job.isActive) {
                    val appContext = context?.applicationContext
                    if (appContext != null) {
                        trafficJob = lifecycleScope.launch(
                            Dispatchers.IO,
                            block = { TrafficMonitor(appContext, this@SpeedFragment).invokeSuspend(this) }
                        )
                    }
                }
            }
            // On Stopped the monitor is cancelled and both readouts are reset to 0 with the
            // default unit.
            TrafficAction.STOP -> {
                trafficJob?.cancel()
                trafficJob = null
                binding?.let { trafficViews ->
                    trafficViews.tvUpValue.text = "0"
                    trafficViews.tvUpUnit.text = getString(R.string.speed_traffic_unit)
                    trafficViews.tvDownValue.text = "0"
                    trafficViews.tvDownUnit.text = getString(R.string.speed_traffic_unit)
                }
            }
        }
    }

    fun reloadFailedSlots() {
        // Refetches only when some slot failed and no fetch is running.
        if (failedSlots.isNotEmpty() && !adsLoading) {
            loadAds()
        }
    }

    /**
     * Runs only on a smart node. After a one-time migration of the stored preference, looks up a
     * suggestion on IO when the preference changed. If the suggestion asks for it, offers a switch
     * prompt at most once per current→candidate pair.
     */
    suspend fun checkLinePreference() {
        if (!NetworkGuard.isSmartNode(NetworkGuard.nodeId)) return
        val context = requireContext()
        val prefs = PrefsHolder.getPrefs()
        // One-time move of the line preference out of the old settings file
        if (!prefs.getBoolean("line_preference.migrated", false)) {
            // The legacy value is copied only when the legacy file has any entries. Either way the
            // migration is marked done and the legacy file is cleared.
            val legacy = context.applicationContext.getSharedPreferences("mine_settings", 0)
            val all = legacy.all
            if (all.isNotEmpty()) {
                PrefsHolder.getPrefs().putInt("line_preference", legacy.getInt("line_preference", 0))
            }
            prefs.putBoolean("line_preference.migrated", true)
            legacy.edit().clear().apply()
        }
        val preference = PrefsHolder.getPrefs().getInt("line_preference", 0)
        // Skips the lookup during the 60 s after a failed lookup, and also when the preference
        // equals the one last acted on. After a failure lastLinePreference is set to −1, so once
        // the 60 s pass, the next call retries.
        if (System.currentTimeMillis() - lastLinePollMs < 60_000L || preference == lastLinePreference) return
        lastLinePreference = preference
        val suggestion = withContext(Dispatchers.IO) { SpeedConnectLambda(this@SpeedFragment, 18)() } as SmartSelection?
        if (!isAdded) return
        if (suggestion == null) {
            lastLinePreference = -1
            lastLinePollMs = System.currentTimeMillis()
            return
        }
        renderNodeInfo()
        if (suggestion.needsSwitchPrompt && isAdded) {
            // No prompt without a current node id, since the key needs both ends.
            val currentId = NetworkGuard.nodeInfo?.id ?: return
            val key = currentId + "->" + suggestion.candidate.id
            if (key != lastSwitchPromptKey) {
                lastSwitchPromptKey = key
                val name = suggestion.candidate.name
                val builder = AlertDialog.Builder(requireActivity())
                builder.setMessage(getString(R.string.speed_smart_switch_prompt, name))
                val dialogBuilder = builder
                    .setPositiveButton(
                        R.string.speed_smart_switch_confirm,
                        SmartSwitchClickListener(2, this, suggestion)
                    )
                    .setNegativeButton(R.string.speed_smart_switch_cancel, DismissClickListener.INSTANCE)
                dialogBuilder.setCancelable(true)
                dialogBuilder.create().show()
            }
        }
    }

    /**
     * The first tick runs 320 ms after the call. stopStatusTick runs first, so restarting never
     * leaves two ticks queued.
     */
    fun startStatusTick() {
        val root = binding?.root ?: return
        stopStatusTick()
        val task = VpnActionRunnable(this, 5)
        statusTickTask = task
        root.postDelayed(task, 320L)
    }

    fun postReconnect() {
        val task = VpnActionRunnable(this, 6)
        startVpnTask = task
        binding!!.root.post(task)
    }

    /**
     * Binds one ad into a slot's banner and shows the draft view when the ad has no asset. Slot
     * names other than home1–home3 are ignored.
     */
    fun showSlotAd(views: ScrollLayoutBinding, slot: String, item: AdItem, pending: Boolean) {
        val (banner, draft) = when (slot) {
            "home1" -> Pair(views.adBanner1, views.adDraft1)
            "home2" -> Pair(views.adBanner2, views.adDraft2)
            "home3" -> Pair(views.adBanner3, views.adDraft3)
            else -> return
        }
        draft.visibility = if (item.assetUrl.isBlank()) View.VISIBLE else View.GONE
        banner.bindAd(item, pending)
        // The rotation state is saved only when the ad id changes, so lastSwitchMs keeps the time
        // of the last real switch, which rotateAds measures its interval from.
        if (!item.assetUrl.isBlank()) {
            val state = DisplayAdsCache.loadRotationState(slot)
            if (state?.lastAdId != item.adId) {
                val adId = item.adId
                DisplayAdsCache.saveRotationState(System.currentTimeMillis(), slot, adId)
            }
        }
        // Blank ads are not recorded in shownAdIds. That lets loadAds restore cached ads into the
        // slot later.
        val blank = item.assetUrl.isBlank()
        if (!blank) {
            shownAdIds[slot] = item.adId
            return
        }
        shownAdIds.remove(slot)
    }

    /**
     * Does nothing when the switch already matches. The programmatic flag is raised around
     * setChecked and lowered in finally, even if setChecked throws.
     */
    fun setStatus(checked: Boolean, animate: Boolean) {
        val views = binding ?: return
        val switchView = views.switchVpn
        if (switchView.isChecked == checked) return
        val toggleState = switchState
        toggleState.programmatic = true
        try {
            switchView.setChecked(checked, animate, false)
        } finally {
            toggleState.programmatic = false
        }
    }

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Moves a pending connect forward once the page can show dialogs. While a marketing connection
     * dialog shows, it re-polls every 50 ms without limit. While the window lacks focus, it
     * re-polls every 50 ms up to 40 times, about 2 s, and then continues anyway by launching
     * SpeedConnectLambda kind 26.
     */
    fun checkConnectTimeout(retry: Boolean) {
        if (!pendingConnect) return
        if (!isAdded) {
            pendingConnect = false
            return
        }
        if (isHidden) {
            if (pendingConnect) {
                pendingConnect = false
                showDisconnected(getString(R.string.speed_vpn_disconnected), null, false)
            }
            return
        }
        // A non-retry call, such as from onResume, leaves an already scheduled retry chain and its
        // count alone.
        if (!retry && connectRetryTask != null) return
        if (!retry) {
            connectRetryCount = 0
        }
        // Waits for RESUMED without scheduling anything. The next onResume calls this again.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        if (binding?.root == null) return
        if (isMarketingDialogShowing()) {
            val root = binding?.root ?: return
            if (connectRetryTask != null) return
            val task = VpnActionRunnable(this, 4)
            connectRetryTask = task
            root.postDelayed(task, 50L)
            return
        }
        val activity = activity
        // Wait up to 40 retries for the window to regain focus
        if (activity == null || !activity.hasWindowFocus()) {
            // Example: on the 41st check without focus the count is 40, so the code stops waiting
            // and goes on to connect.
            val count = connectRetryCount
            if (count < 40) {
                connectRetryCount = count + 1
                val root = binding?.root ?: return
                if (connectRetryTask != null) return
                val task = VpnActionRunnable(this, 4)
                connectRetryTask = task
                root.postDelayed(task, 50L)
                return
            }
        }
        // The pending connect is consumed here, so the launched step runs once.
        connectRetryTask = null
        pendingConnect = false
        connectRetryCount = 0
        lifecycleScope.launch { SpeedConnectLambda(this@SpeedFragment, 26)() }
    }

    /**
     * Starts a pending start once no connection ad or connect is outstanding. Posts
     * VpnActionRunnable kind 9 right away on a first call, or after 50 ms on a retry, and keeps
     * only one such runnable queued.
     */
    fun checkPendingStart(retry: Boolean) {
        if (!pendingStart) return
        if (!retry) {
            startRetryCount = 0
        }
        if (!isAdded) {
            cancelStartRetry()
            return
        }
        if (awaitingConnectionAd || pendingConnect) return
        // A hidden page drops the pending start and shows disconnected.
        if (isHidden) {
            cancelPendingStart()
            return
        }
        val root = binding?.root ?: return
        if (startRetryTask == null) {
            val task = VpnActionRunnable(this, 9)
            startRetryTask = task
            root.postDelayed(task, if (retry) 50L else 0L)
        }
    }

    /**
     * Binds the brand text, status-bar insets, layout and switch listeners and click handlers.
     * NetworkGuard and ProxyModeHolder are restored before renderMode and renderNodeInfo read
     * them. Then the ad slots are set up, ads and remaining time are loaded, and the VPN state
     * observer is registered once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val views = binding!!
        views.speedTvBrand.text = brandText
        val insetsViews = binding!!
        val statusBarSpace = insetsViews.statusBarSpace
        ViewCompat.setOnApplyWindowInsetsListener(statusBarSpace, StatusBarInsetsListener(13, insetsViews))
        statusBarSpace.requestApplyInsets()
        val root = insetsViews.root
        root.addOnLayoutChangeListener(SpeedLayoutListener(4, this))
        root.post(VpnActionRunnable(this, 2))
        binding!!.switchVpn.setOnCheckedChangeListener(VpnSwitchListener(this))
        // Tied to viewLifecycleOwner, so the "req_ad_connection" result listener is removed with
        // this view.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "req_ad_connection",
            viewLifecycleOwner,
            SpeedFragmentCallback(this)
        )
        NetworkGuard.restore(requireContext())
        ProxyModeHolder.init(requireContext())
        lifecycleScope.launch { SpeedConnectLambda(this@SpeedFragment, 4)() }
        val btnPro = views.btnPro
        btnPro.setOnClickListener(TrackedClickListener("speed_btn_pro", SpeedPageClickHandler(this, 3)))
        // The Pro button gets its click handler but starts hidden.
        btnPro.visibility = View.GONE
        val btnNotify = views.btnNotify
        btnNotify.setOnClickListener(TrackedClickListener(btnNotify, SpeedPageClickHandler(this, 4)))
        val cardMode = views.cardMode
        cardMode.setOnClickListener(TrackedClickListener(cardMode, SpeedPageClickHandler(this, 5)))
        val cardNode = views.cardNode
        cardNode.setOnClickListener(TrackedClickListener(cardNode, SpeedPageClickHandler(this, 6)))
        val btnInvite = views.btnInvite
        btnInvite.setOnClickListener(TrackedClickListener(btnInvite, SpeedPageClickHandler(this, 7)))
        val btnShare = views.btnShare
        btnShare.setOnClickListener(TrackedClickListener(btnShare, SpeedPageClickHandler(this, 0)))
        val btnGetTime = views.btnGetTime
        btnGetTime.setOnClickListener(TrackedClickListener("speed_btn_get_time", SpeedPageClickHandler(this, 1)))
        renderMode()
        renderNodeInfo()
        val adViews = binding!!
        val cornerRadius = resources.getDimension(R.dimen.speed_ad_corner_radius)
        val slots = listOf(
            Triple("home1", adViews.adBanner1, adViews.adDraft1),
            Triple("home2", adViews.adBanner2, adViews.adDraft2),
            Triple("home3", adViews.adBanner3, adViews.adDraft3),
        )
        for ((slot, banner, draft) in slots) {
            val parent = banner.parent as? View
            if (parent != null) {
                val clipAction = CornerClipAction(cornerRadius, 2)
                // A parent already laid out gets the corner clip at once. Otherwise a kind 0
                // listener is attached for its first layout, and a kind 1 listener is added in
                // both cases.
                if (parent.isLaidOut && !parent.isLayoutRequested) {
                    LayoutActions.apply(parent, clipAction)
                } else {
                    parent.addOnLayoutChangeListener(LayoutChangeListener(parent, clipAction, 0))
                }
                parent.addOnLayoutChangeListener(LayoutChangeListener(parent, clipAction, 1))
            }
            banner.setCornerRadiusPx(cornerRadius)
            // A load failure in the banner goes to a handler that knows the slot and its draft
            // view.
            banner.onLoadFailed = SlotLoadFailedHandler(draft, this, slot, 1)
        }
        loadAds()
        loadRemainTime()
        if (stateRegistration == null) {
            stateRegistration = VpnStateObserver.register(requireContext(), VpnSwitchListener(this))
        }
        if (!isHidden) {
            startStatusTick()
        }
    }

    override fun initData() {}

    override fun initObserver() {
        // Six collectors run in the view lifecycle scope, so they are cancelled when this view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { SpeedConnectLambda(this@SpeedFragment, 6)() }
        viewLifecycleOwner.lifecycleScope.launch { SpeedConnectLambda(this@SpeedFragment, 8)() }
        viewLifecycleOwner.lifecycleScope.launch { SpeedConnectLambda(this@SpeedFragment, 10)() }
        viewLifecycleOwner.lifecycleScope.launch { SpeedConnectLambda(this@SpeedFragment, 12)() }
        viewLifecycleOwner.lifecycleScope.launch { SpeedConnectLambda(this@SpeedFragment, 14)() }
        viewLifecycleOwner.lifecycleScope.launch { SpeedConnectLambda(this@SpeedFragment, 16)() }
    }

    /**
     * Binds the views by hand. Each lookup first stores its id in id, so when a view is missing
     * the thrown exception names that resource. The four wrapper layouts are checked for presence
     * but not kept.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ScrollLayoutBinding {
        val root = inflater.inflate(R.layout.speed_fragment, container, false)
        var id = R.id.adBanner1
        run {
            val adBanner1 = ViewBindings.findChildViewById<AdBannerView>(root, id) ?: return@run
            id = R.id.adBanner2
            val adBanner2 = ViewBindings.findChildViewById<AdBannerView>(root, id) ?: return@run
            id = R.id.adBanner3
            val adBanner3 = ViewBindings.findChildViewById<AdBannerView>(root, id) ?: return@run
            id = R.id.adDraft1
            val adDraft1 = ViewBindings.findChildViewById<FrameLayout>(root, id) ?: return@run
            id = R.id.adDraft2
            val adDraft2 = ViewBindings.findChildViewById<FrameLayout>(root, id) ?: return@run
            id = R.id.adDraft3
            val adDraft3 = ViewBindings.findChildViewById<FrameLayout>(root, id) ?: return@run
            id = R.id.btnGetTime
            val btnGetTime = ViewBindings.findChildViewById<ShapeTextView>(root, id) ?: return@run
            id = R.id.btnInvite
            val btnInvite = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run
            id = R.id.btnNotify
            val btnNotify = ViewBindings.findChildViewById<ImageView>(root, id) ?: return@run
            id = R.id.btnPro
            val btnPro = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run
            id = R.id.btnShare
            val btnShare = ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run
            id = R.id.cardMode
            val cardMode = ViewBindings.findChildViewById<ShapeLinearLayout>(root, id) ?: return@run
            id = R.id.cardNode
            val cardNode = ViewBindings.findChildViewById<ShapeLinearLayout>(root, id) ?: return@run
            id = R.id.ivNodeFlag
            val ivNodeFlag = ViewBindings.findChildViewById<DiversityImageView>(root, id) ?: return@run
            id = R.id.notifyRedDot
            val notifyRedDot = ViewBindings.findChildViewById<ShapeView>(root, id) ?: return@run
            id = R.id.rewardTimeCard
            val rewardTimeCard = ViewBindings.findChildViewById<ShapeLinearLayout>(root, id) ?: return@run
            id = R.id.speedAdBanner1
            val speedAdBanner1 = ViewBindings.findChildViewById<ShapeFrameLayout>(root, id) ?: return@run
            id = R.id.speedAdBanner2
            val speedAdBanner2 = ViewBindings.findChildViewById<ShapeFrameLayout>(root, id) ?: return@run
            id = R.id.speedAdBanner3
            val speedAdBanner3 = ViewBindings.findChildViewById<ShapeFrameLayout>(root, id) ?: return@run
            id = R.id.speedContent
            val speedContent = ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@run
            id = R.id.speedInviteShareWrap
            ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run
            id = R.id.speedModeNodeWrap
            ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run
            id = R.id.speedStatusCardWrap
            ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run
            id = R.id.speedTopBar
            ViewBindings.findChildViewById<LinearLayout>(root, id) ?: return@run
            id = R.id.speedTvBrand
            val speedTvBrand = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.statusBarSpace
            val statusBarSpace = ViewBindings.findChildViewById<View>(root, id) ?: return@run
            id = R.id.switchVpn
            val switchVpn = ViewBindings.findChildViewById<IosSwitchView>(root, id) ?: return@run
            id = R.id.tvDownUnit
            val tvDownUnit = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvDownValue
            val tvDownValue = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvModeSubtitle
            val tvModeSubtitle = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvModeTitle
            val tvModeTitle = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvNodeSubtitle
            val tvNodeSubtitle = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvNodeTitle
            val tvNodeTitle = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvRemainLabel
            val tvRemainLabel = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvRemainTime
            val tvRemainTime = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvUpUnit
            val tvUpUnit = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvUpValue
            val tvUpValue = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = R.id.tvVpnStatus
            val tvVpnStatus = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            return ScrollLayoutBinding(
                root as NestedScrollView, adBanner1, adBanner2, adBanner3, adDraft1, adDraft2, adDraft3,
                btnGetTime, btnInvite, btnNotify, btnPro, btnShare, cardMode, cardNode, ivNodeFlag,
                notifyRedDot, rewardTimeCard, speedAdBanner1, speedAdBanner2, speedAdBanner3, speedContent,
                speedTvBrand, statusBarSpace, switchVpn, tvDownUnit, tvDownValue, tvModeSubtitle,
                tvModeTitle, tvNodeSubtitle, tvNodeTitle, tvRemainLabel, tvRemainTime, tvUpUnit,
                tvUpValue, tvVpnStatus
            )
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /**
     * Acts only when a start is pending or queued, so calling it when idle does not switch the UI
     * to disconnected.
     */
    fun cancelPendingStart() {
        if (pendingStart || startRetryTask != null) {
            cancelStartRetry()
            if (isAdded) {
                showDisconnected(getString(R.string.speed_vpn_disconnected), null, false)
            }
        }
    }

    /**
     * Applies fresh ad data that arrived while the page was hidden. It walks a copy of the set,
     * and if the page hides again midway it returns, leaving the remaining slots queued.
     */
    fun replayHiddenSlots() {
        val hiddenSlots = hiddenDeferredSlots
        if (hiddenSlots.isEmpty()) return
        val views = binding ?: return
        Logger3.log("[DisplayAd][speed] hidden \u843d\u4f4d\u91cd\u653e " + hiddenSlots.size + " \u4f4d", null)
        for (slot in hiddenSlots.toList()) {
            if (!isAdded || isHidden) return
            // Removed before applying, so a slot is replayed at most once per arrival.
            hiddenSlots.remove(slot)
            // Only non-blank candidates count. A slot emptied in the meantime is skipped with a
            // log entry.
            val candidates = slotCandidates[slot]?.filterTo(ArrayList()) { !it.assetUrl.isBlank() }
            if (candidates != null && candidates.isNotEmpty()) {
                applySlotAds(views, slot, candidates, restoredSlots.remove(slot))
                continue
            }
            Logger3.log("[DisplayAd][speed] " + slot + " \u91cd\u653e\u65e0\u5019\u9009\u8df3\u8fc7", null)
        }
    }

    /**
     * Logged-out users, failed policy fetches and null policies all count as connectable. Only a
     * policy whose canConnect() is false blocks.
     */
    suspend fun checkConnectable(): Boolean {
        if (!IMineService.get().isLoggedIn) return true
        val entitlement = runCatching {
            withContext(Dispatchers.IO) { IMineService.get().refreshBillingPolicy() }
        }.getOrNull()
        return if (entitlement != null) entitlement.canConnect() else true
    }

    /**
     * First restores cached ads into slots that have no candidates, no shown ad and no skip mark.
     * Then it launches one fetch for all three slots, or only for the failed ones when some
     * failed. Example: failedSlots = {home2} fetches just home2.
     */
    fun loadAds() {
        val views = binding ?: return
        if (adsLoading) return
        for (slot in listOf("home1", "home2", "home3")) {
            if (!slotCandidates.containsKey(slot) && !shownAdIds.containsKey(slot) && !skipRestoreSlots.contains(slot)) {
                // Slots with no cache are skipped.
                val cached = (DisplayAdsCache.loadAds(slot) as List<AdItem>?) ?: continue
                val valid = cached.filterTo(ArrayList()) { !it.assetUrl.isBlank() }
                // putIfAbsent keeps a result that landed in the meantime from being overwritten by
                // the cache. The slot is marked restored, so rotation waits for fresh data.
                if (valid.isNotEmpty() && slotCandidates.putIfAbsent(slot, valid) == null) {
                    restoredSlots.add(slot)
                    val lastAdId = DisplayAdsCache.loadRotationState(slot)?.lastAdId
                    // Shows the ad last shown in the slot when it is still cached, otherwise the
                    // first valid one. The ad is bound as pending until fresh data confirms it.
                    val item = valid.firstOrNull { it.adId == lastAdId } ?: valid.first()
                    Logger3.log(
                        "[DisplayAd][speed] restore " + slot + " ad=" + item.adId +
                            " \u6302\u8d77\u5f85\u6bd4\u5bf9 lastAdId=" + lastAdId,
                        null
                    )
                    showSlotAd(views, slot, item, true)
                }
            }
        }
        val failed = failedSlots
        val slots = if (failed.isEmpty()) {
            listOf("home1", "home2", "home3")
        } else {
            listOf("home1", "home2", "home3").filter { failed.contains(it) }
        }
        if (slots.isNotEmpty()) {
            adsLoading = true
            val service = IMarketingService.instance
            viewLifecycleOwner.lifecycleScope.launch(block = AdLoadTask(this, service, slots, views))
        }
    }

    /**
     * Picks the ad for fresh data and rebinds only when it differs from the one shown. If it is
     * the same ad, the banner's deferred impression is confirmed instead of rebinding.
     */
    fun applySlotAds(views: ScrollLayoutBinding, slot: String, ads: ArrayList<AdItem>, restoreDue: Boolean) {
        // On a restore with no weighted ad, the stored switch time is ignored (fresh = true). In
        // other cases, including restores with weighted ads, it is honoured.
        val item = if (restoreDue) {
            if (ads.any { it.weight > 0 }) pickSlotAd(ads, false, slot) else pickSlotAd(ads, true, slot)
        } else {
            pickSlotAd(ads, false, slot)
        }
        val unchanged = shownAdIds[slot] == item.adId
        if (!unchanged) {
            val adId = item.adId
            val restoreFlag = restoreDue && ads.none { it.weight > 0 }
            Logger3.log("[DisplayAd][speed] " + slot + " \u843d\u4f4d ad=" + adId + " restoreDue=" + restoreFlag, null)
            showSlotAd(views, slot, item, false)
            return
        }
        Logger3.log(
            "[DisplayAd][speed] " + slot + " \u6570\u636e\u672a\u53d8\u5316\u7eed\u663e ad=" + item.adId +
                " confirm \u6302\u8d77 impression",
            null
        )
        val banner = when (slot) {
            "home1" -> views.adBanner1
            "home2" -> views.adBanner2
            "home3" -> views.adBanner3
            else -> null
        }
        banner?.confirmDeferred()
    }

    fun loadRemainTime() {
        val views = binding ?: return
        // Each call takes a new request id and launches the task on IO in the view lifecycle
        // scope.
        val requestId = ++remainTimeRequestId
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO, block = RemainTimeTask(this, requestId, views))
    }

    fun renderMode() {
        val views = binding ?: return
        val subtitle = views.tvModeSubtitle
        val context = views.root.context
        views.tvModeTitle.text = context.getString(ProxyModeHolder.titleRes)
        subtitle.text = context.getString(ProxyModeHolder.subtitleRes)
        subtitle.visibility = View.VISIBLE
    }

    /**
     * Always shows the current-node subtitle. Logged out shows the unselected title and icon.
     * Logged in shows NetworkGuard's title and loads the flag from its logo, or from flagCode when
     * there is no logo.
     */
    fun renderNodeInfo() {
        val views = binding ?: return
        val flag = views.ivNodeFlag
        val subtitle = views.tvNodeSubtitle
        val context = views.root.context
        subtitle.text = context.getString(R.string.speed_current_node)
        subtitle.visibility = View.VISIBLE
        val loggedIn = IMineService.get().isLoggedIn
        val title = views.tvNodeTitle
        if (!loggedIn) {
            title.text = context.getString(R.string.speed_node_unselected)
            flag.setImageResource(R.drawable.ic_speed_node_unselected)
            return
        }
        title.text = NetworkGuard.getTitle(context)
        val flagUrl = NetworkGuard.logo
        CountryFlags.loadFlag(flag, flagUrl ?: NetworkGuard.flagCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When request 1001 returns RESULT_OK and the fragment is still attached, a reward ad is
        // shown. Errors from the marketing service are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && isAdded) {
            activity?.let { activity ->
                try {
                    IMarketingService.instance.showRewardAd(activity, RewardAdCallback(23, this))
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Builds "<trafficPrefix><traffic>  <validityPrefix><validity>" with bold values and normal
     * prefixes. Example with lengths 2, 3, 2, 2: normal [0,2), bold [2,5), the two spaces, normal
     * [7,9), bold [9,11).
     */
    fun buildRewardText(traffic: String, validity: String): SpannableString {
        val trafficPrefix = getString(R.string.speed_reward_traffic_prefix)
        val validityPrefix = getString(R.string.speed_reward_validity_prefix)
        val text = trafficPrefix + traffic + "  " + validityPrefix + validity
        val span = SpannableString(text)
        span.setSpan(StyleSpan(Typeface.NORMAL), 0, trafficPrefix.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val trafficStart = trafficPrefix.length
        span.setSpan(
            StyleSpan(Typeface.BOLD),
            trafficStart,
            traffic.length + trafficStart,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The +2 skips the two-space separator in text. Changing the separator means changing this
        // offset.
        val validityPrefixStart = traffic.length + trafficStart + 2
        span.setSpan(
            StyleSpan(Typeface.NORMAL),
            validityPrefixStart,
            validityPrefix.length + validityPrefixStart,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        val validityStart = validityPrefix.length + validityPrefixStart
        span.setSpan(
            StyleSpan(Typeface.BOLD),
            validityStart,
            validity.length + validityStart,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return span
    }

    /** Share fields: the server's share text, the channel website, the user's invite code. */
    var shareText = ""
    var websiteUrl = ""
    var inviteCode = ""

    /** The core connection that reports the VPN state to this page (VpnActionRunnable 5). */
    var vpnHandle: CoreConnection? = null

    /** The first Started of this view launched its follow-up (SpeedPageClickHandler 2). */
    var startedOnce = false

    /**
     * The billing policy as BillingPolicySync (kind 0) last saw it: whether it allowed connecting
     * and its entitlement id (null until the first policy); a refresh runs under [hasFocusFlag].
     */
    var firstLoad = false
    var lastSmartKey: String? = null
    var hasFocusFlag = false

    /** When an entitlement change was last handled; node-invalid prompts wait 60 s after it. */
    var lastSpeedCheckMs = 0L

    /** Entitlement exhausted (BillingPolicySync): node-invalid prompts stay off until a policy allows connecting. */
    var resumedFlag = false

    /** The inflater the node-invalid prompt reuses. */
    var cachedInflater: LayoutInflater? = null

    /** The page is attached and has its views. */
    fun isReady(): Boolean = isAdded && binding != null

    /**
     * Formats both speeds with formatSpeed and writes value and unit to separate views. Does
     * nothing without a view.
     */
    fun updateTrafficSpeed(up: Long, down: Long) {
        val views = binding ?: return
        val (upValue, upUnit) = formatSpeed(up)
        val (downValue, downUnit) = formatSpeed(down)
        views.tvUpValue.text = upValue
        views.tvUpUnit.text = upUnit
        views.tvDownValue.text = downValue
        views.tvDownUnit.text = downUnit
    }

    /**
     * Applies the replacement node when there is one. Otherwise, and only if the removed node is
     * still the saved one, it saves the fixed id "smart-us". The node card is redrawn either way.
     */
    fun replaceNode(context: Context, nodeId: String, replacement: NodeChoice?) {
        if (replacement != null) {
            TunnelSpeedController.applySelection(context, replacement)
        } else if (NetworkGuard.nodeId == nodeId) {
            NetworkGuard.nodeId = "smart-us"
            NetworkGuard.save(context)
        }
        renderNodeInfo()
    }

    fun stopStatusTick() {
        statusTickTask?.let { binding?.root?.removeCallbacks(it) }
        statusTickTask = null
        statusTickJob?.cancel()
        statusTickJob = null
    }

    companion object {
        /**
         * Uses one decimal below 10 and none from 10 up. Locale.US keeps the decimal point a dot.
         * Examples: 1.53 → "1.5", 9.96 → "10.0", 15.4 → "15".
         */
        fun formatSpeedValue(value: Double): String {
            if (value < 10.0) {
                return String.format(Locale.US, "%.1f", value)
            }
            return String.format(Locale.US, "%.0f", value)
        }

        fun currentModeKey(): String = when (ProxyModeHolder.mode) {
            ScopeMode.SMART -> "smart"
            ScopeMode.GLOBAL -> "global"
            ScopeMode.SPECIFIED -> "app"
        }

        /**
         * A fresh pick passes 0 instead of the stored switch time. With no pick it falls back to
         * index 0, so ads must not be empty.
         */
        fun pickSlotAd(ads: List<AdItem>, fresh: Boolean, slot: String): AdItem {
            val state = DisplayAdsCache.loadRotationState(slot)
            val pick = AdSelection.pickWeightedAd(
                ads,
                state?.lastAdId,
                if (!fresh && state != null) state.lastSwitchMs else 0L,
                System.currentTimeMillis(),
                DisplayAdsCache.getRotationInterval()
            )
            return ads[pick?.index ?: 0]
        }

        /**
         * While the core runs, uses the connected node's id. With a non-smart node selected, uses
         * that id. Otherwise uses the smart backup id. Blank ids become null.
         */
        fun currentNodeId(context: Context): String? {
            val id: String? = if (CoreManager.isStarted(context)) {
                NetworkGuard.nodeInfo?.id
            } else if (!NetworkGuard.isSmartNode(NetworkGuard.nodeId)) {
                NetworkGuard.nodeId
            } else {
                val lastAutoId = NetworkGuard.smartBackupNodeId
                if (lastAutoId == null || lastAutoId.isBlank()) null else lastAutoId
            }
            if (id != null && !id.isBlank()) {
                return id
            }
            return null
        }

        /**
         * The node the prompt is about is no longer the current one (the user or a smart pick
         * moved on), so its prompt is dropped.
         */
        fun isNodeChanged(context: Context, event: NodeInvalidEvent): Boolean {
            val nodeId = currentNodeId(context)
            return nodeId != null && nodeId != event.nodeId
        }

        /**
         * Stale when the current node differs from the one checked. With no current node it is
         * stale when a real check (checkedAt > 0) is over 120 s old. Example: no node and a check
         * 130 s ago gives true, and checkedAt = 0 gives false.
         */
        fun isNodeStale(context: Context, status: NodeStatus): Boolean {
            val nodeId = currentNodeId(context)
            return nodeId != null && nodeId != status.nodeId ||
                nodeId == null && status.checkedAt > 0L &&
                System.currentTimeMillis() - status.checkedAt > 120_000L
        }
    }
}
