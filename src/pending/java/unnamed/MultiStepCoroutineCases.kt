/*
 * Five more step handlers, in the same layout of six untyped slots dispatched on a step number as
 * MultiStepCoroutine. They cover a connection ad, shown from a fetch that is given up to 2000 ms
 * or else from a cached copy; three loads run at once and combined; a check of every node run in
 * parallel; a refresh of the selected node's name and logo; and a proxy start that reports the VPN
 * status. The only constructor sets step 2 and puts the loader in sixthArg. Handlers that run
 * concurrent work start all their async tasks before awaiting any of them.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import welnonix.mobile.Profile
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.marketing.MarketingServiceImpl
import com.at.welnonix.mine.entity.ticket.CloseTicketData
import com.at.welnonix.mine.entity.ticket.TicketItem
import com.at.welnonix.mine.entity.ticket.TicketTypeItem
import com.at.welnonix.mine.http.ApiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.at.welnonix.speed.entity.NodeDto
import com.at.welnonix.speed.entity.NodeGroupDto
import com.at.welnonix.speed.entity.NodeListData
import com.at.arknetprod2.R
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull


// The steps of the merged MultiStepCoroutine that wait; its built steps (1: the ad event report, 4:
// the block run while the lifecycle is at least a state, 7: submitTicket, the ticket's submit behind
// the captcha, else/8: closeTicket with its constructor, TicketRepository being TicketUploadRepository)
// are in src/main/java/unnamed/MultiStepCoroutine.kt.
// They join it when what they name exists:
// - 0 (handleConnectionAd): AdSlot, AdHost, ConnectionAdPresenter, ConnectionAdWaitTask,
//   ConnectionAdCache, VideoPreloader, ConnectionAdFallbackTask (no file), PrefsStore.get (no member);
//   nothing starts it (the built connection ad is MarketingServiceImpl's, through AdConnectionManager);
// - 2 (loadInParallel, and the constructor taking the loader): CombinedLoader, CombinedLoaderTask,
//   CombinedResult (no file);
// - 3 (probeNodes): NodeChecker, NodeCheckCallback (no file); the built NodeCheckTask takes
//   (SpeedFragment, Context, String);
// - 5 (selectNode): SpeedController, NodeListTask, SelectedNodeInfo, NodeInfoUpdateTask (no file);
// - 6 (startProxy): SpeedController, ProxyStartTask, ProxyManager, LogWriter, VpnStatus, ProxyState,
//   ProxyFollowUpTask (no file); the speed tab's start step is written in SpeedConnectLambda.startProxy
//   (through TunnelSpeedController and CoreManager).

class MultiStepCoroutineCases {
    private val stepIndex: Int
    private var firstArg: Any? = null
    private var secondArg: Any? = null
    private var thirdArg: Any? = null
    private var fourthArg: Any? = null
    private var fifthArg: Any? = null
    private val sixthArg: Any?

    constructor(loader: CombinedLoader, continuation: Continuation<*>?) {
        // Step 2 makes invokeSuspend call loadInParallel, which casts sixthArg back to
        // CombinedLoader.
        this.stepIndex = 2
        this.sixthArg = loader
    }

    private suspend fun invokeSuspend(scope: CoroutineScope): Any? = when (stepIndex) {
        0 -> handleConnectionAd()
        2 -> loadInParallel(scope)
        3 -> probeNodes(scope)
        5 -> selectNode(scope)
        6 -> startProxy()
        else -> closeTicket()
    }

    private suspend fun handleConnectionAd() {
        val slot = fifthArg as AdSlot
        val host = sixthArg as AdHost
        val presenter = fourthArg as ConnectionAdPresenter
        // The wait task receives the same holders, so results it writes are seen here; timedOut
        // starts as true.
        val fetchedAd = Ref.ObjectRef<AdItem?>()
        val timedOut = Ref.BooleanRef()
        timedOut.element = true
        // The timeout's return value is discarded, and the outcome is read from fetchedAd and
        // timedOut after at most 2000 ms.
        withTimeoutOrNull(2000.milliseconds, ConnectionAdWaitTask(fetchedAd, presenter, timedOut, null))
        if (presenter.isShowable(fetchedAd.element)) {
            val item = fetchedAd.element!!
            ConnectionAdCache.save(item)
            // Only video ads are preloaded; a failed preload does not stop the ad from being
            // shown.
            if (item.isVideo) {
                try {
                    VideoPreloader.preload(item.assetUrl)
                } catch (e: Throwable) {
                    // preloading is best effort
                }
            }
            presenter.showAd(slot, host, item)
        } else {
            // A missing value or one with only blank characters both lead to null; a cached entry
            // that fails to parse is logged and also gives null.
            val json = PrefsStore.get().getString("marketing.connection_ad", "") ?: ""
            val cached: AdItem? = if (json.isBlank()) {
                null
            } else {
                val parsed = runCatching { ConnectionAdCache.adapter.fromJson(json) }
                parsed.exceptionOrNull()?.let {
                    AppLogger.error("[Marketing] connectionAd cache parse error: ", it.message, null)
                }
                parsed.getOrNull()
            }
            // The cached ad is shown only if timedOut still holds true, it passes isShowable, and
            // the host is neither closing nor closed; otherwise the fallback task runs on the main
            // thread.
            if (timedOut.element && cached != null && presenter.isShowable(cached) && !host.isClosing() && !host.closed) {
                presenter.showAd(slot, host, cached)
            } else {
                withContext(Dispatchers.Main, ConnectionAdFallbackTask(presenter, host, null, 0))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun loadInParallel(scope: CoroutineScope): CombinedResult {
        val loader = sixthArg as CombinedLoader
        // All three tasks are started before the first await, so the loads overlap; the indices 0,
        // 1 and 2 are passed to the task along with the loader.
        val first = scope.async(block = CombinedLoaderTask(loader, null, 0))
        val second = scope.async(block = CombinedLoaderTask(loader, null, 1))
        val third = scope.async(block = CombinedLoaderTask(loader, null, 2))
        // Results are awaited in start order, and an exception thrown by a task is rethrown here
        // by await.
        val firstResult = first.await() as Result<Any?>
        val secondResult = second.await() as Result<Any?>
        val thirdResult = third.await() as Result<Any?>
        return CombinedResult(firstResult, secondResult, thirdResult)
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun probeNodes(scope: CoroutineScope): List<Any?> {
        val nodes = firstArg as ArrayList<NodeDto>
        val checker = secondArg as NodeChecker
        val context = fourthArg as Context
        val results = fifthArg as ConcurrentHashMap<*, *>
        val callback = sixthArg as NodeCheckCallback
        // One async task per node, so every check runs at once; awaitAll returns results in node
        // order, fails if any task fails, and returns an empty list for no nodes.
        return nodes.map { dto ->
            scope.async(block = NodeCheckTask(checker, dto, context, results, callback, null, 6))
        }.awaitAll()
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun selectNode(scope: CoroutineScope) {
        val context = fifthArg as Context
        val controller = fourthArg as SpeedController
        val nodeId = sixthArg as String
        // Both lists are requested at once; a failed load becomes null through getOrNull rather
        // than throwing.
        val cachedTask = scope.async(block = NodeListTask(2, 5, null))
        val freshTask = scope.async(block = NodeListTask(2, 6, null))
        val cached = (cachedTask.await() as Result<NodeListData>).getOrNull()
        val fresh = (freshTask.await() as Result<NodeListData>).getOrNull()
        // A match in the cached list wins, and the fresh list is searched only when the cached one
        // has none.
        val node: NodeDto? = cached?.groups?.firstNotNullOfOrNull { group: NodeGroupDto ->
            group.nodes.firstOrNull { it.nodeId == nodeId }
        } ?: fresh?.groups?.firstNotNullOfOrNull { group: NodeGroupDto ->
            group.nodes.firstOrNull { it.nodeId == nodeId }
        }
        // Nothing is done unless nodeId is still the stored selection, so a node picked again in
        // the meantime is left alone.
        if (SpeedController.selectedNodeId(context) == nodeId) {
            if (node == null) {
                // The node is treated as missing only when both lists loaded, so a failed load
                // never counts as a missing node.
                if (cached != null && fresh != null) {
                    controller.handleMissingNode(context, nodeId)
                }
            } else {
                val name = node.name
                // A blank new name never counts as a change.
                val nameChanged = !name.isBlank() && name != SelectedNodeInfo.name
                val logo = node.logo?.trim()?.takeIf { it.isNotEmpty() }
                val currentLogo = SelectedNodeInfo.logo?.trim()?.takeIf { it.isNotEmpty() }
                // Logos are trimmed and empty ones become null, so " a.png " against a stored
                // "a.png" is no change, and a node with no logo never clears the stored one.
                val logoChanged = logo != null && logo != currentLogo
                if (nameChanged || logoChanged) {
                    withContext(
                        Dispatchers.Main,
                        NodeInfoUpdateTask(controller, nameChanged, name, logoChanged, logo, context, null)
                    )
                }
            }
        }
    }

    private suspend fun startProxy() {
        val context = secondArg as Context
        val controller = firstArg as SpeedController
        val code: Int
        try {
            val task = ProxyStartTask(context, fourthArg as Profile, fifthArg as Class<*>, sixthArg as String, null)
            // Any exception from the start, including a failed cast of a slot, goes to the catch
            // below.
            code = (ProxyManager.execute(task) as Number).toInt()
        } catch (e: Throwable) {
            LogWriter.write("", 1, 0, "doStartProxy failed: " + e.message)
            // The status is drawn only while the controller reports its view as active.
            if (controller.isViewActive()) {
                controller.showVpnStatus(
                    controller.text(R.string.speed_vpn_disconnected),
                    controller.text(R.string.speed_node_select_failed),
                    false
                )
            }
            return
        }
        // A negative code ends the start and shows the status from the current VPN state instead
        // of assuming the start failed.
        if (code < 0) {
            if (controller.isViewActive()) {
                if (VpnStatus.current(context) == ProxyState.Started) {
                    controller.showVpnStatus(controller.text(R.string.speed_vpn_connected), null, true)
                } else {
                    controller.showVpnStatus(controller.text(R.string.speed_vpn_disconnected), null, false)
                }
            }
            return
        }
        // The follow-up task gets the application context of thirdArg's context and runs in
        // ProxyManager's scope, not in the caller's scope.
        val appContext = (thirdArg as Context).applicationContext
        ProxyManager.scope.launch(block = ProxyFollowUpTask(appContext, code, null, 1))
    }
}
