/*
 * Runs a node picker screen with two tabs, FREE and PRO, each shown as one ViewPager page backed
 * by its own SpeedNodeAdapter. Per-tab state (list data, section list, latencies, smart state)
 * lives in nodeStateStore. Methods change that state, and submitTabItems then flattens the
 * sections into adapter rows and calls refreshTabVisibility to choose the tab bar and empty view.
 * initData requests both tabs, and each load reports back through onTabLoadResult.
 * refreshLatencies probes latencies, computes a smart pick, and either writes it into the
 * selection fields held by NetworkGuard or prompts a switch. Coroutine jobs are kept in fields so
 * later calls and onDestroy can cancel them.
 */
package com.at.welnonix.speed.ui

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope

import com.at.welnonix.speed.entity.NodeDto
import com.at.welnonix.speed.entity.NodeListData
import com.at.arknetprod2.R
import unnamed.SpeedActivityNodeSelectBinding
import com.kennyc.view.MultiStateView

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.NodeCandidate
import unnamed.KindComparator
import unnamed.BaseActivity
import unnamed.ConnectivityNode
import unnamed.LatencyCache
import unnamed.Logger3
import unnamed.MemberServiceLocator
import unnamed.MineServiceLocator
import unnamed.NodeListener
import unnamed.NodeStateStore
import unnamed.PrefsHolder
import unnamed.RadioNode
import unnamed.RegionSection
import unnamed.SectionData
import unnamed.SelectionSnapshot
import unnamed.SmartFiltering
import unnamed.SmartPick
import unnamed.SmartState
import unnamed.SmartUnavailable
import unnamed.SpeedNodeAdapter
import unnamed.NetworkGuard
import unnamed.SubscriptionTier
import unnamed.SwitchRequest
import unnamed.CoreManager
import unnamed.ContinuationUtils
import unnamed.LinePreference
import unnamed.CommonUtils
import unnamed.NodeSelectJobs
import unnamed.StatusBarUtils

/**
 * Each tab is addressed by SubscriptionTier throughout; FREE is pager page 0 and PRO is page 1, as
 * switchTab and syncTabSelection map them.
 */
class NodeSelectActivity : BaseActivity<SpeedActivityNodeSelectBinding>() {

    /**
     * Mirrors the pager page. switchTab returns early when this already equals the target, so it
     * must stay in step with vpNodes.
     */
    var currentTab: SubscriptionTier = SubscriptionTier.FREE
    /**
     * Cancelled before the indicator's translationX is set directly, so a running animation cannot
     * overwrite the new position.
     */
    var indicatorAnimator: ValueAnimator? = null
    private val indicatorInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
    /**
     * Holds one state per tier; initData prepares both tiers before anything reads them.
     */
    val nodeStateStore = NodeStateStore()
    /**
     * At most one probe job per tab; startNodeFetch cancels the old one before storing the new
     * one.
     */
    var freeFetchJob: Job? = null
    var proFetchJob: Job? = null
    /**
     * Starts at 0, so the first onResume always runs its check; later resumes within 60 s are
     * skipped.
     */
    var lastResumeTime = 0L
    /**
     * Holds the "current->picked" pair of the last switch prompt, so the same pair is not prompted
     * twice in a row.
     */
    var lastSwitchPromptKey: String? = null
    /**
     * Replaced on each selectNodeWithPrompt call, after the previous job is cancelled.
     */
    var pendingSwitchJob: Job? = null
    /**
     * Set when a switch starts while connected. submitTabItems flags that row as pending, and
     * refreshSmartPreview checks whether it names a smart node.
     */
    var pendingSwitchNodeId: String? = null
    /**
     * Debounce handle for flushing dirtyTabs: each latency change cancels this job and launches a
     * new one.
     */
    var pendingSelectJob: Job? = null
    /**
     * Tabs whose sections got new latencies in place and are waiting for the debounced flush.
     */
    val dirtyTabs = mutableSetOf<SubscriptionTier>()
    /**
     * Per tab, the smart pick whose section was last auto-expanded, so each pick expands its
     * section only once.
     */
    val lastAppliedNodeIds = mutableMapOf<SubscriptionTier, String>()
    lateinit var freeAdapter: SpeedNodeAdapter
    lateinit var proAdapter: SpeedNodeAdapter
    /**
     * Kept so onDestroy can unregister the same callback instance.
     */
    var pageChangeCallback: NodeSelectJobs.PageListener? = null
    /**
     * Counts consecutive load rounds in which every requested tab failed; any success resets it to
     * 0.
     */
    var pendingFetchCount = 0
    /**
     * Ensures the initial tab is chosen only the first time both tabs have nodes.
     */
    var vipExpiryChecked = false
    // Tabs requested in the current load round and their results.
    val loadingTabs = mutableSetOf<SubscriptionTier>()
    val loadResults = mutableMapOf<SubscriptionTier, Boolean>()
    val loadErrors = mutableListOf<String>()
    // Last toast shown, to suppress identical toasts within 3 s.
    var lastToastMessage = ""
    var lastToastTime = 0L

    override fun createBinding(): SpeedActivityNodeSelectBinding {
        return SpeedActivityNodeSelectBinding.inflate(layoutInflater)
    }

    override fun setupWindow() {
        super.setupWindow()
        // Compares the night bits of uiMode; status bar icons are dark (light status bar) only
        // when the UI is not in night mode.
        val isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        StatusBarUtils.setLightStatusBar(this, !isDark)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val bar = titleBar
        bar.setTitle(getString(R.string.speed_title_node_select))
        bar.setTitleColor(getColor(R.color.speed_text_primary))
        bar.addBackButton()

        // Tapping the empty state retries loading.
        binding.msvEmptyContent.getView(MultiStateView.ViewState.EMPTY)
            ?.setOnClickListener(NodeSelectJobs.retryClick(this))

        // Restores the saved selection before findConnectedNodeId or submitTabItems read
        // NetworkGuard fields.
        NetworkGuard.restore(this)

        // Both tiers must be prepared here, because refreshTabVisibility below already reads their
        // list data.
        nodeStateStore.prepare(SubscriptionTier.FREE)
        nodeStateStore.prepare(SubscriptionTier.PRO)

        // Each adapter gets three listeners for the same tier, told apart by index 0 to 2; the
        // fourth callback ignores its candidate.
        freeAdapter = SpeedNodeAdapter(
            NodeListener(this, SubscriptionTier.FREE, 0),
            NodeListener(this, SubscriptionTier.FREE, 1),
            NodeListener(this, SubscriptionTier.FREE, 2),
            { _: NodeCandidate -> },
        )
        proAdapter = SpeedNodeAdapter(
            NodeListener(this, SubscriptionTier.PRO, 0),
            NodeListener(this, SubscriptionTier.PRO, 1),
            NodeListener(this, SubscriptionTier.PRO, 2),
            { _: NodeCandidate -> },
        )

        binding.vpNodes.adapter = NodeSelectJobs.PagerAdapter(freeAdapter, proAdapter)
        // With two pages, a limit of 1 keeps the other page's list alive while it is off screen.
        binding.vpNodes.offscreenPageLimit = 1

        val callback = NodeSelectJobs.PageListener(this)
        binding.vpNodes.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback

        binding.tabFree.setOnClickListener(NodeSelectJobs.tabClick(this, SubscriptionTier.FREE))
        binding.tabPro.setOnClickListener(NodeSelectJobs.tabClick(this, SubscriptionTier.PRO))

        (binding.tabFree.parent as View).bringToFront()
        // The indicator is sized from the laid-out tabFree width, so sync
        // now if the bar is laid out, otherwise once it is.
        if (binding.tabBar.isLaidOut && !binding.tabBar.isLayoutRequested) {
            // Sizes the highlight to one tab width; updateIndicatorOffset keeps it in sync later.
            binding.tabHighlight.updateLayoutParams {
                width = binding.tabFree.width
            }
            (binding.tabFree.parent as View).bringToFront()
            syncTabSelection()
        } else {
            // If the bar is not laid out yet, the width would be 0 and updateIndicatorOffset would
            // do nothing, so syncing waits for the layout pass.
            binding.tabBar.addOnLayoutChangeListener(NodeSelectJobs.tabBarLaidOut(this))
        }
        // No list data exists yet, so this shows LOADING if either adapter reports loading,
        // otherwise EMPTY.
        refreshTabVisibility()

        // Both tabs join one load round; onTabLoadResult acts only after both have reported.
        requestTabRefresh(SubscriptionTier.FREE)
        requestTabRefresh(SubscriptionTier.PRO)
    }

    /**
     * Loading starts in initData instead.
     */
    override fun loadData() {
    }

    override fun onDestroy() {
        // Cancels every tracked job and the animator, and unregisters the page callback before
        // super.onDestroy, so none of them runs against a destroyed view.
        pendingSwitchJob?.cancel(null)
        pendingSwitchJob = null
        cancelFetchJob(SubscriptionTier.FREE)
        cancelFetchJob(SubscriptionTier.PRO)
        pendingSelectJob?.cancel(null)
        pendingSelectJob = null
        dirtyTabs.clear()
        indicatorAnimator?.cancel()
        indicatorAnimator = null
        pageChangeCallback?.let { binding.vpNodes.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val now = System.currentTimeMillis()
        // Example: a resume at time T runs the check; another at T+30 s returns here; one at T+61
        // s runs it again and moves lastResumeTime.
        if (now - lastResumeTime < 60_000) {
            return
        }
        lastResumeTime = now

        lifecycleScope.launch(block = NodeSelectJobs.resumeCheck(this))
    }

    fun syncTabSelection() {
        // When the tab bar is hidden (one tab or none), currentTab and the indicator keep their
        // old values.
        if (binding.tabBar.visibility != View.VISIBLE) return
        val position = binding.vpNodes.currentItem
        currentTab = if (position == 0) SubscriptionTier.FREE else SubscriptionTier.PRO
        // Offset 1 moves the highlight one tab width, onto the PRO tab.
        updateIndicatorOffset(if (currentTab == SubscriptionTier.PRO) 1f else 0f)
        updateTabStyles(currentTab)
    }

    fun requestTabRefresh(tab: SubscriptionTier) {
        val adapter = if (tab == SubscriptionTier.FREE) freeAdapter else proAdapter
        // The tab joins loadingTabs before the launch, so onTabLoadResult waits for it.
        loadingTabs.add(tab)
        lifecycleScope.launch(block = NodeSelectJobs.loadTab(adapter, this, tab))
    }

    /**
     * Collects one result per requested tab. Example: FREE fails with "timeout" and is stored, but
     * the round is incomplete, so the method returns. PRO then fails, the round closes with no
     * success, and pendingFetchCount becomes 1. On the third such round in a row the toast shows
     * "timeout".
     */
    fun onTabLoadResult(
        tab: SubscriptionTier,
        success: Boolean,
        error: String?,
    ) {
        loadResults[tab] = success
        // Blank or null errors are not collected, so the generic fetch-failed string is used when
        // none is left.
        if (!success && error != null && !error.isBlank()) loadErrors.add(error)

        // Returns until every requested tab has a result; a tab reporting twice only overwrites
        // its earlier result. Errors collected so far are kept until the round closes.
        if (!loadResults.keys.containsAll(loadingTabs)) return

        val anySuccess = loadResults.values.any { it }

        loadingTabs.clear()
        loadResults.clear()

        // A round fails only when every requested tab failed; the toast
        // appears on the third failed round in a row.
        if (anySuccess) {
            pendingFetchCount = 0
        } else if (++pendingFetchCount == 3) {
            val msg = loadErrors.firstOrNull()
                ?: getString(R.string.speed_nodes_fetch_failed)
            val now = System.currentTimeMillis()

            // The same message is shown again only after 3000 ms have passed since its last toast.
            if (msg.isNotBlank() &&
                (msg != lastToastMessage || now - lastToastTime >= 3_000)
            ) {
                lastToastMessage = msg
                lastToastTime = now
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }

        // Runs only when a round closes, so errors from an unfinished round carry into its toast.
        loadErrors.clear()
    }

    /**
     * Writes every field captured by captureSelectionState back into NetworkGuard and saves them.
     * A backup id that NetworkGuard reports as invalid is cleared rather than restored.
     */
    fun restoreSelection(snapshot: SelectionSnapshot) {
        NetworkGuard.nodeId = snapshot.nodeId
        NetworkGuard.titleRes = snapshot.nameRes
        NetworkGuard.titleArg = snapshot.name
        NetworkGuard.subtitleRes = snapshot.subtitleRes
        NetworkGuard.subtitleArg = snapshot.subtitle
        NetworkGuard.setLogo(snapshot.logo)
        NetworkGuard.smartBackupNodeId = snapshot.smartBackupNodeId
        if (NetworkGuard.isInvalid(NetworkGuard.smartBackupNodeId)) {
            NetworkGuard.smartBackupNodeId = null
        }
        NetworkGuard.pendingRegion = snapshot.groupName
        NetworkGuard.lastUsedPro = snapshot.isPro
        NetworkGuard.save(this)
    }

    /**
     * Counts nodes with a latency entry in the tab's state. For PRO with a non-VIP user the
     * reachable count is always 0. Example: 10 nodes with 7 latencies gives total 10 and reachable
     * 7.
     */
    fun showConnectivitySummary(tab: SubscriptionTier, data: NodeListData) {
        val nodes = data.groups.flatMap { it.nodes }
        if (nodes.isEmpty()) return
        val latencies = nodeStateStore.state(tab).latencies
        val total = nodes.size
        val reachable = if (tab == SubscriptionTier.PRO && !isVipUser) {
            0
        } else {
            nodes.count { latencies[it.nodeId] != null }
        }
        ContinuationUtils.showToast(getString(R.string.speed_connectivity_summary, total, reachable))
    }

    fun startNodeFetch(
        tab: SubscriptionTier,
        data: NodeListData,
    ): Job {
        // Cancels the tab's previous probe so two probes never update the same tab at once.
        cancelFetchJob(tab)
        val job = lifecycleScope.launch(block = NodeSelectJobs.probeTab(this, tab, data))
        if (tab == SubscriptionTier.FREE) freeFetchJob = job else proFetchJob = job
        return job
    }

    fun cancelFetchJob(tab: SubscriptionTier) {
        if (tab == SubscriptionTier.FREE) {
            freeFetchJob?.cancel(null)
            freeFetchJob = null
        } else {
            proFetchJob?.cancel(null)
            proFetchJob = null
        }
    }

    /**
     * Any exception from the locator or its isVip read yields false, so the user is then treated
     * as non-VIP.
     */
    val isVipUser: Boolean
        get() = runCatching { MemberServiceLocator.get().isVip }.getOrDefault(false)

    /** Returns the selected node id when it is listed in a non-smart section. */
    fun findConnectedNodeId(sections: List<SectionData>): String? {
        // A smart selection never counts as listed, and neither does a blank id or one containing
        // "smart".
        if (NetworkGuard.isSmartNode(NetworkGuard.nodeId)) return null
        val nodeId = NetworkGuard.nodeId
        if (nodeId.isBlank() || nodeId.contains("smart") || sections.isEmpty()) return null
        val listed = sections.any { section ->
            section.key != "smart" && section.nodes.any { it.id == nodeId }
        }
        return if (listed) nodeId else null
    }

    /**
     * Reads the same NetworkGuard fields that restoreSelection writes back, so a snapshot taken
     * here can be restored later.
     */
    fun captureSelectionState(): SelectionSnapshot {
        return SelectionSnapshot(
            nodeId = NetworkGuard.nodeId,
            nameRes = NetworkGuard.titleRes,
            name = NetworkGuard.titleArg,
            subtitleRes = NetworkGuard.subtitleRes,
            subtitle = NetworkGuard.subtitleArg,
            logo = NetworkGuard.logo,
            smartBackupNodeId = NetworkGuard.smartBackupNodeId,
            groupName = NetworkGuard.pendingRegion,
            isPro = NetworkGuard.lastUsedPro,
        )
    }

    /**
     * Stores the list data, rebuilds one section per group with its nodes sorted by
     * KindComparator, and keeps each section's expanded flag by key. It then expands the section
     * holding the connected node and, for FREE only, puts the smart section first. Finally it
     * publishes the new section list through the tab's flow.
     */
    fun rebuildTabItems(tab: SubscriptionTier, data: NodeListData) {
        setNodeData(tab, data)
        // Must be read before the sections are replaced. Sections are keyed by group name, so if
        // two groups share a name, the last one's flag wins.
        val oldExpanded = getTabItems(tab).associate { it.key to it.expanded }
        val sections = data.groups.map { group ->
            val nodes = group.nodes.sortedWith(KindComparator(18)).map { node ->
                val threshold = group.threshold
                // A node is overloaded only with load balancing on and a nonzero threshold.
                // Example: threshold 80 and usageRatio 85 marks it; usageRatio 79 does not.
                val overloaded = data.loadBalance && threshold != 0 && node.usageRatio >= threshold
                NodeCandidate(
                    id = node.nodeId,
                    name = node.name,
                    subtitle = "",
                    flagRes = R.drawable.ic_speed_flag_default,
                    latency = 0,
                    groupName = group.name,
                    pro = false,
                    logo = node.logo,
                    overloaded = overloaded,
                )
            }
            // Key and title are both the group name. The expanded flag starts false and is then
            // taken from the old section with the same key, or stays false.
            SectionData(group.name, group.name, nodes, false)
        }.map { section -> section.copy(expanded = oldExpanded[section.key] ?: false) }

        val items = ArrayList(sections)
        // Runs before the smart section is added, so only group sections can be matched.
        val connectedId = findConnectedNodeId(items)
        if (connectedId != null) {
            val index = items.indexOfFirst { section ->
                section.key != "smart" && section.nodes.any { it.id == connectedId }
            }
            if (index >= 0) {
                items[index] = items[index].copy(expanded = true)
            }
        }
        // Only FREE gets a smart section. It sits at index 0, always expanded, with one row whose
        // id is "smart".
        if (tab == SubscriptionTier.FREE) {
            val title = getString(R.string.speed_smart_select)
            val smartNodes = listOf(
                NodeCandidate(
                    id = "smart",
                    name = getString(R.string.speed_smart_filtering),
                    subtitle = getString(LinePreference.subtitleRes(PrefsHolder.getPrefs().getInt("line_preference", 0))),
                    flagRes = 0,
                    latency = 0,
                    groupName = "smart",
                )
            )
            items.add(0, SectionData("smart", title, smartNodes, true))
        }
        val flow = nodeStateStore.flow(tab)
        // Assigning a copied value publishes the new state; the old section list is dropped.
        flow.value = nodeStateStore.flow(tab).value.copy(sections = items)
    }

    /** Falls back when the stored selection is in neither tab's list any more. */
    fun checkRemovedSelection() {
        // Does nothing while connected.
        if (CoreManager.isStarted(this)) return
        val nodeId = NetworkGuard.nodeId
        // A blank id or a smart selection has nothing to fall back from.
        if (nodeId.isBlank() || nodeId.contains("smart")) return
        // Both tabs must have list data; if either is not loaded yet, the node could still be
        // listed, so no fallback happens.
        val freeData = getNodeData(SubscriptionTier.FREE) ?: return
        val proData = getNodeData(SubscriptionTier.PRO) ?: return
        if (CommonUtils.findNodeById(freeData, nodeId) == null && CommonUtils.findNodeById(proData, nodeId) == null) {
            Logger3.log("[NodeSelect] removed selection fallback: id=$nodeId", null)
            lifecycleScope.launch(block = NodeSelectJobs.fallbackToSmart(this, freeData))
        }
    }

    /**
     * Shows cached latencies, probes all nodes, stores the results and patches them into the rows.
     * While connected it only refreshes the smart row, then returns. Otherwise it re-picks the
     * smart node; when the selection is smart, it either applies the pick silently or prompts the
     * user to switch.
     */
    suspend fun refreshLatencies(tab: SubscriptionTier, data: NodeListData) {
        val connectedId = NetworkGuard.nodeInfo?.id
        val connected = CoreManager.isStarted(this)
        val latencies = ConcurrentHashMap<String, Int>()
        val allNodes = data.groups.flatMap { it.nodes }
        // Cached values are applied first, so rows show a latency before probing finishes.
        for ((nodeId, latency) in LatencyCache.lookup(allNodes).cached) {
            updateNodeLatency(tab, nodeId, latency.toInt())
        }
        // The probe block runs on the IO dispatcher and fills the ConcurrentHashMap, which is safe
        // for writes from worker threads.
        withContext(Dispatchers.IO, NodeSelectJobs.probeLatencies(allNodes, this, latencies, tab))
        LatencyCache.store(latencies)
        // The results are already cached, but the state is left alone if the activity went away
        // during probing.
        if (isFinishing || isDestroyed) return

        setLatencies(tab, latencies)
        for (nodeId in latencies.keys) {
            // Every node that answered a probe is marked valid.
            NetworkGuard.INSTANCE.markValid(nodeId)
        }
        val sections = getTabItems(tab)
        // Only sections that got at least one new latency are copied; smart rows never take a
        // probed latency.
        for (i in 0 until sections.size) {
            val section = sections[i]
            var changed = false
            val nodes = section.nodes.map { item ->
                val latency = if (!NetworkGuard.isSmartNode(item.id)) latencies[item.id] else null
                if (latency != null) {
                    changed = true
                    item.copy(latency = latency)
                } else {
                    item
                }
            }
            if (changed) {
                sections[i] = section.copy(nodes = nodes)
            }
        }

        // While connected the smart pick is kept, only its latency is refreshed.
        if (connected) {
            val current = nodeStateStore.state(tab).smartState as? SmartPick
            // Keeps the existing pick, using the freshly listed entry for that node if one exists,
            // and the new latency or else the old one.
            val pick: SmartPick? = if (current != null) {
                val nodeId = current.node.nodeId
                val listed = data.groups.firstNotNullOfOrNull { group ->
                    group.nodes.firstOrNull { it.nodeId == nodeId }
                }
                SmartPick(listed ?: current.node, latencies[current.node.nodeId] ?: current.latency)
            } else {
                // With no current pick, uses the stored smart backup node if it is still listed,
                // with latency 0 when it was not probed.
                val backupId = NetworkGuard.smartBackupNodeId?.takeUnless { it.isBlank() }
                val backup = backupId?.let { id ->
                    data.groups.firstNotNullOfOrNull { group -> group.nodes.firstOrNull { it.nodeId == id } }
                }
                backup?.let { SmartPick(it, latencies[it.nodeId] ?: 0) }
            }
            if (pick != null) {
                setSmartState(tab, pick)
                expandPickedSection(tab, pick)
                updateSmartItem(tab, pick)
            } else {
                // With no pick at all, records the connected node as the pick when it is listed;
                // the smart row then shows the connected node.
                val connectedNode = connectedId?.let { id ->
                    data.groups.firstNotNullOfOrNull { group -> group.nodes.firstOrNull { it.nodeId == id } }
                }
                if (connectedNode != null) {
                    setSmartState(tab, SmartPick(connectedNode, latencies[connectedNode.nodeId] ?: 0))
                }
                updateSmartItemForConnected(tab)
            }
            submitTabItems(tab)
            Logger3.log("[SmartSelect] running, skip smart re-pick tab=$tab connected=$connectedId", null)
            // Returning here skips the preference migration and the re-pick.
            return
        }

        // One-time move of the line preference out of the old settings file.
        val prefs = PrefsHolder.getPrefs()
        // The value is copied only if the legacy file has any entries. The migrated flag is set
        // and the legacy file cleared either way, so this runs at most once per successful write.
        if (!prefs.getBoolean("line_preference.migrated", false)) {
            val legacy = applicationContext.getSharedPreferences("mine_settings", MODE_PRIVATE)
            val all = legacy.all
            if (all.isNotEmpty()) {
                PrefsHolder.getPrefs().putInt("line_preference", legacy.getInt("line_preference", 0))
            }
            prefs.putBoolean("line_preference.migrated", true)
            legacy.edit().clear().apply()
        }
        val line = PrefsHolder.getPrefs().getInt("line_preference", 0)

        // Drops nodes that NetworkGuard reports as invalid.
        val filtered = data.copy(
            groups = data.groups.map { group ->
                group.copy(nodes = group.nodes.filter { !NetworkGuard.isInvalid(it.nodeId) })
            }
        )
        // Use the full list if the exclusions would leave nothing to pick from.
        val candidates = if (filtered.groups.sumOf { it.nodes.size } <= 0 &&
            data.groups.sumOf { it.nodes.size } != 0
        ) {
            // Example: 5 nodes, all invalid, leaves 0 after filtering, so all 5 are used. If the
            // list was empty to begin with, the empty filtered copy is used.
            data
        } else {
            filtered
        }
        // A null result from smartSelect becomes SmartUnavailable.
        val best = CommonUtils.smartSelect(candidates, line, latencies)
        val state: SmartState = if (best != null) {
            SmartPick(best, latencies[best.nodeId] ?: 0)
        } else {
            SmartUnavailable
        }
        setSmartState(tab, state)
        (state as? SmartPick)?.let { expandPickedSection(tab, it) }
        // The smart row is refreshed before the rows are submitted, so the submit shows the new
        // state.
        refreshSmartPreview(tab)
        submitTabItems(tab)

        // The global backup sync below applies only while the stored selection is the smart node.
        if (!NetworkGuard.isSmartNode(NetworkGuard.nodeId)) return
        // Connection state is read again, since it may have changed while probing was running.
        if (CoreManager.isStarted(this)) {
            Logger3.log("[SmartSelect] running, skip global smart backup sync", null)
            return
        }
        val vip = isVipUser
        // VIP users take the PRO pick, or the FREE pick when PRO is unavailable; non-VIP users use
        // FREE only. Any tab still filtering stops the sync.
        val backup: SmartPick? = if (vip) {
            when (val proState = nodeStateStore.state(SubscriptionTier.PRO).smartState) {
                is SmartFiltering -> return
                is SmartPick -> proState
                is SmartUnavailable -> nodeStateStore.state(SubscriptionTier.FREE).smartState as? SmartPick
            }
        } else {
            when (val freeState = nodeStateStore.state(SubscriptionTier.FREE).smartState) {
                is SmartFiltering -> return
                is SmartPick -> freeState
                is SmartUnavailable -> null
            }
        }
        if (backup == null) return

        val node = backup.node
        val connectedNow = CoreManager.isStarted(this)
        val connectedNowId = NetworkGuard.nodeInfo?.id
        // When disconnected, connected to a smart or empty id, or already on the picked node, the
        // pick becomes the smart backup. It is saved without asking, and both tabs are redrawn.
        if (!connectedNow || connectedNowId.isNullOrEmpty() || connectedNowId.contains("smart") ||
            connectedNowId == node.nodeId
        ) {
            NetworkGuard.smartBackupNodeId = node.nodeId
            NetworkGuard.titleRes = R.string.speed_node_name_format
            // A blank node name falls back to its id.
            NetworkGuard.titleArg = node.name.ifBlank { node.nodeId }
            NetworkGuard.subtitleRes = LinePreference.subtitleRes(PrefsHolder.getPrefs().getInt("line_preference", 0))
            NetworkGuard.subtitleArg = null
            NetworkGuard.setLogo(node.logo)
            NetworkGuard.save(this)
            submitTabItems(SubscriptionTier.FREE)
            submitTabItems(SubscriptionTier.PRO)
            return
        }

        // True only for a VIP user whose PRO pick is this same node.
        val isProPick = if (vip && nodeStateStore.state(SubscriptionTier.PRO).smartState is SmartPick) {
            (nodeStateStore.state(SubscriptionTier.PRO).smartState as SmartPick).node.nodeId == node.nodeId
        } else {
            false
        }
        val nodeId = node.nodeId
        val displayName = node.name.ifBlank { node.nodeId }
        // The subtitle uses the ingress, else the public IP, else the node name.
        val ingress = node.ingress ?: node.publicIp ?: node.name
        val item = NodeCandidate(
            id = nodeId,
            name = displayName,
            subtitle = ingress,
            flagRes = R.drawable.ic_speed_flag_default,
            latency = backup.latency,
            groupName = "",
            pro = isProPick,
            logo = node.logo,
        )
        Logger3.log("[SmartSelect] list prompt switch connected=$connectedNowId -> pick=${node.nodeId}", null)
        val request = SwitchRequest(item, true)
        if (!isFinishing && !isDestroyed) {
            val currentId = NetworkGuard.nodeInfo?.id
            // The prompt needs a current connected id. Example: after "a->b" was prompted, "a->b"
            // is not shown again, but it would be after an "a->c" prompt.
            if (currentId != null) {
                val promptKey = "$currentId->$nodeId"
                if (promptKey != lastSwitchPromptKey) {
                    lastSwitchPromptKey = promptKey
                    AlertDialog.Builder(this)
                        .setMessage(getString(R.string.speed_smart_switch_prompt, displayName))
                        .setPositiveButton(R.string.speed_smart_switch_confirm, NodeSelectJobs.confirmSwitch(this, request))
                        .setNegativeButton(R.string.speed_smart_switch_cancel, NodeSelectJobs.dismiss)
                        .setCancelable(true)
                        .create()
                        .show()
                }
            }
        }
    }

    /**
     * Cancels any switch in progress. When connected, it marks the target as pending and redraws
     * both tabs before the switch coroutine starts; that coroutine gets previousState and the
     * connection flag read here.
     */
    fun selectNodeWithPrompt(
        node: NodeCandidate,
        source: String,
        previousState: SelectionSnapshot,
    ) {
        pendingSwitchJob?.cancel(null)

        val connected = CoreManager.isStarted(this)
        val selectedId = node.id
        if (connected) {
            pendingSwitchNodeId = selectedId
            submitTabItems(SubscriptionTier.FREE)
            submitTabItems(SubscriptionTier.PRO)
        }

        pendingSwitchJob = lifecycleScope.launch(
            block = NodeSelectJobs.switchNode(this, node, source, connected, previousState, selectedId)
        )
    }

    /**
     * Updates only the first section containing the node, changing its list in place without
     * emitting through the flow. The tab is marked dirty, and the debounced flush shows the change
     * later.
     */
    fun updateNodeLatency(tab: SubscriptionTier, nodeId: String, ms: Int) {
        if (isFinishing || isDestroyed) return
        if (NetworkGuard.isSmartNode(nodeId)) return

        val items = getTabItems(tab)
        for (regionIndex in items.indices) {
            val section = items[regionIndex]
            val nodeIndex = section.nodes.indexOfFirst { it.id == nodeId }
            if (nodeIndex < 0) continue

            val current = section.nodes[nodeIndex]
            // An unchanged latency returns without marking the tab dirty.
            if (current.latency == ms) return

            val updatedNodes = ArrayList(section.nodes)
            updatedNodes[nodeIndex] = current.copy(latency = ms)
            items[regionIndex] = section.copy(nodes = updatedNodes)
            dirtyTabs.add(tab)

            // Restarting the flush on each update collapses a burst of updates into one flush.
            pendingSelectJob?.cancel(null)
            pendingSelectJob = lifecycleScope.launch(block = NodeSelectJobs.flushDirty(this))
            return
        }
    }

    /** Shows the connected node in the smart row. */
    fun updateSmartItemForConnected(tab: SubscriptionTier) {
        // With no connected node, the smart row falls back to showing the tab's smart state.
        val connectedNode = NetworkGuard.nodeInfo
        if (connectedNode == null) {
            updateSmartItem(tab, nodeStateStore.smartState(tab))
            return
        }
        val sections = getTabItems(tab)
        val smartIndex = sections.indexOfFirst { it.key == "smart" }
        if (smartIndex < 0) return

        val listed = sections.asSequence()
            .filter { it.key != "smart" }
            .flatMap { it.nodes }
            .firstOrNull { it.id == connectedNode.id }
        // Prefers the listed row's name unless it is blank, then nodeInfo's name. Latency prefers
        // the listed row, then the tab's probed latencies, then nodeInfo's latencyMs.
        val name = listed?.name?.takeUnless { it.isBlank() } ?: connectedNode.name
        val latency = listed?.latency
            ?: (nodeStateStore.state(tab).latencies[connectedNode.id] ?: connectedNode.latencyMs)
        val section = sections[smartIndex]
        val smartItem = section.nodes.firstOrNull() ?: return
        val subtitle = getString(LinePreference.subtitleRes(PrefsHolder.getPrefs().getInt("line_preference", 0)))
        // The logo falls back to the saved logo, then the flag code.
        val logo = listed?.logo ?: NetworkGuard.logo ?: NetworkGuard.flagCode
        sections[smartIndex] = section.copy(
            nodes = listOf(smartItem.copy(name = name, subtitle = subtitle, latency = latency, logo = logo))
        )
    }

    /**
     * Replaces the single smart row to match the state. Every state uses the line-preference
     * subtitle; filtering and unavailable clear the latency to 0 and the logo to null. It changes
     * the list in place, so a later submitTabItems is needed to show it.
     */
    fun updateSmartItem(tab: SubscriptionTier, state: SmartState) {
        val sections = getTabItems(tab)
        val smartIndex = sections.indexOfFirst { it.key == "smart" }
        if (smartIndex < 0) return
        val section = sections[smartIndex]
        val smartItem = section.nodes.firstOrNull() ?: return
        val subtitle = getString(LinePreference.subtitleRes(PrefsHolder.getPrefs().getInt("line_preference", 0)))
        val updated = when (state) {
            is SmartFiltering -> smartItem.copy(
                name = getString(R.string.speed_smart_filtering),
                subtitle = subtitle,
                latency = 0,
                logo = null,
            )
            is SmartUnavailable -> smartItem.copy(
                name = getString(R.string.speed_smart_unavailable),
                subtitle = subtitle,
                latency = 0,
                logo = null,
            )
            is SmartPick -> smartItem.copy(
                name = state.node.name.ifBlank { state.node.nodeId },
                subtitle = subtitle,
                latency = state.latency,
                logo = state.node.logo,
            )
        }
        sections[smartIndex] = section.copy(nodes = listOf(updated))
    }

    fun getNodeData(tab: SubscriptionTier): NodeListData? {
        return nodeStateStore.state(tab).listData
    }

    /** Expands the section holding the picked node, once per picked node. */
    fun expandPickedSection(tab: SubscriptionTier, pick: SmartPick) {
        val sections = getTabItems(tab)
        // Skips auto-expanding while the selected node is listed, since rebuildTabItems already
        // expanded that node's section.
        if (findConnectedNodeId(sections) != null) return
        val nodeId = pick.node.nodeId
        // The same pick does nothing a second time, so a section the user collapsed stays
        // collapsed until the pick changes.
        if (lastAppliedNodeIds[tab] == nodeId) return
        lastAppliedNodeIds[tab] = nodeId
        val index = sections.indexOfFirst { section ->
            section.key != "smart" && section.nodes.any { it.id == nodeId }
        }
        if (index >= 0 && !sections[index].expanded) {
            sections[index] = sections[index].copy(expanded = true)
        }
    }

    fun hasAnyNodes(tab: SubscriptionTier): Boolean {
        // False when the tab has no data yet, or when every group is empty.
        val data = getNodeData(tab) ?: return false
        return data.groups.any { it.nodes.isNotEmpty() }
    }

    /**
     * Stores the item as the selected node and saves it. The group is found by equality of node
     * within data's groups, and is null when node or data is null or no group matches. The
     * subtitle resource is always the default one, with the item's subtitle as its argument.
     */
    fun applyNodeSelection(node: NodeDto?, item: NodeCandidate, tab: SubscriptionTier, data: NodeListData?) {
        var groupName: String? = null
        if (node != null && data != null) {
            groupName = data.groups.firstOrNull { it.nodes.contains(node) }?.name
        }
        NetworkGuard.pendingRegion = groupName
        NetworkGuard.lastUsedPro = tab == SubscriptionTier.PRO
        NetworkGuard.nodeId = item.id
        NetworkGuard.titleRes = R.string.speed_node_name_format
        NetworkGuard.titleArg = item.name
        NetworkGuard.subtitleRes = R.string.speed_node_us_subtitle_default
        NetworkGuard.subtitleArg = item.subtitle
        NetworkGuard.setLogo(item.logo)
        NetworkGuard.save(this)
    }

    fun switchTab(tab: SubscriptionTier) {
        // currentTab is set before the page change; only the text styles are updated here.
        if (tab == currentTab) return
        currentTab = tab
        val targetPage = if (tab == SubscriptionTier.FREE) 0 else 1
        binding.vpNodes.setCurrentItem(targetPage, true)
        updateTabStyles(tab)
    }

    /**
     * Both tabs with nodes shows the tab bar with swiping. One tab hides the bar, disables swiping
     * and pins that tab's page. Neither shows LOADING while an adapter is loading, otherwise
     * EMPTY.
     */
    fun refreshTabVisibility() {
        val hasFree = hasAnyNodes(SubscriptionTier.FREE)
        val hasPro = hasAnyNodes(SubscriptionTier.PRO)

        when {
            hasFree && hasPro -> {
                binding.tabBar.visibility = View.VISIBLE
                binding.msvEmptyContent.viewState = MultiStateView.ViewState.CONTENT
                binding.vpNodes.isUserInputEnabled = true

                // Pick the initial tab once: FREE unless the user is VIP with
                // an entitlement that has not expired.
                if (!vipExpiryChecked) {
                    vipExpiryChecked = true
                    val shouldUseFree = if (!isVipUser) {
                        true
                    } else {
                        // A failed or missing read gives 0, which counts as not expired, so a VIP
                        // user then starts on PRO. Example: expiredAt 1000 with the clock at 2000
                        // s is expired, so the user starts on FREE.
                        val expiredAt = runCatching {
                            MineServiceLocator.get().entitlement.value
                                ?.entitlement?.expiredAt
                        }.getOrNull() ?: 0L
                        expiredAt > 0 && expiredAt <= (System.currentTimeMillis() / 1000)
                    }
                    val targetTab = if (shouldUseFree) 0 else 1
                    if (binding.vpNodes.currentItem != targetTab) {
                        // Jumps without animation.
                        binding.vpNodes.setCurrentItem(targetTab, false)
                    }
                }

                // The bar is visible here, so this also updates currentTab and the indicator.
                syncTabSelection()
            }
            hasFree || hasPro -> {
                binding.tabBar.visibility = View.GONE
                binding.msvEmptyContent.viewState = MultiStateView.ViewState.CONTENT
                if (binding.vpNodes.isUserInputEnabled) {
                    binding.vpNodes.isUserInputEnabled = false
                }
                val targetPage = if (hasFree) 0 else 1
                if (binding.vpNodes.currentItem != targetPage) {
                    binding.vpNodes.setCurrentItem(targetPage, false)
                }
                // The tab bar is GONE at this point, so syncTabSelection returns at once and
                // currentTab keeps its old value.
                syncTabSelection()
            }
            else -> {
                binding.tabBar.visibility = View.GONE
                val state = when {
                    freeAdapter.isLoading || proAdapter.isLoading -> MultiStateView.ViewState.LOADING
                    else -> MultiStateView.ViewState.EMPTY
                }
                binding.msvEmptyContent.viewState = state
            }
        }
    }

    /**
     * The active tab gets the inverse text color and fake bold; the other tab gets the normal
     * color without bold.
     */
    fun updateTabStyles(tab: SubscriptionTier) {
        val isFree = tab == SubscriptionTier.FREE
        val activeColor = getColor(R.color.speed_text_primary_inverse)
        val inactiveColor = getColor(R.color.speed_text_primary)

        binding.tabFree.apply {
            setTextColor(if (isFree) activeColor else inactiveColor)
            paint.isFakeBoldText = isFree
            invalidate()
        }
        binding.tabPro.apply {
            setTextColor(if (isFree) inactiveColor else activeColor)
            paint.isFakeBoldText = !isFree
            invalidate()
        }
    }

    /**
     * Maps position 0..1 to pixels. Example: tab width 300 and position 1 gives translationX 300,
     * or -300 in RTL. Only values above 1 are clamped, and a width of 0 means not laid out, so the
     * method returns.
     */
    fun updateIndicatorOffset(position: Float) {
        val tabWidth = binding.tabFree.width
        if (tabWidth <= 0) return

        val params = binding.tabHighlight.layoutParams
        if (params.width != tabWidth) {
            params.width = tabWidth
            binding.tabHighlight.layoutParams = params
            binding.tabHighlight.requestLayout()
        }

        val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val clamped = position.coerceAtMost(1f)
        val baseOffset = clamped * tabWidth
        val translation = if (isRtl) -baseOffset else baseOffset
        indicatorAnimator?.cancel()
        binding.tabHighlight.translationX = translation
    }

    /**
     * Builds the adapter rows: a RadioNode first, then for each section its header and, if shown,
     * its nodes with their display flags. PRO rows are all disabled for non-VIP users, and a row
     * with its own pro flag is always disabled.
     */
    fun submitTabItems(tab: SubscriptionTier) {
        val locked = tab == SubscriptionTier.PRO && !isVipUser
        val smartSelected = NetworkGuard.isSmartNode(NetworkGuard.nodeId)
        val selectedId = NetworkGuard.nodeId
        val smartState = nodeStateStore.smartState(tab)
        val smartReady = smartState is SmartPick
        val smartPending = smartState is SmartFiltering || smartState is SmartUnavailable
        val pendingId = pendingSwitchNodeId
        val rows = buildList<Any> {
            add(RadioNode)
            for (section in getTabItems(tab)) {
                add(RegionSection(section))
                // Only the smart section and expanded sections show their nodes.
                if (section.key != "smart" && !section.expanded) continue
                for (node in section.nodes) {
                    val isSmartItem = NetworkGuard.isSmartNode(node.id)
                    val disabled = locked || node.pro
                    // The smart row is selected only when the selection is smart and a pick
                    // exists. Other rows are selected by id, and only when the selection is not
                    // smart.
                    val selected = if (node.id == "smart") {
                        smartSelected && smartReady
                    } else if (!smartSelected) {
                        node.id == selectedId
                    } else {
                        false
                    }
                    // Smart rows are enabled only with a pick, and show loading while filtering or
                    // unavailable.
                    val enabled = if (isSmartItem) smartReady else true
                    val loading = if (isSmartItem) smartPending else false
                    // Marks the row whose switch is in progress.
                    val pending = node.id == pendingId
                    add(ConnectivityNode(node, disabled, selected, enabled, loading, pending, isSmartItem))
                }
            }
        }
        val adapter = if (tab == SubscriptionTier.FREE) freeAdapter else proAdapter
        adapter.submit(rows)
        // Visibility is re-evaluated after every submit.
        refreshTabVisibility()
    }

    /** Logs the smart state and shows it, or the connected node while a switch awaits confirmation. */
    fun refreshSmartPreview(tab: SubscriptionTier) {
        // pendingConfirm is set when a pick exists, the selection is smart, no smart switch is
        // pending, and the connection is to a different, non-smart node.
        val state = nodeStateStore.state(tab).smartState
        var pendingConfirm = false
        if (state is SmartPick) {
            val pickId = state.node.nodeId
            if (NetworkGuard.isSmartNode(NetworkGuard.nodeId)) {
                val pending = pendingSwitchNodeId
                if (pending == null || !pending.contains("smart")) {
                    val connected = CoreManager.isStarted(this)
                    val connectedId = NetworkGuard.nodeInfo?.id
                    if (connected && !connectedId.isNullOrEmpty() && !connectedId.contains("smart") &&
                        connectedId != pickId
                    ) {
                        pendingConfirm = true
                    }
                }
            }
        }
        val stateName = state::class.simpleName
        val pickNodeId = (state as? SmartPick)?.node?.nodeId
        val connectedNodeId = NetworkGuard.nodeInfo?.id
        Logger3.log(
            "[SmartSelect] pseudo tab=$tab state=$stateName pick=$pickNodeId connected=$connectedNodeId pendingConfirm=$pendingConfirm",
            null,
        )
        // In that case the smart row keeps showing the connected node instead of the pick.
        if (pendingConfirm) {
            updateSmartItemForConnected(tab)
            return
        }
        updateSmartItem(tab, state)
    }

    /**
     * Returns the live list inside the current state. Changes made to it in place are not emitted
     * through the flow; they appear on the next submitTabItems.
     */
    fun getTabItems(tab: SubscriptionTier): MutableList<SectionData> {
        return nodeStateStore.state(tab).sections
    }

    /**
     * Each setter replaces one field of the state, leaving the others as they were.
     */
    fun setNodeData(tab: SubscriptionTier, data: NodeListData) {
        val flow = nodeStateStore.flow(tab)
        flow.value = nodeStateStore.flow(tab).value.copy(listData = data)
    }

    fun setLatencies(tab: SubscriptionTier, latencies: Map<String, Int>) {
        val flow = nodeStateStore.flow(tab)
        flow.value = nodeStateStore.flow(tab).value.copy(latencies = latencies)
    }

    fun setSmartState(tab: SubscriptionTier, state: SmartState) {
        val flow = nodeStateStore.flow(tab)
        flow.value = nodeStateStore.flow(tab).value.copy(smartState = state)
    }
}
