package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Outline
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewOutlineProvider
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.at.arknetprod2.R
import com.at.welnonix.export.marketing.IMarketingService
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.mine.entity.UserInfo
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * The speed tab's small collaborators, written from what SpeedFragment and its Java helpers
 * (VpnActionRunnable, VpnSwitchListener, SpeedPageClickHandler, SpeedConnectLambda) call.
 */

/** The switch's flags: a connect or disconnect is under way; the switch is being set by code. */
class SwitchState {
    @JvmField
    var toggling = false

    @JvmField
    var programmatic = false
}

/** Whether the traffic sampling starts, stops or stays as it is for a VPN state. */
enum class TrafficAction { NONE, START, STOP }

/** When the current node was last checked against the node lists. */
data class NodeStatus(val nodeId: String, val checkedAt: Long)

/** What the VPN state refresh (VpnStateObserver) tells its listener. */
fun interface RefreshListener {
    fun onVpnStatusRefresh()
}

/** One registration with VpnStateObserver, given back to unregister it. */
class StateRegistration(val manager: ConnectivityManager, val callback: ConnectivityManager.NetworkCallback)

/**
 * Tells the speed tab when a VPN network comes or goes on the device (ours or another app's), on
 * the main thread, so that it reads the core's state again.
 */
object VpnStateObserver {
    @JvmStatic
    fun register(context: Context, listener: RefreshListener): StateRegistration? {
        val manager = context.applicationContext.getSystemService(ConnectivityManager::class.java) ?: return null
        val handler = Handler(Looper.getMainLooper())
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                handler.post { listener.onVpnStatusRefresh() }
            }

            override fun onLost(network: Network) {
                handler.post { listener.onVpnStatusRefresh() }
            }
        }
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build()
        return runCatching {
            manager.registerNetworkCallback(request, callback)
            StateRegistration(manager, callback)
        }.getOrNull()
    }

    @JvmStatic
    fun unregister(registration: StateRegistration?) {
        registration ?: return
        runCatching { registration.manager.unregisterNetworkCallback(registration.callback) }
    }
}

/** The ids of the user's latest notifications, for the speed tab's notification dot. */
object SpeedStateHolder {
    @JvmField
    val events = MutableStateFlow<List<String>>(emptyList())

    @JvmStatic
    fun setNodes(ids: List<*>) {
        events.value = ids.map { it.toString() }
    }
}

/** Reads the stored node selection again (after the node lists or the selection changed). */
object NodeSyncManager {
    @JvmStatic
    fun sync(context: Context) {
        runCatching { NetworkGuard.restore(context.applicationContext) }
    }

    @JvmStatic
    fun refreshState(context: Context, force: Boolean) {
        if (force || NetworkGuard.nodeInfo == null) sync(context)
    }
}

/** Runtime permissions: all of them granted. */
object PermissionUtils {
    @JvmStatic
    fun isGranted(context: Context, permissions: List<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}

/** Told whether the requested permissions were all granted. */
fun interface PermissionCallback {
    fun onPermissionResult(granted: Boolean)
}

/** Asks the user for runtime permissions through the activity's result registry. */
class PermissionRequest(private val activity: FragmentActivity, private val requestCode: Int) {
    private var permissions: List<String> = emptyList()

    fun permissions(list: List<String>): PermissionRequest {
        permissions = list
        return this
    }

    fun request(callback: PermissionCallback) {
        val key = "permission_request_" + requestCode + "_" + counter.incrementAndGet()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            callback.onPermissionResult(result.isNotEmpty() && result.values.all { it })
        }
        launcher.launch(permissions.toTypedArray())
    }

    companion object {
        private val counter = AtomicInteger()

        @JvmStatic
        fun requestSingle(activity: FragmentActivity, permission: String, callback: PermissionCallback) {
            PermissionRequest(activity, 0).permissions(listOf(permission)).request(callback)
        }
    }
}

/**
 * The VPN consent screen's answer (consent given: the start is posted, as action 7) and the
 * notification permission's answer (granted: the connect runs again).
 */
class VpnPermissionCallback(private val fragment: SpeedFragment) : ActivityResultCallback<ActivityResult>, PermissionCallback {
    override fun onActivityResult(result: ActivityResult) {
        if (!fragment.isAdded) return
        if (result.resultCode == Activity.RESULT_OK) {
            val task = VpnActionRunnable(fragment, 7)
            fragment.startVpnTask = task
            fragment.view?.post(task)
            return
        }
        fragment.showDisconnected(fragment.getString(R.string.speed_vpn_disconnected), null, false)
    }

    override fun onPermissionResult(granted: Boolean) {
        if (!fragment.isAdded) return
        if (granted) {
            fragment.lifecycleScope.launch { fragment.requestConnect() }
            return
        }
        fragment.showDisconnected(
            fragment.getString(R.string.speed_vpn_disconnected),
            fragment.getString(R.string.speed_notification_permission_required),
            false
        )
    }
}

/**
 * The connection ad's end ("req_ad_connection"): the awaited start goes ahead; and the single
 * notification permission request's answer.
 */
class SpeedFragmentCallback(private val fragment: SpeedFragment) : FragmentResultListener, PermissionCallback {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        fragment.awaitingConnectionAd = false
        fragment.checkPendingStart(false)
    }

    override fun onPermissionResult(granted: Boolean) {
        VpnPermissionCallback(fragment).onPermissionResult(granted)
    }
}

/** A click listener that lets one click through per 500 ms and hands the view to its action. */
class TrackedClickListener(val key: Any, private val action: (View) -> Any?) : View.OnClickListener {
    private val guard = ClickGuard()

    override fun onClick(v: View) {
        if (guard.allowClick()) action(v)
    }
}

/** Closes the dialog it was made for. */
class DialogDismissAction(private val dialog: Dialog, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) = dialog.dismiss()
}

/** Closes the alert it is on. */
class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

    companion object {
        @JvmField
        val INSTANCE = DismissClickListener()
    }
}

/**
 * The node-invalid dialog closed: a suggested alternative becomes the selected node. For the
 * prompt of a running tunnel (BillingPolicySync, with its event) the tunnel moves to it too.
 */
class NodeInvalidDismissListener(
    private val fragment: SpeedFragment,
    private val dialog: Dialog,
    private val alternative: NodeChoice?,
    private val event: NodeInvalidEvent? = null,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface) {
        if (fragment.nodeInvalidDialog === dialog) fragment.nodeInvalidDialog = null
        val choice = alternative ?: return
        val context = fragment.context ?: return
        TunnelSpeedController.applySelection(context, choice)
        fragment.renderNodeInfo()
        if (event == null || !CoreManager.isStarted(context)) return
        val app = context.applicationContext
        val candidate = NodeCandidate(choice.nodeId, choice.name, "", choice.latency, choice.groupName, false, choice.logo)
        fragment.lifecycleScope.launch {
            TunnelSpeedController.applyNode(app, candidate, choice.nodeId)
            if (fragment.isAdded) fragment.renderNodeInfo()
        }
    }
}

/** The smart-switch prompt's confirm: the suggested node is applied (connected when the tunnel runs). */
class SmartSwitchClickListener(val kind: Int, private val fragment: SpeedFragment, private val selection: SmartSelection) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = fragment.context?.applicationContext ?: return
        val candidate = selection.candidate
        fragment.lifecycleScope.launch {
            TunnelSpeedController.applyNode(context, candidate, candidate.id)
            if (fragment.isAdded) fragment.renderNodeInfo()
        }
    }
}

/** The status bar spacer takes the status bar's height. */
class StatusBarInsetsListener(val kind: Int, private val views: ScrollLayoutBinding) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        views.statusBarSpace.updateLayoutParams { height = top }
        return insets
    }
}

/** The page's layout changed: the ad cards are sized again. */
class SpeedLayoutListener(val kind: Int, private val fragment: SpeedFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        if (b - t != ob - ot || r - l != or - ol) fragment.adjustAdHeights()
    }
}

/** Clips a view to rounded corners of the given radius. */
class CornerClipAction(private val radius: Float, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
        view.invalidateOutline()
    }
}

object LayoutActions {
    @JvmStatic
    fun apply(view: View, action: (View) -> Unit) = action(view)
}

/** An ad slot's asset failed to load: its draft shows and the slot is fetched again later. */
class SlotLoadFailedHandler(
    private val draft: View,
    private val fragment: SpeedFragment,
    private val slot: String,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        draft.visibility = View.VISIBLE
        fragment.failedSlots.add(slot)
    }
}

/** A reward ad was watched: the remaining time is read again. */
class RewardAdCallback(val kind: Int, private val fragment: SpeedFragment? = null) : (AdItem) -> Unit {
    override fun invoke(item: AdItem) {
        fragment?.takeIf { it.isAdded }?.loadRemainTime()
    }
}

/** Loads the display ads of the speed tab's slots ("home1" to "home3") and hands them on. */
class AdLoadTask(
    private val fragment: SpeedFragment,
    private val service: IMarketingService,
    private val slots: List<String>,
    private val views: ScrollLayoutBinding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val results = withContext(Dispatchers.IO) {
                slots.map { slot ->
                    scope.async(Dispatchers.IO) {
                        slot to runCatching { service.fetchAdsList("display", slot) }.getOrNull()
                    }
                }.awaitAll()
            }
            if (fragment.isAdded && fragment.view != null) fragment.onSlotAdsLoaded(views, results)
        } finally {
            fragment.adsLoading = false
        }
    }
}

/** Shows the membership's remaining days (the newest request only). */
class RemainTimeTask(
    private val fragment: SpeedFragment,
    private val requestId: Int,
    private val views: ScrollLayoutBinding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val user: UserInfo? = runCatching { IMineService.get().user.value }.getOrNull()
        val loggedIn = runCatching { IMineService.get().isLoggedIn }.getOrDefault(false)
        val expire = user?.getUserExpirationTime() ?: 0L
        val remaining = expire - nowServerSeconds()
        val days = if (remaining > 0) (remaining / 86400) + if (remaining % 86400 > 0) 1 else 0 else 0
        withContext(Dispatchers.Main) {
            if (requestId != fragment.remainTimeRequestId || !fragment.isAdded) return@withContext
            views.tvRemainTime.text = if (loggedIn) days.toString() + fragment.getString(R.string.mine_remaining_days) else "--"
        }
    }
}

/** Checks that the current node is still offered; a node gone from both lists is replaced. */
class NodeCheckTask(
    private val fragment: SpeedFragment,
    private val context: Context,
    private val nodeId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lists = withContext(Dispatchers.IO) {
            listOf("free", "pro").map { TunnelSpeedController.fetchNodeList(it) }
        }
        // A failed load decides nothing.
        if (lists.any { it == null }) return
        val present = lists.any { data -> data!!.groups.any { group -> group.nodes.any { it.nodeId == nodeId } } }
        lastStatus = NodeStatus(nodeId, System.currentTimeMillis())
        if (!present && fragment.isAdded) fragment.handleCurrentNodeRemoved(context.applicationContext, nodeId)
    }

    companion object {
        @Volatile
        @JvmStatic
        var lastStatus: NodeStatus? = null
    }
}

/**
 * Collects one of the speed tab's flows; kind tells which. The billing policy (kind 0) and the
 * node-invalid prompt (kind 6) are collected by BillingPolicySync, the merged collector of the
 * same kinds; its kind 1 reads a Boolean where this stream carries notification ids.
 */
class ModeCollector(private val fragment: SpeedFragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!fragment.isAdded) return
        val views = fragment.binding
        when (kind) {
            // The notification ids: the dot shows while one of them is unread.
            1 -> {
                val ids = (value as? List<*>).orEmpty()
                ReadStateStore.ensureLoaded()
                views?.notifyRedDot?.visibility =
                    if (ids.any { !ReadStateStore.readTimes.containsKey(it) }) View.VISIBLE else View.GONE
            }
            // The user: the invite code for sharing, the node card, and the notifications.
            2 -> {
                val user = value as UserInfo?
                fragment.inviteCode = user?.getInviteCode().orEmpty()
                fragment.renderNodeInfo()
                if (user == null) SpeedStateHolder.setNodes(emptyList<String>())
            }
            3 -> fragment.loadRemainTime()
            4 -> fragment.websiteUrl = value as String? ?: ""
            5 -> fragment.shareText = value as String? ?: ""
        }
    }
}

/** What a toggle of the speed switch does (VpnSwitchListener). */
sealed class SwitchEffect

/** A toggle while a connect or disconnect runs: nothing. */
object IgnoreEffect : SwitchEffect()

/** Turning on while logged out: the user is sent to log in. */
object LoginRequiredEffect : SwitchEffect()

/** Turning off with nothing running: the page shows disconnected. */
object InactiveEffect : SwitchEffect()

/** Turning on while already started or starting: the switch stays on with the state's text. */
class StatusEffect(@JvmField val messageRes: Int) : SwitchEffect()

/** Turning on while the tunnel is stopping: the switch stays off, "disconnecting". */
class StoppingEffect : SwitchEffect()

/** A connect (connect = true) or a disconnect begins, with the text shown meanwhile. */
class ToggleEffect(@JvmField val connect: Boolean, @JvmField val messageRes: Int) : SwitchEffect()

/**
 * The speed tab's listener on its core connection: state changes go to [stateHandler]
 * (SpeedPageClickHandler 2) and the service's alerts to [alertHandler] (AnswerAction 7, on the
 * page), both on the main thread while the page is attached.
 */
class CallHolder(
    private val stateHandler: (Any?) -> Any?,
    private val alertHandler: AnswerAction,
    val kind: Int,
    val flag: Boolean,
) : KernelLogListener {
    private val main = Handler(Looper.getMainLooper())
    private val page = alertHandler.target as SpeedFragment

    override fun onServiceStateChanged(state: ServiceState) {
        main.post { if (page.isAdded) stateHandler(state) }
    }

    override fun onTunnelEvent(event: TunnelState, message: String?) {
        main.post { if (page.isAdded) alertHandler.invoke(event, message) }
    }
}
