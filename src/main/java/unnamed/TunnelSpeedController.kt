/*
 * Coordinates a proxy tunnel's node choice, start, rebuild, node switching and credential checks
 * from one process-wide object. Rebuild requests are coalesced under stateLock into a single drain
 * coroutine on scope. That drain stops the core, reconnects a node through NodeRepository when
 * needed, starts a new session and then confirms it. While the tunnel runs, node changes go
 * through applyNode or reconnectWithFreshCredential into switchNode, which falls back to a hot
 * reload and then to a rebuild. sessionId, probeCount, credentialRefreshing and the rebuild flags
 * are shared gates that tunnelBlockReason and checkStaleState read, so stale background work drops
 * its result; node and title state lives in NetworkGuard and is saved after each change.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import welnonix.mobile.OutboundNode
import welnonix.mobile.Profile
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.speed.entity.NodeDto
import com.at.welnonix.speed.entity.NodeInfo
import com.at.welnonix.speed.entity.NodeListData
import com.at.arknetprod2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.milliseconds

/**
 * Singleton, so every field below is process-wide; the mutable ones are read from IO coroutines
 * and from callers on other threads, which is why they are volatile, atomic or guarded by
 * stateLock.
 */
object TunnelSpeedController {

    /**
     * Job of the runSmartSelect call that holds selectionLock; other callers join it instead of
     * running a second selection, and only the job that set it clears it.
     */
    @Volatile
    var smartSelectJob: Job? = null

    /**
     * The single drainRebuilds coroutine, null when no drain runs; every read and write of it in
     * this object happens under stateLock.
     */
    var rebuildJob: Job? = null

    /**
     * Coroutine launched by disconnectProxy; cancelRebuild cancels it together with any rebuild
     * work.
     */
    var disconnectJob: Job? = null

    /**
     * prepareConnection waits for this job, if it is active, before re-reading the smart backup
     * node.
     */
    @Volatile
    var prepareJob: Job? = null

    /**
     * True while a rebuild request has not yet been taken by drainRebuilds; rebuildTunnel
     * re-checks it between its steps and stops early when a newer request has arrived.
     */
    @Volatile
    var rebuildPending: Boolean = false

    /**
     * Activity class passed to CoreManager.start by the next rebuild; the latest request wins, and
     * it is cleared once a drain ends with nothing pending.
     */
    var rebuildActivity: Class<*>? = null

    /**
     * When set, the next rebuild ignores stored credentials and always goes through
     * prepareConnection; drainRebuilds reads and resets it together with rebuildPending.
     */
    var forceReconnect: Boolean = false

    /**
     * Wall-clock time set when a fast-path rebuild fails its probe; isSwitchingRecently treats the
     * 6000 ms after it as still switching, and 0 means never set.
     */
    @Volatile
    var lastRebuildMillis: Long = 0L

    @Volatile
    var lastCheckMillis: Long = 0L

    // Set when a rebuild is skipped because specified mode has an empty list.
    @Volatile
    var specifiedListEmpty: Boolean = false

    /**
     * SupervisorJob keeps one failed child (a rebuild, disconnect or confirmation) from cancelling
     * the others; all of them run on the IO dispatcher.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Monitor guarding rebuildJob, rebuildPending, rebuildActivity, forceReconnect and
     * disconnectJob so they change as one unit.
     */
    val stateLock = Any()

    /**
     * Only one smart selection measures and persists at a time; runSmartSelect takes it with
     * tryLock and never suspends waiting on it.
     */
    val selectionLock = Mutex()

    /**
     * Serialises session start in rebuildTunnel with handleInvalidCredential's stale checks, so a
     * new session cannot begin between a check and the action it guards.
     */
    val tunnelLock = Mutex()

    /**
     * Generation counter bumped by startNewSession; work that captured an older value sees the
     * mismatch and stops as session-replaced.
     */
    val sessionId: AtomicInteger = AtomicInteger(0)

    /**
     * Number of started sessions not yet released by endProbe; while it is above zero, keepalive
     * and credential checks stand down with startup-probe or tunnel-probe.
     */
    val probeCount: AtomicInteger = AtomicInteger(0)

    /**
     * True only during the connectNode call in reconnectWithFreshCredential; tunnelBlockReason
     * reports it as credential-refresh.
     */
    val credentialRefreshing = AtomicBoolean(false)

    /**
     * Single-flight flag for checkStaleCredential, claimed by compareAndSet and released in its
     * finally; launchPrepareHint polls it.
     */
    val screenOnCheckRunning = AtomicBoolean(false)

    /**
     * Single-flight flag so overlapping runKeepalive calls skip instead of probing twice.
     */
    val keepaliveRunning = AtomicBoolean(false)

    /**
     * Wall-clock time of the last reachable keepalive probe.
     */
    val lastKeepaliveMillis = AtomicLong(0L)

    /**
     * elapsedRealtime of the same probe, which wall-clock changes do not affect.
     */
    val lastKeepaliveElapsed = AtomicLong(0L)

    /**
     * probeKeepalive resets this to zero after a reachable probe.
     */
    val keepaliveFailCount = AtomicInteger(0)

    /**
     * SimpleDateFormat is not thread-safe, so both log helpers format under a lock on this
     * instance.
     */
    val logTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    /**
     * Counts switchNode attempts made by applyNode and reconnectWithFreshCredential.
     */
    val switchCount = AtomicInteger(0)

    /**
     * Latest offer of a replacement node after a credential was rejected; null while nothing is
     * offered.
     */
    val switchPrompt = MutableStateFlow<NodeInvalidEvent?>(null)

    // Session whose disconnect request failed first; -1 while none.
    val failedDisconnectSession = AtomicInteger(-1)

    /**
     * Rebuilds the full profile as JSON and asks the running core service to reload with it in
     * place. It returns false when the service is not Started, no profile exists, the binder is
     * absent, option building fails or yields blank text, or the reload reports failure. A
     * RemoteException from either binder call is logged and counted as failure rather than thrown;
     * only JSONObject.put can throw out of here.
     */
    @Throws(JSONException::class)
    fun hotReloadConfig(context: Context, profile: Profile?, reason: String): Boolean {
        val app = context.applicationContext
        if (CoreManager.getStatus(app) != ServiceState.Started) return false
        // The caller's profile wins, then the stored one; with neither, nothing is reloaded.
        val p = profile ?: ContinuationUtils.getProfile(app) ?: return false
        val profileJson = JSONObject().apply {
            put("mode", p.mode)
            put("inbound", p.inbound)
            put("stack", p.stack)
            put("fakeIP", p.fakeIP)
            put("proxyType", p.proxyType)
            put("serverHost", p.serverHost)
            put("serverPort", p.serverPort)
            put("serverDomain", p.serverDomain)
            put("tlsServerName", p.tlsServerName)
            put("security", p.security)
            put("password", p.password)
            put("realityServerName", p.realityServerName)
            put("realityPublicKey", p.realityPublicKey)
            put("realityShortId", p.realityShortID)
            put("geositeCN", p.geositeCN)
            put("geositeNotCN", p.geositeNotCN)
            put("geoipCN", p.geoipCN)
            put("byPass", p.byPass)
            put("appList", p.appList)
            put("nodeList", p.nodeList)
        }.toString()
        // ensureConnection runs before each binder use; a null binder makes the safe-call chain
        // yield null, which the checks below treat as failure.
        CoreManager.ensureConnection(app)
        // A blank options string counts as failure, the same as a null one.
        val options = try {
            (CoreManager.connection.binder as CoreBinder?)?.buildOptions(profileJson)?.takeIf { !it.isBlank() }
        } catch (e: RemoteException) {
            Log.e("SingBoxServiceConnection", "buildOptions", e)
            null
        }
        if (options == null) {
            Logger3.error("[SpeedControl] hotReload buildOptions failed", null)
            return false
        }
        CoreManager.ensureConnection(app)
        val ok = (CoreManager.connection.binder as CoreBinder?)?.let {
            try {
                it.startOrReload(options, reason)
            } catch (e: RemoteException) {
                Log.e("SingBoxServiceConnection", "startOrReload", e)
                false
            }
        } ?: false
        Logger3.info("[SpeedControl] hotReload startOrReload ok=$ok", null)
        return ok
    }

    /**
     * Resets the saved selection to the smart entry with default title and subtitle, no logo, no
     * backup and no pending region, saves it, then runs a smart selection unless select is false.
     * Passing data lets runSmartSelect skip fetching the free list. Returns null when not
     * selecting or when runSmartSelect declines.
     */
    suspend fun selectUsNode(context: Context, select: Boolean = true, data: NodeListData? = null): SmartSelection? {
        val app = context.applicationContext
        NetworkGuard.nodeId = "smart-us"
        NetworkGuard.smartBackupNodeId = null
        NetworkGuard.pendingRegion = null
        NetworkGuard.titleRes = R.string.speed_node_us_title_default
        NetworkGuard.titleArg = null
        NetworkGuard.subtitleRes = R.string.speed_node_us_subtitle_default
        NetworkGuard.subtitleArg = null
        NetworkGuard.setLogo(null)
        NetworkGuard.save(app)
        return if (select) runSmartSelect(app, data) else null
    }

    /**
     * Records a node the user chose. In smart mode it only becomes the backup behind the smart
     * entry; otherwise it replaces the selected node. Title, subtitle and logo switch to the
     * chosen node and the state is saved.
     */
    fun applySelection(context: Context, choice: NodeChoice) {
        val app = context.applicationContext
        NetworkGuard.restore(app)
        when {
            NetworkGuard.isSmartNode(NetworkGuard.nodeId) -> NetworkGuard.smartBackupNodeId = choice.nodeId
            else -> NetworkGuard.nodeId = choice.nodeId
        }
        // A blank group name stores null, so connectNode won't copy it into lastConnectedRegion.
        NetworkGuard.pendingRegion = choice.groupName.takeIf { !it.isBlank() }
        NetworkGuard.lastUsedPro = false
        NetworkGuard.titleRes = R.string.speed_node_name_format
        NetworkGuard.titleArg = choice.name
        NetworkGuard.subtitleRes = R.string.speed_node_us_subtitle_default
        NetworkGuard.subtitleArg = null
        NetworkGuard.setLogo(choice.logo)
        NetworkGuard.save(app)
    }

    /**
     * Persists a SmartSelection's candidate as the smart backup; its name, or its id when the name
     * is blank, becomes the title argument, and the subtitle follows the current line preference.
     */
    fun applySmartSelection(context: Context, selection: SmartSelection) {
        val app = context.applicationContext
        val candidate = selection.candidate
        val name = if (candidate.name.isBlank()) candidate.id else candidate.name
        NetworkGuard.smartBackupNodeId = candidate.id
        NetworkGuard.titleRes = R.string.speed_node_name_format
        NetworkGuard.titleArg = name
        NetworkGuard.subtitleRes = LinePreference.subtitleRes(readLinePreference(app))
        NetworkGuard.subtitleArg = null
        NetworkGuard.setLogo(candidate.logo)
        NetworkGuard.save(app)
    }

    /**
     * Touching REQUEST_CODE inside runCatching makes any throwable raised while using the home
     * activity class fall back to the given class.
     */
    fun resolveHomeActivity(fallback: Class<*>): Class<*> =
        runCatching {
            MainHomeActivity.REQUEST_CODE
            MainHomeActivity::class.java
        }.getOrDefault(fallback)

    // Waits until the in-flight node check has finished.
    private suspend fun awaitNodeCheckIdle(): Boolean {
        // Polls every 100 ms and has no limit of its own, so every caller wraps it in
        // withTimeoutOrNull.
        while (screenOnCheckRunning.get()) delay(100L)
        return true
    }

    /**
     * Returns true at once when no node check is running; otherwise waits up to 45 s for it, and
     * on timeout logs a skip for session with the elapsed time and returns false.
     */
    suspend fun launchPrepareHint(context: Context, session: Int, startMillis: Long, trigger: String): Boolean {
        if (!screenOnCheckRunning.get()) return true
        val finished = withTimeoutOrNull(45_000L) { awaitNodeCheckIdle() }
        if (finished == null) {
            logTunnelProbe(context, session, "skip", "path=stale trigger=$trigger reason=credential-check elapsedMs=${System.currentTimeMillis() - startMillis}", false)
            return false
        }
        return true
    }

    /**
     * Asks KeepaliveManager to schedule keepalive if the tunnel is started and logs what it
     * returned; source true labels the trigger as a network change, false as a resume.
     */
    fun checkKeepalive(context: Context, source: Boolean) {
        val trigger = if (source) "network" else "resume"
        val available = KeepaliveManager.scheduleIfStarted(context)
        logTunnelProbe(context, sessionId.get(), "keepalive-check", "trigger=$trigger available=$available", false)
    }

    /**
     * Refreshes the billing policy and returns whether it allows connecting, or null when the
     * policy is missing or the call throws. Cancellation is rethrown so runCatching cannot swallow
     * it; callers act only on an explicit false.
     */
    suspend fun fetchBillingPolicy(): Boolean? {
        val result = runCatching {
            val service: IMineService = MineServiceLocator.service()
            service.refreshBillingPolicy()?.isAllowConnect()
        }
        val error = result.exceptionOrNull()
        if (error is CancellationException) throw error
        return result.getOrNull()
    }

    /**
     * True if a request is queued or the drain job is still active; both fields are read under
     * stateLock so they come from one consistent moment.
     */
    fun isRebuildActive(): Boolean = synchronized(stateLock) {
        val job = rebuildJob
        rebuildPending || (job != null && job.isActive)
    }

    /**
     * Also true for 6000 ms after lastRebuildMillis; a stamp 4000 ms old still counts as
     * switching, one 7000 ms old does not.
     */
    fun isSwitchingRecently(): Boolean =
        isRebuildActive() || (lastRebuildMillis.let { it != 0L && System.currentTimeMillis() - it < 6000L })

    /**
     * Joins the node name and the localised mode label with a middle dot; this string is what
     * CoreManager.start, CoreManager.switchNode and hotReloadConfig receive.
     */
    fun buildModeTitle(
        context: Context,
        nodeName: String = NetworkGuard.getTitle(context),
        mode: ScopeMode = ProxyModeHolder.mode,
    ): String {
        return when (mode) {
            ScopeMode.SMART -> "$nodeName · ${context.getString(R.string.speed_mode_smart)}"
            ScopeMode.GLOBAL -> "$nodeName · ${context.getString(R.string.speed_mode_global)}"
            ScopeMode.SPECIFIED -> "$nodeName · ${context.getString(R.string.speed_mode_specified)}"
        }
    }

    /**
     * Reads the line preference from the app store, migrating once from the legacy mine_settings
     * file. The legacy value (default 0) is copied only if that file holds any entry; the migrated
     * flag is then set and the legacy file cleared, so later calls go straight to the read.
     */
    private fun readLinePreference(context: Context): Int {
        val store = PrefsHolder.getPrefs()
        if (!store.getBoolean("line_preference.migrated", false)) {
            val legacy = context.applicationContext.getSharedPreferences("mine_settings", Context.MODE_PRIVATE)
            if (legacy.all.isNotEmpty()) {
                PrefsHolder.getPrefs().putInt("line_preference", legacy.getInt("line_preference", 0))
            }
            store.putBoolean("line_preference.migrated", true)
            legacy.edit().clear().apply()
        }
        return PrefsHolder.getPrefs().getInt("line_preference", 0)
    }

    /**
     * Picks the best free node from data using latencies and the line preference, after dropping
     * nodes marked invalid; if that empties every group, the unfiltered list is used. When the
     * tunnel is running on a concrete node other than the pick, the choice is returned with
     * needsSwitchPrompt and nothing is saved. Otherwise the pick is stored as the smart backup
     * with title, subtitle and logo, provided smart mode is still selected. Returns null when
     * nothing is picked or the mode left smart meanwhile.
     */
    fun selectSmartNode(context: Context, data: NodeListData, latencies: Map<String, Int>): SmartSelection? {
        val app = context.applicationContext
        val linePreference = readLinePreference(app)
        var filtered = data.copy(groups = data.groups.map { group ->
            group.copy(nodes = group.nodes.filter { !NetworkGuard.isInvalid(it.nodeId) })
        })
        if (filtered.groups.all { it.nodes.isEmpty() }) {
            Logger3.info("[SmartSelect] invalid\u540d\u5355\u6ee4\u7a7a free \u5168\u7a7a\uff0c\u515c\u5e95\u653e\u884c\u5168\u5217\u8868\u91cd\u7b5b", null)
            filtered = data
        }
        val pick = CommonUtils.smartSelect(filtered, linePreference, latencies)
        if (pick == null) {
            Logger3.info("[SmartSelect] pickSmart null, abort", null)
            return null
        }
        val running = CoreManager.isStarted(app)
        val currentId = NetworkGuard.nodeInfo?.id
        // Example: running on node A (not a smart id) with pick B gives true; being stopped, on a
        // smart id, or already on B gives false.
        val needsSwitchPrompt = running && !currentId.isNullOrEmpty() && !currentId.startsWith("smart") &&
            currentId != pick.nodeId
        Logger3.info("[SmartSelect] preferPro=false pick=${pick.nodeId} latency=${latencies[pick.nodeId]} name=${pick.name} needsSwitchPrompt=$needsSwitchPrompt", null)
        val displayName = if (pick.name.isBlank()) pick.nodeId else pick.name
        if (!needsSwitchPrompt) {
            if (!NetworkGuard.isSmartNode(NetworkGuard.nodeId)) {
                Logger3.info("[SmartSelect] mode changed during re-screen, skip persist", null)
                return null
            }
            NetworkGuard.smartBackupNodeId = pick.nodeId
            NetworkGuard.titleRes = R.string.speed_node_name_format
            NetworkGuard.titleArg = displayName
            // Line preference 1 and 2 choose the last-IP and last-region subtitles; any other
            // value, including the default 0, uses the plain smart subtitle.
            NetworkGuard.subtitleRes = when (linePreference) {
                1 -> R.string.speed_smart_select_subtitle_last_ip
                2 -> R.string.speed_smart_select_subtitle_last_region
                else -> R.string.speed_smart_select_subtitle
            }
            NetworkGuard.subtitleArg = null
            NetworkGuard.setLogo(pick.logo)
            NetworkGuard.save(app)
        }
        // Ingress falls back to the public IP and then the display name; a node missing from
        // latencies gets latency 0, and no group match gives an empty group name.
        val ingress = pick.ingress ?: pick.publicIp ?: displayName
        val latency = latencies[pick.nodeId] ?: 0
        val groupName = CommonUtils.findGroupName(filtered, pick) ?: ""
        val candidate = NodeCandidate(pick.nodeId, displayName, ingress, latency, groupName, false, pick.logo)
        return SmartSelection(candidate, needsSwitchPrompt)
    }

    /**
     * Queues a rebuild: under stateLock the latest activity wins and rebuildPending is set, and a
     * drain coroutine is launched only if none is active. A request made while a drain runs is
     * taken by that drain's loop or by the relaunch in its finally, so any burst of calls
     * coalesces into at most one further rebuild.
     */
    fun requestRebuild(context: Context, activity: Class<*>?) {
        val app = context.applicationContext
        synchronized(stateLock) {
            rebuildActivity = activity
            rebuildPending = true
            val job = rebuildJob
            if (job == null || !job.isActive) {
                rebuildJob = scope.launch { drainRebuilds(app) }
                return
            }
            Logger3.info("[SpeedControl] rebuild coalesced (in flight), mode=${ProxyModeHolder.mode}", null)
        }
    }

    /**
     * Takes one pending request at a time, consuming the pending and force flags under stateLock,
     * and runs rebuildTunnel outside the lock. Requests made during a rebuild collapse into the
     * next iteration; it returns once nothing is pending or no activity is set.
     */
    suspend fun drainRebuilds(context: Context) {
        try {
            while (coroutineContext.isActive) {
                val activity: Class<*>
                val force: Boolean
                synchronized(stateLock) {
                    if (!rebuildPending) return
                    rebuildPending = false
                    // Returning here leaves rebuildPending already cleared, so a request without
                    // an activity is dropped.
                    activity = rebuildActivity ?: return
                    force = forceReconnect
                    forceReconnect = false
                }
                rebuildTunnel(context, activity, force)
            }
        } finally {
            // Only the job still registered as rebuildJob cleans up, so a drain that cancelRebuild
            // or a newer drain replaced leaves the current state alone. If a request slipped in
            // after the loop's last check, a fresh drain is launched instead of losing it.
            val self = coroutineContext[Job]
            synchronized(stateLock) {
                if (rebuildJob === self) {
                    rebuildJob = null
                    if (!rebuildPending) rebuildActivity = null
                    if (rebuildPending) rebuildJob = scope.launch { drainRebuilds(context) }
                }
            }
        }
    }

    /**
     * Returns the first reason background tunnel work should not act for session, or null if it
     * may. The checks run from service status and session identity through the startup probe,
     * credential refresh and switching to the underlying network; requireValidated adds a second
     * isAvailable check with its flag set to true.
     */
    fun tunnelBlockReason(context: Context, session: Int, requireValidated: Boolean): String? {
        if (CoreManager.getStatus(context) != ServiceState.Started) return "not-started"
        if (sessionId.get() != session) return "session-replaced"
        if (probeCount.get() > 0) return "startup-probe"
        if (credentialRefreshing.get()) return "credential-refresh"
        if (isRebuildActive() || isSwitchingRecently()) return "switching"
        if (!UnderlyingNetwork.isAvailable(context, false)) return "no-underlying"
        if (requireValidated && !UnderlyingNetwork.isAvailable(context, true)) return "not-validated"
        return null
    }

    /**
     * The entitlement message appears only when the cached policy explicitly forbids connecting;
     * unknown, allowed or a thrown lookup all give the generic unreachable message.
     */
    fun showUnreachableToast(context: Context) {
        val canConnect = runCatching { MineServiceLocator.service().billingPolicy.value?.isAllowConnect() }.getOrNull()
        val message = context.getString(
            if (canConnect == false) R.string.speed_entitlement_not_connectable else R.string.speed_tunnel_unreachable
        )
        ContinuationUtils.showToast(message)
    }

    /**
     * Reports why captured node state no longer matches the live tunnel, or null when it still
     * does. A non-null password also requires the stored node's password to be unchanged, so a
     * credential replaced meanwhile yields credential-changed.
     */
    fun checkStaleState(context: Context, nodeId: String, session: Int, password: String?): String? {
        if (probeCount.get() > 0) return "tunnel-probe"
        if (isSwitchingRecently() || isRebuildActive()) return "switching"
        if (sessionId.get() != session) return "session-replaced"
        if (CoreManager.getStatus(context) != ServiceState.Started) return "not-running"
        val node = NetworkGuard.nodeInfo
        if (node?.id != nodeId) return "node-changed"
        if (password != null && node?.password != password) return "credential-changed"
        return null
    }

    /**
     * Single-flight check of the current node's password against the server for session. A caller
     * that loses the race waits up to 45 s for the running check and returns a neutral result only
     * if the tunnel is unblocked. Null means the tunnel became blocked, entitlement is exhausted
     * or a rebuild took over. Otherwise the result carries the session, a delay and a flag: a
     * successful switch gives 1500 ms and true, a valid credential 0 and true.
     */
    suspend fun checkStaleCredential(context: Context, session: Int, trigger: String): NodeCheckResult? {
        val start = System.currentTimeMillis()
        if (!screenOnCheckRunning.compareAndSet(false, true)) {
            logNodeCheck(context, "skip", "reason=in-flight trigger=$trigger path=stale", false)
            val finished = withTimeoutOrNull(45_000L) { awaitNodeCheckIdle() }
            return if (finished != null && tunnelBlockReason(context, session, false) == null) {
                NodeCheckResult(session, 0L, false)
            } else {
                null
            }
        }
        try {
            // A logged-out user, or a service lookup that throws, skips the check with a neutral
            // result.
            val isLoggedIn = runCatching { MineServiceLocator.service().isLoggedIn }.getOrDefault(false)
            if (!isLoggedIn) {
                logNodeCheck(context, "skip", "reason=logged-out trigger=$trigger elapsedMs=${System.currentTimeMillis() - start}", false)
                return NodeCheckResult(session, 0L, false)
            }
            NetworkGuard.restore(context)
            if (tunnelBlockReason(context, session, false) != null) return null
            val node = NetworkGuard.nodeInfo
            val password = node?.password ?: ""
            val nodeId = node?.id ?: ""
            // Smart placeholder ids and missing credentials leave nothing to verify.
            if (node == null || password.isBlank() || nodeId.isBlank() || nodeId.startsWith("smart")) {
                logNodeCheck(context, "skip", "reason=no-credential trigger=$trigger nodeId=$nodeId elapsedMs=${System.currentTimeMillis() - start}", false)
                return NodeCheckResult(session, 0L, false)
            }
            logNodeCheck(context, "check", "trigger=$trigger nodeId=$nodeId", false)
            // Capped at 2 s. After a timeout a neutral result is returned only if even the
            // validated-network check passes; otherwise null.
            val result = withTimeoutOrNull(2_000L) {
                NodeRepository.instance.refresh().verifyCredential(password)
            }
            if (result == null) {
                logNodeCheck(context, "error", "reason=request-timeout trigger=$trigger elapsedMs=${System.currentTimeMillis() - start}", true)
                return if (tunnelBlockReason(context, session, true) == null) NodeCheckResult(session, 0L, false) else null
            }
            val valid = result.getOrNull()
            if (valid == null) {
                val msg = result.exceptionOrNull()?.message?.take(80)
                logNodeCheck(context, "error", "reason=request-failed trigger=$trigger msg=$msg elapsedMs=${System.currentTimeMillis() - start}", true)
                return if (tunnelBlockReason(context, session, false) == null) NodeCheckResult(session, 0L, false) else null
            }
            val elapsed = System.currentTimeMillis() - start
            logNodeCheck(context, "result", "valid=$valid trigger=$trigger nodeId=$nodeId elapsedMs=$elapsed", !valid)
            if (valid) return NodeCheckResult(session, 0L, true)
            // An explicit false means entitlement is exhausted, so no swap is tried; an unknown
            // policy (null) still proceeds.
            if (fetchBillingPolicy() == false) {
                logNodeCheck(context, "skip", "reason=entitlement-exhausted trigger=$trigger nodeId=$nodeId elapsedMs=${System.currentTimeMillis() - start}", true)
                return null
            }
            val swap = handleInvalidCredential(context, session, nodeId, password, node, start, false)
            val unblocked = tunnelBlockReason(context, session, false) == null
            // Switched adds a 1500 ms delay. Skipped and Failed still report a result, and Rebuild
            // always yields null because a rebuild now owns the tunnel.
            return when (swap.kind) {
                SwapOutcome.Switched -> if (unblocked) NodeCheckResult(session, 1500L, true) else null
                SwapOutcome.Rebuild -> null
                SwapOutcome.Skipped -> if (unblocked) NodeCheckResult(session, 0L, true) else null
                SwapOutcome.Failed -> if (unblocked) NodeCheckResult(session, 0L, true) else null
            }
        } finally {
            // Released on every exit, including cancellation, so later callers are not left
            // waiting out the 45 s limit.
            screenOnCheckRunning.set(false)
        }
    }

    /**
     * Screen-on variant of the credential check: the same skips and verification, but without the
     * single-flight flag or the 2 s timeout. The swap may start a new session; when it switched
     * nodes, the new session is confirmed, and a Failed outcome stops the tunnel, shows the
     * unreachable toast and reports the disconnect.
     */
    suspend fun checkStaleScreenOn(context: Context) {
        val start = System.currentTimeMillis()
        logNodeCheck(context, "screen-on", "trigger=SCREEN_ON", false)

        val isLoggedIn = try {
            MineServiceLocator.service().isLoggedIn
        } catch (_: Throwable) { false }
        if (!isLoggedIn) { logNodeCheck(context, "skip", "reason=logged-out elapsedMs=${System.currentTimeMillis() - start}", false); return }

        NetworkGuard.restore(context)
        val proxyOn = CoreManager.isStarted(context)
        if (!proxyOn) { logNodeCheck(context, "skip", "reason=not-running elapsedMs=${System.currentTimeMillis() - start}", false); return }

        if (isSwitchingRecently() || isRebuildActive() || probeCount.get() > 0) {
            val r = if (probeCount.get() > 0) "tunnel-probe" else "switching"
            logNodeCheck(context, "skip", "reason=$r elapsedMs=${System.currentTimeMillis()-start}", false); return
        }

        val node = NetworkGuard.nodeInfo
        val cred = node?.password ?: ""
        val nid = node?.id ?: ""
        if (node == null || cred.isBlank() || nid.isBlank() || nid.startsWith("smart")) {
            val reason = listOf("reason=no-credential", "nodeId=$nid", "elapsedMs=${System.currentTimeMillis()-start}").joinToString(" ")
            logNodeCheck(context, "skip", reason, false); return
        }

        // Captured before the network request so handleInvalidCredential can tell if the session
        // changed while verifying.
        val snapshotSession = sessionId.get()
        val result = NodeRepository.instance.refresh().verifyCredential(cred)
        val valid = result.getOrNull()
        if (valid == null) {
            val reason = "reason=request-failed msg=${result.exceptionOrNull()?.message?.take(80)} elapsedMs=${System.currentTimeMillis()-start}"
            logNodeCheck(context, "error", reason, true); return
        }

        val elapsed = System.currentTimeMillis() - start
        logNodeCheck(context, "result", "valid=$valid nodeId=$nid elapsedMs=$elapsed", !valid)
        if (valid) return
        if (fetchBillingPolicy() == false) {
            logNodeCheck(context, "skip", "reason=entitlement-exhausted trigger=SCREEN_ON nodeId=$nid elapsedMs=${System.currentTimeMillis() - start}", true)
            return
        }

        val swap = handleInvalidCredential(context, snapshotSession, nid, cred, node, start, true)
        if (swap.kind != SwapOutcome.Switched) return
        // swap.session is the session startNewSession created after the switch; its probe count is
        // released by endProbe below.
        val session = swap.session
        try {
            when (confirmConnection(context, session)) {
                ProbeOutcome.Confirmed -> {
                    logTunnelProbe(context, session, "decision", "action=keep path=credential-refresh", false)
                    ContinuationUtils.showToast(context.getString(R.string.speed_credential_refreshed))
                }
                ProbeOutcome.Failed -> {
                    // Stops only if no newer session took over and the service is still Started.
                    if (sessionId.get() == session && CoreManager.getStatus(context) == ServiceState.Started) {
                        logTunnelProbe(context, session, "decision", "action=stop path=credential-refresh reason=probe-failed", true)
                        CoreManager.stop(context)
                        showUnreachableToast(context)
                        reportDisconnect(context, session, "credential-refresh")
                    }
                }
                ProbeOutcome.Skipped -> Unit
            }
        } finally {
            endProbe()
        }
    }

    /** System.nanoTime() of the last tunnel start; 0 = never (VpnSwitchListener's own-VPN window). */
    @Volatile
    @JvmField
    var lastStartMillis: Long = 0L

    /**
     * Begins a tunnel session: it stamps lastStartMillis, resets the keepalive state, adds one
     * pending probe and returns the new session id. Each call must be paired with exactly one
     * endProbe; otherwise probeCount stays above zero and keepalive and credential checks keep
     * standing down.
     */
    fun startNewSession(): Int {
        lastStartMillis = System.nanoTime()
        // Bumping the keepalive generation and cancelling its probe job under
        // KeepaliveManager.stateLock stops an old session's keepalive from reporting into the new one.
        synchronized(KeepaliveManager.stateLock) {
            val state = KeepaliveManager.keepaliveState
            state.generation += 1L
            state.active = false
            state.paused = false
            state.nextAlarmAt = 0L
            state.startedAt = 0L
            KeepaliveManager.keepaliveJob?.cancel()
            KeepaliveManager.keepaliveJob = null
        }
        probeCount.incrementAndGet()
        return sessionId.incrementAndGet()
    }

    /**
     * Drops all queued and running rebuild and disconnect work under stateLock. The cancelled
     * drain's finally then finds rebuildJob no longer equal to itself and does not relaunch.
     */
    fun cancelRebuild(reason: String) {
        synchronized(stateLock) {
            rebuildPending = false; forceReconnect = false
            rebuildJob?.cancel(); rebuildJob = null
            disconnectJob?.cancel(); disconnectJob = null
            rebuildActivity = null
        }
        Logger3.info("[SpeedControl] rebuild cancelled: $reason", null)
    }

    /**
     * Cancels rebuilds first so none restarts the tunnel, then stops the core and notifies the
     * server on scope. The job is stored under stateLock so a later cancelRebuild can cancel it.
     */
    fun disconnectProxy(context: Context) {
        val app = context.applicationContext
        cancelRebuild("disconnectProxy")
        synchronized(stateLock) {
            disconnectJob = scope.launch {
                CoreManager.stop(app)
                requestDisconnect()
            }
        }
    }

    /**
     * Floors at zero: an unmatched call leaves 0 rather than -1, which would otherwise let the
     * next session's pending probe read as zero.
     */
    fun endProbe() {
        probeCount.updateAndGet { if (it > 0) it - 1 else 0 }
    }

    /**
     * Logs the target node's connection fields before a switch, first as a readable line and then
     * as JSON, with the password given only as its length.
     */
    fun logSwitchParams(from: NodeInfo?, target: NodeInfo, realId: String) {
        val source = if (from != null) from.id + "(" + from.serverDomain + ")" else "none"
        val params = target.name.let { name ->
            "[SpeedControl] switch params realId=$realId from=$source name=$name host=${target.host} port=${target.port} serverDomain=${target.serverDomain} tlsServerName=${target.tlsServerName} security=${target.security} pwdLen=${target.password.length} realitySni=${target.realityServerName}"
        }
        Logger3.info(params, null)

        val json = JSONObject().apply {
            put("id", target.id); put("proxyType", target.protocol); put("serverHost", target.host); put("serverPort", target.port)
            put("serverDomain", target.serverDomain); put("tlsServerName", target.tlsServerName); put("security", target.security)
            put("passwordLen", target.password.length); put("realityServerName", target.realityServerName)
            put("realityPublicKey", target.realityPublicKey); put("realityShortId", target.realityShortId)
        }.toString()
        Logger3.info("[SpeedControl] profile json (before switchNode) realId=$realId: $json", null)
    }

    /**
     * Logs profile fields with the password as its length and the app list as a count of non-blank
     * comma-separated entries; "a,,b" counts 2.
     */
    fun logProfileJson(profile: Profile, tag: String) {
        val obj = JSONObject().apply {
            put("mode", profile.mode); put("inbound", profile.inbound); put("stack", profile.stack); put("fakeIP", profile.fakeIP)
            put("proxyType", profile.proxyType); put("serverHost", profile.serverHost); put("serverPort", profile.serverPort)
            put("serverDomain", profile.serverDomain); put("tlsServerName", profile.tlsServerName); put("security", profile.security)
            put("passwordLen", profile.password.length); put("realityServerName", profile.realityServerName)
            put("realityPublicKey", profile.realityPublicKey); put("realityShortID", profile.realityShortID)
            put("byPass", profile.byPass)
            put("appListCount", profile.appList.split(',').count { !it.isBlank() })
            put("nodeList", profile.nodeList)
        }.toString()
        Logger3.info("[SpeedControl] profile json ($tag): $obj", null)
    }

    /**
     * Logs the config the running service reports, or an error line when none is available. Any
     * throwable is caught and logged, so a logging failure cannot break a switch or rebuild.
     */
    fun logStartupConfig(context: Context, tag: String) {
        val app = context.applicationContext
        runCatching {
            CoreManager.ensureConnection(app)
            val config = CoreManager.connection?.let {
                (it.binder as CoreBinder?)?.proxyConfig?.takeIf { c -> !c.isBlank() }
            }
            if (config != null && !config.isBlank()) {
                Logger3.info("[SpeedControl] startup config $tag: $config", null)
            } else {
                Logger3.error("[SpeedControl] startup config $tag: <none>", null)
            }
        }.onFailure {
            Logger3.error("[SpeedControl] startup config $tag error ${it.message}", null)
        }
    }

    /**
     * Each line carries a millisecond timestamp, the session and the current service status (null
     * if reading it throws); warn sends it to the error level.
     */
    fun logTunnelProbe(context: Context, sessionId: Int, phase: String, detail: String, warn: Boolean) {
        val status: ServiceState? = runCatching { CoreManager.getStatus(context) }.getOrNull()
        val timestamp = synchronized(logTimeFormat) { logTimeFormat.format(Date()) }
        val msg = "[TunnelProbe] at=$timestamp session=$sessionId phase=$phase status=$status $detail"
        if (warn) Logger3.error(msg, null) else Logger3.info(msg, null)
    }

    /**
     * Same format as logTunnelProbe, without a session.
     */
    fun logNodeCheck(context: Context, phase: String, detail: String, warn: Boolean) {
        val status: ServiceState? = runCatching { CoreManager.getStatus(context) }.getOrNull()
        val timestamp = synchronized(logTimeFormat) { logTimeFormat.format(Date()) }
        val msg = "[NodeCheck] at=$timestamp phase=$phase status=$status $detail"
        if (warn) Logger3.error(msg, null) else Logger3.info(msg, null)
    }

    /**
     * Runs block while holding tunnelLock; the coroutine Mutex is not reentrant, so block must not
     * reach code that locks tunnelLock itself, such as rebuildTunnel or handleInvalidCredential.
     */
    suspend fun <T> withTunnelLock(block: suspend () -> T): T = tunnelLock.withLock { block() }

    /**
     * Waits up to 5 s for the service to stop, then tells the server about the disconnect unless a
     * newer session began meanwhile. Both outcomes are logged with whether the stop was observed.
     */
    suspend fun reportDisconnect(context: Context, session: Int, path: String) {
        val awaitedStopped = awaitStatus(context, ServiceState.Stopped, 5000L)
        if (sessionId.get() != session) {
            logTunnelProbe(context, session, "skip", "path=$path reason=session-replaced stage=disconnect-api awaitedStopped=$awaitedStopped", false)
            return
        }
        val result = requestDisconnect()
        val message = result.exceptionOrNull()?.message?.take(80)
        logTunnelProbe(context, session, "disconnect-api", "path=$path ok=${result.isSuccess} awaitedStopped=$awaitedStopped err=${message ?: ""}", result.isFailure)
    }

    /**
     * Returns a latency for each node id in data. Cached values are reused, only missing nodes are
     * measured on IO, and the new values are stored back. Example: for nodes A, B and C with only
     * A cached, A comes from the cache and B and C are measured; on a duplicate id the measured
     * value overrides the cached one.
     */
    suspend fun measureLatencies(context: Context, data: NodeListData): Map<String, Int> {
        val nodes = ArrayList<NodeDto>()
        for (group in data.groups) {
            nodes.addAll(group.nodes)
        }
        val (cached, missing) = LatencyCache.lookup(nodes)
        if (missing.isEmpty()) return cached
        val measured = withContext(Dispatchers.IO) { TicketImageCopier.loadAdaptiveDelay(missing, context) }.entries.associate { it.key.nodeId to it.value.toInt() }
        LatencyCache.store(measured)
        val merged = LinkedHashMap(cached)
        merged.putAll(measured)
        return merged
    }

    /**
     * Reconnects nodeId to get a fresh credential and, if the tunnel is still on the same session
     * and node, switches the running core to the new node data. Failed means the connect failed,
     * Skipped that state changed or no node info was saved, Rebuild that the switch stopped or
     * fell back to a rebuild, Switched success. The session in the result stays -1 unless
     * bumpSession started one, whose probe the caller must release.
     */
    suspend fun reconnectWithFreshCredential(
        context: Context, session: Int, nodeId: String, info: NodeInfo?, startMillis: Long, bumpSession: Boolean,
    ): SwapResult {
        var newSession = -1
        credentialRefreshing.set(true)
        val result = try {
            connectNode(context, nodeId, info)
        } finally {
            credentialRefreshing.set(false)
        }
        if (result.isFailure) {
            val msg = result.exceptionOrNull()?.message?.take(80)
            logNodeCheck(context, "reconnect", "action=connect result=fail msg=$msg", true)
            ContinuationUtils.showToast(context.getString(R.string.speed_credential_refresh_failed))
            return SwapResult(SwapOutcome.Failed, newSession)
        }
        // A null password skips the credential comparison, because connectNode has just replaced
        // it.
        if (checkStaleState(context, nodeId, session, null) == null &&
            CoreManager.getStatus(context) == ServiceState.Started
        ) {
            val node = NetworkGuard.nodeInfo
            if (node == null) {
                logNodeCheck(context, "reconnect", "action=connect result=empty", true)
                return SwapResult(SwapOutcome.Skipped, newSession)
            }
            switchCount.incrementAndGet()
            logSwitchParams(null, node, nodeId)
            val profile = ContinuationUtils.getProfile(context)
            if (profile != null) logProfileJson(profile, "before-switchNode-reconnect")
            val switched = switchNode(
                context, node.toOutboundNode(), node.name,
                "reconnect switchNode failed, fallback hotReload realId=$nodeId", profile, node.toNodeList(),
            )
            // null from switchNode means the service had stopped and switchNode already queued a
            // rebuild.
            if (switched == null) {
                logNodeCheck(context, "reconnect", "action=rebuild reason=switch-stopped nodeId=$nodeId", true)
                ContinuationUtils.showToast(context.getString(R.string.speed_credential_refreshed))
                return SwapResult(SwapOutcome.Rebuild, newSession)
            }
            // Here the service still runs but both the switch and the hot reload failed, so a
            // rebuild is queued from this method.
            if (!switched) {
                logNodeCheck(context, "reconnect", "action=rebuild reason=switch-failed nodeId=$nodeId", true)
                requestRebuild(context, resolveHomeActivity(Activity::class.java))
                ContinuationUtils.showToast(context.getString(R.string.speed_credential_refreshed))
                return SwapResult(SwapOutcome.Rebuild, newSession)
            }
            // Only with bumpSession is a new session started; checkStaleCredential passes false
            // and keeps the current one.
            if (bumpSession) newSession = startNewSession()
            logNodeCheck(context, "reconnect", "action=switchNode result=ok nodeId=$nodeId session=$newSession", false)
            return SwapResult(SwapOutcome.Switched, newSession)
        }
        logNodeCheck(context, "skip", "reason=session-changed-after-connect", false)
        return SwapResult(SwapOutcome.Skipped, newSession)
    }

    /**
     * Asks the server to connect nodeId and stores the returned data as the current node info. The
     * name and subtitle come from info when it describes the same node, else from the saved title
     * and subtitle args, else from the id and the ingress. It also records the public IP, marks
     * the node valid, moves any pending region into lastConnectedRegion and saves. A failed
     * request returns its error, or a generic one when it has none.
     */
    suspend fun connectNode(context: Context, nodeId: String, info: NodeInfo?): Result<Unit> {
        val result = NodeRepository.instance.refresh().connect(nodeId)
        val data = result.getOrNull()
        if (data == null) {
            Logger3.info("[SmartSelect] pre-start connect $nodeId failed: ${result.exceptionOrNull()?.message}", null)
            val error = result.exceptionOrNull() ?: Exception(context.getString(R.string.speed_node_select_failed))
            return Result.failure(error)
        }
        val matched = info?.takeIf { it.id == nodeId }
        val name = if (matched != null && !matched.name.isBlank()) {
            matched.name
        } else {
            NetworkGuard.titleArg?.takeIf { !it.isBlank() } ?: nodeId
        }
        val subtitle = if (matched != null && !matched.subtitle.isBlank()) {
            matched.subtitle
        } else {
            NetworkGuard.subtitleArg?.takeIf { !it.isBlank() } ?: data.ingress
        }
        val logo = NetworkGuard.logo ?: NetworkGuard.flagCode
        NetworkGuard.nodeInfo = NodePicks.toNodeInfo(NodeCandidate(nodeId, name, subtitle, 0, "", false, logo), data)
        NetworkGuard.titleRes = R.string.speed_node_name_format
        // When only the id was available, the existing title argument is kept.
        if (name != nodeId) NetworkGuard.titleArg = name
        NetworkGuard.lastConnectedIp = data.publicIp
        NetworkGuard.INSTANCE.markValid(nodeId)
        val pending = NetworkGuard.pendingRegion
        if (pending != null) NetworkGuard.lastConnectedRegion = pending
        NetworkGuard.pendingRegion = null
        NetworkGuard.save(context)
        return Result.success(Unit)
    }

    /**
     * Connects a node before a start. Success gives Ready; server codes 4011 and 4012 mark the
     * node invalid and give Unavailable with an optional alternative; any other failure returns
     * the error.
     */
    suspend fun prepareNode(context: Context, nodeId: String, info: NodeInfo?, suggestAlternative: Boolean): Result<PrepareResult> {
        val result = connectNode(context, nodeId, info)
        if (result.isSuccess) return Result.success(PrepareResult.Ready)
        val error = result.exceptionOrNull()
        val code = (error as? ErrorResponse)?.code
        if (code != 4011 && code != 4012) {
            return Result.failure(error ?: Exception(context.getString(R.string.speed_node_select_failed)))
        }
        // The alternative is searched before the node is marked invalid, but findAlternative
        // excludes failedId itself in every case.
        val alternative = if (suggestAlternative) findAlternative(context, nodeId) else null
        NetworkGuard.INSTANCE.markInvalid(nodeId)
        Logger3.info("[ConnectPrepare] node unavailable id=$nodeId alt=${alternative?.nodeId} msg=${error?.message?.take(80)}", null)
        return Result.success(PrepareResult.Unavailable(nodeId, alternative))
    }

    /**
     * Runs one full stop-and-start cycle. It stops the core and waits up to 5 s, checks for an
     * empty specified-app list, refreshes credentials through prepareConnection when needed, then
     * starts a new session under tunnelLock and confirms it. Between steps it returns early if
     * cancelled or if a newer request set rebuildPending, leaving that request to the drain loop.
     * A fast-path start that fails confirmation queues a forced reconnect instead of stopping.
     */
    suspend fun rebuildTunnel(context: Context, activity: Class<*>, force: Boolean) {
        CoreManager.stop(context)
        if (!awaitStatus(context, ServiceState.Stopped, 5000L)) {
            // The timeout toast is shown only if this coroutine is still active.
            if (coroutineContext.isActive) {
                Logger3.error("[SpeedControl] rebuild aborted: wait Stopped timeout", null)
                ContinuationUtils.showToast(context.getString(R.string.speed_rebuild_stop_timeout))
            }
            return
        }
        delay(200L)
        if (!coroutineContext.isActive || rebuildPending) {
            Logger3.info("[SpeedControl] rebuild skip start: newer request pending after stop", null)
            return
        }
        // In specified mode with no enabled package, nothing is started.
        if (ProxyModeHolder.mode == ScopeMode.SPECIFIED && SpeedModeApps.getApps(context).let { SpeedModeApps.getEnabledPackages() }.isEmpty()) {
            specifiedListEmpty = true
            return
        }
        NetworkGuard.restore(context)
        var hasCredentials = false
        // Unless forced, a stored node with host and password that is not marked invalid is reused
        // without a server connect.
        if (!force) {
            val node = NetworkGuard.nodeInfo
            if (node != null && !node.host.isBlank() && !node.password.isBlank() &&
                !NetworkGuard.isInvalid(NetworkGuard.nodeInfo?.id)
            ) {
                Logger3.info("[SpeedControl] rebuild: has credentials, skip connect -> direct rebuild", null)
                hasCredentials = true
            }
        }
        if (!hasCredentials) {
            Logger3.info("[SpeedControl] rebuild: no credentials, connect to refresh", null)
            val result = prepareConnection(context)
            // Only Ready continues; Unavailable, NoNode and a failed result each show a toast and
            // abandon this rebuild.
            when (result.getOrNull()) {
                PrepareResult.Ready -> Unit
                is PrepareResult.Unavailable -> {
                    ContinuationUtils.showToast(context.getString(R.string.speed_node_select_failed))
                    return
                }
                PrepareResult.NoNode -> {
                    Logger3.info("[SpeedControl] rebuild: no recommended node, skip start", null)
                    ContinuationUtils.showToast(context.getString(R.string.speed_node_select_failed))
                    return
                }
                null -> {
                    val message = result.exceptionOrNull()?.message
                        ?: context.getString(R.string.speed_node_select_failed)
                    ContinuationUtils.showToast(message)
                    return
                }
            }
        }
        if (!coroutineContext.isActive || rebuildPending) {
            Logger3.info("[SpeedControl] rebuild skip start: newer request pending after prepare", null)
            return
        }
        val profile = ContinuationUtils.getProfile(context)
        if (profile == null) {
            ContinuationUtils.showToast(context.getString(R.string.speed_node_select_failed))
            return
        }
        if (!coroutineContext.isActive || rebuildPending) {
            Logger3.info("[SpeedControl] rebuild skip start: newer request pending after build", null)
            return
        }
        // Waits on CoreManager.latch until initialisation completes; an interrupt simply
        // continues.
        if (!CoreManager.initialized) {
            try {
                CoreManager.latch.await()
            } catch (_: InterruptedException) {
            }
        }
        logProfileJson(profile, "before-start")
        Logger3.info("[SpeedControl] rebuild: starting box mode=${profile.mode} proxy=${profile.proxyType} host=${profile.serverHost}", null)
        var session = -1
        // startNewSession and CoreManager.start both run under tunnelLock, so
        // handleInvalidCredential's stale checks see either the old session or the fully started
        // new one.
        tunnelLock.lock()
        try {
            if (coroutineContext.isActive && !rebuildPending) {
                val newSession = startNewSession()
                // Rechecked after startNewSession; if a newer request arrived, the probe count
                // just added is released through endProbe.
                val started = if (coroutineContext.isActive && !rebuildPending) {
                    CoreManager.start(context, profile, activity, buildModeTitle(context))
                    true
                } else {
                    false
                }
                if (coroutineContext.isActive && started) {
                    session = newSession
                } else {
                    endProbe()
                    if (!started) Logger3.info("[SpeedControl] rebuild skip start: newer request pending", null)
                }
            }
        } finally {
            tunnelLock.unlock()
        }
        if (session < 0) return
        // true when force was off and the node in use has a stored host and password.
        val fastPath = if (!force) {
            val node = NetworkGuard.nodeInfo
            node != null && !node.host.isBlank() && !node.password.isBlank()
        } else {
            false
        }
        try {
            when (confirmConnection(context, session)) {
                ProbeOutcome.Confirmed -> {
                    logTunnelProbe(context, session, "decision", "action=keep path=rebuild", false)
                    logStartupConfig(context, "rebuild-started")
                }
                // A fast-path failure stamps lastRebuildMillis and queues a forced rebuild, which
                // the surrounding drain loop takes on its next iteration and which reconnects
                // through prepareConnection. Otherwise the tunnel is stopped and the disconnect
                // reported.
                ProbeOutcome.Failed -> {
                    if (fastPath) {
                        logTunnelProbe(context, session, "decision", "action=force-reconnect path=rebuild-fast reason=probe-failed", true)
                        synchronized(stateLock) {
                            lastRebuildMillis = System.currentTimeMillis()
                            forceReconnect = true
                            rebuildPending = true
                        }
                    } else {
                        logTunnelProbe(context, session, "decision", "action=stop path=rebuild-after-connect reason=probe-failed", true)
                        CoreManager.stop(context)
                        logTunnelProbe(context, session, "stopped", "action=stop path=rebuild-after-connect statusAfter=${CoreManager.getStatus(context)}", true)
                        showUnreachableToast(context)
                        reportDisconnect(context, session, "rebuild-after-connect")
                    }
                }
                ProbeOutcome.Skipped -> Unit
            }
        } finally {
            // Releases the probe count added by startNewSession above.
            endProbe()
        }
    }

    /**
     * Skips when a keepalive probe is already running; the flag is cleared in finally even if the
     * probe throws or is cancelled.
     */
    suspend fun runKeepalive(context: Context) {
        if (!keepaliveRunning.compareAndSet(false, true)) return
        try {
            probeKeepalive(context.applicationContext)
        } finally {
            keepaliveRunning.set(false)
        }
    }

    /**
     * Probes the tunnel for the current session unless tunnelBlockReason gives a reason. A
     * Reachable result stamps both keepalive times and clears the failure count; failure handling
     * goes to TunnelProber.onProbeFailed.
     */
    suspend fun probeKeepalive(context: Context) {
        val start = System.currentTimeMillis()
        val session = sessionId.get()
        val blockReason = tunnelBlockReason(context, session, false)
        if (blockReason != null) {
            logTunnelProbe(context, session, "skip", "path=keepalive reason=$blockReason", false)
            return
        }
        val reachability = TunnelProber.probe(
            { TunnelProber.probeThroughTunnel(context, session, start) },
            { TunnelProber.onProbeFailed(context, session, start) },
            { },
        )
        if (reachability == TunnelReachability.Reachable) {
            lastKeepaliveMillis.set(System.currentTimeMillis())
            lastKeepaliveElapsed.set(SystemClock.elapsedRealtime())
            keepaliveFailCount.set(0)
            logTunnelProbe(context, session, "decision", "action=keep path=keepalive", false)
        }
    }

    /**
     * Reacts to a node whose password the server rejected. Under tunnelLock it marks the node
     * invalid only if the captured state still matches. It then searches for an alternative with
     * the lock released, since that fetches the list and measures latencies. It rechecks state
     * under the lock: with an alternative it publishes switchPrompt and returns Skipped, without
     * one it reconnects for a fresh credential. A stale state at either check is logged.
     */
    suspend fun handleInvalidCredential(
        context: Context, session: Int, nodeId: String, password: String, info: NodeInfo,
        startMillis: Long, bumpSession: Boolean,
    ): SwapResult {
        var kind = SwapOutcome.Skipped
        var newSession = -1
        tunnelLock.lock()
        try {
            val reason = checkStaleState(context, nodeId, session, password)
            if (reason != null) {
                logNodeCheck(context, "skip", "reason=$reason elapsedMs=${System.currentTimeMillis() - startMillis}", false)
            } else {
                NetworkGuard.INSTANCE.markInvalid(nodeId)
            }
        } finally {
            tunnelLock.unlock()
        }
        val alternative = findAlternative(context, nodeId)
        tunnelLock.lock()
        try {
            val reason = checkStaleState(context, nodeId, session, password)
            if (reason != null) {
                logNodeCheck(context, "skip", "reason=blocked-after-probe state=$reason elapsedMs=${System.currentTimeMillis() - startMillis}", false)
            } else if (alternative != null) {
                logNodeCheck(context, "swap", "action=prompt-recommended failed=$nodeId recommended=${alternative.nodeId} elapsedMs=${System.currentTimeMillis() - startMillis}", false)
                val name = if (info.name.isBlank()) nodeId else info.name
                // Publishing a new event replaces any earlier unanswered one; the timestamp lets
                // two offers for the same node differ.
                switchPrompt.value = NodeInvalidEvent(nodeId, name, alternative, System.currentTimeMillis())
            } else {
                logNodeCheck(context, "swap", "action=fallback-reconnect reason=no-alternative nodeId=$nodeId elapsedMs=${System.currentTimeMillis() - startMillis}", true)
                val result = reconnectWithFreshCredential(context, session, nodeId, info, startMillis, bumpSession)
                kind = result.kind
                newSession = result.session
            }
        } finally {
            tunnelLock.unlock()
        }
        return SwapResult(kind, newSession)
    }

    /**
     * Switches the tunnel to candidate, whose server id is realId. When the tunnel is stopped it
     * only reports success, and the saved selection is used at the next start. Otherwise it
     * connects realId, drops the result if the selection has since moved on, updates NetworkGuard
     * and switches the core. A failed switch restores the previous node state and returns false; a
     * switch handed over to a rebuild returns true.
     */
    suspend fun applyNode(context: Context, candidate: NodeCandidate, realId: String): Boolean {
        val app = context.applicationContext
        if (!CoreManager.isStarted(app)) {
            ContinuationUtils.showToast(context.getString(R.string.speed_node_switch_success))
            return true
        }
        val result = NodeRepository.instance.refresh().connect(realId)
        val data = result.getOrNull()
        if (data == null) {
            val error = result.exceptionOrNull()
            if (error is ErrorResponse) {
                if (error.code == 4011 || error.code == 4012) {
                    NetworkGuard.INSTANCE.markInvalid(realId)
                    Logger3.info("[ConnectPrepare] applyNode node unavailable id=$realId msg=${error.message}", null)
                }
            }
            ContinuationUtils.showToast(context.getString(R.string.speed_node_switch_fail))
            return false
        }
        val selected = NetworkGuard.nodeId
        // In smart mode the result is stale only if a different backup is already set: backup B
        // with realId C is dropped, while an empty backup accepts C.
        if (NetworkGuard.isSmartNode(selected)) {
            val backup = NetworkGuard.smartBackupNodeId
            if (!backup.isNullOrEmpty() && backup != realId) {
                Logger3.info("[SmartSelect] applyNode stale drop realId=$realId sel=${NetworkGuard.nodeId} backup=${NetworkGuard.smartBackupNodeId}", null)
                return false
            }
        } else if (selected != realId) {
            Logger3.info("[SmartSelect] applyNode stale drop realId=$realId sel=${NetworkGuard.nodeId} backup=${NetworkGuard.smartBackupNodeId}", null)
            return false
        }
        val info = NodePicks.toNodeInfo(if (candidate.id == realId) candidate else candidate.copy(id = realId), data)
        // Snapshot of the fields restored below if switchNode fails.
        val previousNode = NetworkGuard.nodeInfo
        val previousIp = NetworkGuard.lastConnectedIp
        val previousRegion = NetworkGuard.lastConnectedRegion
        val previousPendingRegion = NetworkGuard.pendingRegion
        val previousPlaceholder = NetworkGuard.titleRes
        val previousNameArg = NetworkGuard.titleArg
        NetworkGuard.nodeInfo = info
        NetworkGuard.INSTANCE.markValid(realId)
        NetworkGuard.lastConnectedIp = data.publicIp
        val groupName = candidate.groupName
        // The literal smart group is never stored as a region.
        if (groupName != null && !groupName.isBlank() && groupName != "smart") {
            NetworkGuard.lastConnectedRegion = groupName
        }
        NetworkGuard.pendingRegion = null
        NetworkGuard.titleRes = R.string.speed_node_name_format
        NetworkGuard.titleArg = if (candidate.name.isBlank()) realId else candidate.name
        NetworkGuard.save(app)
        logSwitchParams(previousNode, info, realId)
        val profile = ContinuationUtils.getProfile(app)
        if (profile != null) logProfileJson(profile, "before-switchNode")
        switchCount.incrementAndGet()
        // null means the service had stopped and a rebuild was queued; that rebuild starts from
        // the state saved above, so the method returns true.
        val switched = switchNode(
            app, info.toOutboundNode(), candidate.name,
            "applyNode switchNode failed, fallback hotReload realId=$realId", profile, info.toNodeList(),
        ) ?: return true
        if (switched) {
            logStartupConfig(app, "after-switch-node")
            // The new session's probe count is released by the launched confirmation, whether it
            // finishes or is cancelled.
            val session = startNewSession()
            val applicationContext = app.applicationContext
            scope.launch {
                try {
                    confirmConnection(applicationContext, session)
                } finally {
                    endProbe()
                }
            }
        }
        if (!switched) {
            NetworkGuard.nodeInfo = previousNode
            NetworkGuard.lastConnectedIp = previousIp
            NetworkGuard.lastConnectedRegion = previousRegion
            NetworkGuard.pendingRegion = previousPendingRegion
            NetworkGuard.titleRes = previousPlaceholder
            NetworkGuard.titleArg = previousNameArg
            NetworkGuard.save(app)
            Logger3.error("[SpeedControl] applyNode switchNode failed, rolled back nodeInfo realId=$realId", null)
            SwitchReporter.reportFailure(realId, "switchNode failed", fromId = previousNode?.id, toId = realId)
            ContinuationUtils.showToast(context.getString(R.string.speed_node_switch_fail))
            return false
        }
        SwitchReporter.reportSuccess(realId, fromId = previousNode?.id, toId = realId)
        ContinuationUtils.showToast(context.getString(R.string.speed_node_switch_success))
        return true
    }

    /**
     * Runs a smart selection only when the tunnel is stopped and smart mode is selected. A second
     * caller waits for the in-flight selection and reuses the backup it saved, taking the lock
     * itself only when none was saved. Returns selectSmartNode's result, or null when skipped or
     * when no free list could be fetched.
     */
    suspend fun runSmartSelect(context: Context, data: NodeListData?): SmartSelection? {
        val app = context.applicationContext
        if (CoreManager.isStarted(app)) {
            Logger3.info("[SmartSelect] running, skip re-filter", null)
            return null
        }
        if (!NetworkGuard.isSmartNode(NetworkGuard.nodeId)) return null
        if (!selectionLock.tryLock()) {
            smartSelectJob?.takeIf { it.isActive }?.join()
            val backup = NetworkGuard.smartBackupNodeId
            if (!backup.isNullOrEmpty()) {
                Logger3.info("[SmartSelect] joined in-flight selection, reuse its result", null)
                return null
            }
            if (!selectionLock.tryLock()) return null
        }
        val job = coroutineContext[Job]
        smartSelectJob = job
        try {
            val list = data ?: fetchNodeList("free")
            if (list == null) {
                Logger3.info("[SmartSelect] no free node list, abort", null)
                return null
            }
            val latencies = measureLatencies(app, list)
            return selectSmartNode(app, list, latencies)
        } finally {
            // Cleared only if no later selection replaced it; the mutex is released on every path.
            if (smartSelectJob == job) smartSelectJob = null
            selectionLock.unlock()
        }
    }

    /**
     * Polls the status every 100 ms; true as soon as it matches, false after timeoutMs, so 5000
     * allows about 50 polls.
     */
    suspend fun awaitStatus(context: Context, state: ServiceState, timeoutMs: Long): Boolean =
        withTimeoutOrNull(timeoutMs.milliseconds) {
            while (CoreManager.getStatus(context) != state) delay(100L)
            true
        } == true

    /**
     * Returns Skipped on every path. For the current session it waits up to 8 s for Started and,
     * if the session is still current, schedules keepalive and logs that the first probe comes
     * 60000 ms later.
     */
    suspend fun confirmConnection(context: Context, session: Int): ProbeOutcome {
        if (sessionId.get() != session) return ProbeOutcome.Skipped
        val started = awaitStatus(context, ServiceState.Started, 8000L)
        if (started && sessionId.get() == session) {
            logTunnelProbe(context, session, "deferred", "path=connection-confirm keepalive=${KeepaliveManager.scheduleIfStarted(context)} firstProbeDelayMs=60000", false)
        }
        return ProbeOutcome.Skipped
    }

    /**
     * Tells the server the tunnel disconnected. On failure it records the current session in
     * failedDisconnectSession unless an earlier failure is already recorded.
     */
    suspend fun requestDisconnect(): Result<Unit> {
        val result = NodeRepository.instance.refresh().disconnect().map { }
        if (result.isFailure) {
            failedDisconnectSession.compareAndSet(-1, sessionId.get())
        }
        return result
    }

    /**
     * Resolves which node to connect before a start and calls prepareNode for it. A concrete
     * selection is used as is. In smart mode the backup is used, after waiting for any running
     * prepare or selection, and after a fresh selection if the backup is still empty, a smart id
     * or invalid. Failing that, it falls back to the current node info's id, saving it as the
     * backup when that connect succeeds, or returns NoNode.
     */
    suspend fun prepareConnection(context: Context): Result<PrepareResult> {
        val app = context.applicationContext
        NetworkGuard.restore(app)
        val selected = NetworkGuard.nodeId
        if (!NetworkGuard.isSmartNode(selected)) {
            return prepareNode(app, selected, NetworkGuard.nodeInfo, true)
        }
        var backup = NetworkGuard.smartBackupNodeId
        if (backup.isNullOrEmpty() || backup.startsWith("smart") || NetworkGuard.isInvalid(backup)) {
            prepareJob?.takeIf { it.isActive }?.join()
            smartSelectJob?.takeIf { it.isActive }?.join()
            backup = NetworkGuard.smartBackupNodeId
            if (backup.isNullOrEmpty() || backup.startsWith("smart") || NetworkGuard.isInvalid(backup)) {
                runSmartSelect(app, null)
                backup = NetworkGuard.smartBackupNodeId
            }
        }
        if (!backup.isNullOrEmpty() && !backup.startsWith("smart")) {
            return prepareNode(app, backup, NetworkGuard.nodeInfo, true)
        }
        val currentId = NetworkGuard.nodeInfo?.id
        if (currentId.isNullOrEmpty() || currentId.startsWith("smart") || NetworkGuard.isInvalid(currentId)) {
            return Result.success(PrepareResult.NoNode)
        }
        val result = prepareNode(app, currentId, NetworkGuard.nodeInfo, true)
        if (result.getOrNull() == PrepareResult.Ready) {
            NetworkGuard.smartBackupNodeId = currentId
            NetworkGuard.save(app)
        }
        return result
    }

    /**
     * Failures become null rather than an exception.
     */
    suspend fun fetchNodeList(type: String): NodeListData? =
        NodeRepository.instance.refresh().fetchNodeList(type).getOrNull()

    /**
     * Chooses a free node to replace failedId, excluding failedId and nodes marked invalid; if
     * that leaves no node at all, only failedId stays excluded. For a load-balanced list whose
     * failed node is auto-selected, a balanced pick is tried first. Otherwise, or if that pick is
     * excluded, smart selection runs over the remaining nodes and their latencies. Returns null
     * when the list can't be fetched or nothing is picked.
     */
    suspend fun findAlternative(context: Context, failedId: String): NodeChoice? {
        val app = context.applicationContext
        val list = fetchNodeList("free") ?: return null
        val latencies = measureLatencies(app, list)
        val linePreference = readLinePreference(app)
        var isExcluded: (String) -> Boolean = { id -> id == failedId || NetworkGuard.isInvalid(id) }
        var filtered = list.copy(groups = list.groups.map { group ->
            group.copy(nodes = group.nodes.filter { !isExcluded(it.nodeId) })
        })
        if (filtered.groups.all { it.nodes.isEmpty() }) {
            Logger3.info("[ConnectPrepare] all free nodes excluded as invalid/failed, fallback to full list (failedId \u4ecd\u6392\u9664)", null)
            filtered = list.copy(groups = list.groups.map { group ->
                group.copy(nodes = group.nodes.filter { it.nodeId != failedId })
            })
            isExcluded = { id -> id == failedId }
        }
        val failedNode = CommonUtils.findNodeById(list, failedId)
        var pick: NodeDto? = if (failedNode != null && list.loadBalance && failedNode.autoSelect) {
            CommonUtils.smartBalanced(filtered, failedNode, latencies)
        } else {
            null
        }
        if (pick != null && isExcluded(pick.nodeId)) pick = null
        if (pick == null) {
            pick = CommonUtils.smartSelect(filtered, linePreference, latencies.filterKeys { !isExcluded(it) })
            if (pick == null) {
                pick = CommonUtils.smartSelect(filtered, linePreference, latencies.filterKeys { !isExcluded(it) })
            }
        }
        val chosen = pick ?: return null
        val name = if (chosen.name.isBlank()) chosen.nodeId else chosen.name
        // The group is looked up in the unfiltered list by node equality; no match leaves an empty
        // group name.
        val group = list.groups.firstOrNull { it.nodes.contains(chosen) }
        val latency = latencies[chosen.nodeId] ?: 0
        return NodeChoice(chosen.nodeId, name, latency, group?.name ?: "", chosen.logo)
    }

    /**
     * Tries an in-place node switch and returns true when it succeeded and the service is still
     * Started. If the switch failed or threw while the service still runs, it logs fallbackMessage
     * and returns the hot-reload result. If the service is not Started, it queues a rebuild and
     * returns null, which callers read as a rebuild already queued.
     */
    fun switchNode(
        context: Context, node: OutboundNode, name: String, fallbackMessage: String, profile: Profile?, nodeList: String,
    ): Boolean? {
        val switched = runCatching {
            CoreManager.switchNode(context, node, buildModeTitle(context, name), nodeList)
        }.getOrDefault(false)
        if (switched && CoreManager.getStatus(context) == ServiceState.Started) return true
        if (CoreManager.getStatus(context) == ServiceState.Started) {
            Logger3.error("[SpeedControl] $fallbackMessage", null)
            return runCatching { hotReloadConfig(context, profile, buildModeTitle(context, name)) }.getOrDefault(false)
        }
        Logger3.error("[SpeedControl] $fallbackMessage, service stopped, rebuild", null)
        requestRebuild(context, resolveHomeActivity(Activity::class.java))
        return null
    }
}
