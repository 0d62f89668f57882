package unnamed

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.at.arknetprod2.R
import com.at.welnonix.speed.entity.NodeDto
import com.at.welnonix.speed.entity.NodeListData
import com.at.welnonix.speed.ui.NodeSelectActivity
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/*
 * The node select screen's cases of the merged files that cannot compile yet: UiTaskCoroutine
 * (13: load a tab, 15: probe a tab), NodeSelectCoroutine (1, 2), NodeLatencyTask (1) with
 * NodeSelectCallback, SelectionTask (20), PromoLoadJob (the switch, now NodeLoadJob),
 * PromptClickListener (1), DismissListener, ClickDispatcher (the tab clicks), ClickActionListener
 * (the empty view's retry), LayoutChangeListener (3), MultiTypeAdapter (the two pages) and
 * PageChangeListener.
 */
object NodeSelectJobs {

    /** UiTaskCoroutine 13: fetches a tab's list (3 tries), shows it and starts its probes. */
    fun loadTab(adapter: SpeedNodeAdapter, activity: NodeSelectActivity, tab: SubscriptionTier): suspend CoroutineScope.() -> Unit = {
        adapter.isLoading = true
        activity.refreshTabVisibility()
        val type = if (tab == SubscriptionTier.FREE) "free" else "pro"
        val result = NodeConnectFetcher(1, NodeRepository.instance.refresh(), type).invoke(this)
        adapter.isLoading = false
        if (!activity.isFinishing && !activity.isDestroyed) {
            val data = result.getOrNull() as? NodeListData
            if (data != null) {
                activity.rebuildTabItems(tab, data)
                activity.refreshSmartPreview(tab)
                activity.submitTabItems(tab)
                activity.startNodeFetch(tab, data)
            } else {
                activity.submitTabItems(tab)
            }
            activity.onTabLoadResult(tab, data != null, result.exceptionOrNull()?.message)
        }
    }

    /** UiTaskCoroutine 15: probes a tab's nodes, then checks that the selection is still listed. */
    fun probeTab(activity: NodeSelectActivity, tab: SubscriptionTier, data: NodeListData): suspend CoroutineScope.() -> Unit = {
        activity.refreshLatencies(tab, data)
        activity.checkRemovedSelection()
    }

    /**
     * NodeLatencyTask 1: probes every node with a public IP at once (NodePortProbe); each answer
     * goes into latencies and to its row on the main thread (NodeSelectCallback).
     */
    fun probeLatencies(
        nodes: List<NodeDto>,
        activity: NodeSelectActivity,
        latencies: ConcurrentHashMap<String, Int>,
        tab: SubscriptionTier,
    ): suspend CoroutineScope.() -> Unit = {
        val results = ConcurrentHashMap<Any, Any?>()
        nodes.filter { !it.publicIp.isNullOrBlank() }.map { node ->
            async {
                NodePortProbe(node, activity.applicationContext, results) { id, ms ->
                    latencies[id] = ms
                    activity.runOnUiThread { activity.updateNodeLatency(tab, id, ms) }
                }.run()
            }
        }.awaitAll()
    }

    /** NodeSelectCoroutine 1 (on resume). */
    fun resumeCheck(activity: NodeSelectActivity): suspend CoroutineScope.() -> Unit = {
        NodeSelectCoroutine(activity).loadAndSubmitFree()
    }

    /** NodeSelectCoroutine 2: one resubmit for a burst of latency changes. */
    fun flushDirty(activity: NodeSelectActivity): suspend CoroutineScope.() -> Unit = {
        NodeSelectCoroutine(activity).flushDirtyTabs()
    }

    /** SelectionTask 20: the stored node is listed nowhere any more, so the selection goes back to smart. */
    fun fallbackToSmart(activity: NodeSelectActivity, @Suppress("UNUSED_PARAMETER") data: NodeListData): suspend CoroutineScope.() -> Unit = {
        NetworkGuard.nodeId = "smart-us"
        NetworkGuard.titleRes = R.string.speed_node_us_title_default
        NetworkGuard.titleArg = null
        NetworkGuard.subtitleRes = R.string.speed_node_us_subtitle_default
        NetworkGuard.subtitleArg = null
        NetworkGuard.setLogo(null)
        NetworkGuard.save(activity)
        activity.submitTabItems(SubscriptionTier.FREE)
        activity.submitTabItems(SubscriptionTier.PRO)
    }

    /** PromoLoadJob (the node switch): applies the node through TunnelSpeedController. */
    fun switchNode(
        activity: NodeSelectActivity,
        node: NodeCandidate,
        source: String,
        connected: Boolean,
        previous: SelectionSnapshot,
        selectedId: String,
    ): suspend CoroutineScope.() -> Unit = {
        NodeLoadJob().runNodeLoad(activity, node, source, previous, selectedId, connected)
    }

    /** PromptClickListener 1: the user accepts the smart pick while connected elsewhere. */
    fun confirmSwitch(activity: NodeSelectActivity, request: SwitchRequest) = DialogInterface.OnClickListener { _, _ ->
        val previous = activity.captureSelectionState()
        NetworkGuard.smartBackupNodeId = request.item.id
        NetworkGuard.save(activity)
        activity.selectNodeWithPrompt(request.item, request.item.id, previous)
    }

    val dismiss = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

    /** ClickDispatcher ("node_tab:free" / "node_tab:pro"): a debounced tab switch (NodeSelectClickHandler 1 / 2). */
    fun tabClick(activity: NodeSelectActivity, tab: SubscriptionTier): View.OnClickListener {
        val guard = ClickGuard()
        val handler = NodeSelectClickHandler(activity, if (tab == SubscriptionTier.FREE) 1 else 2)
        return View.OnClickListener { if (guard.allowClick()) handler.invoke(it) }
    }

    /** The empty view retries both tabs. */
    fun retryClick(activity: NodeSelectActivity) = View.OnClickListener {
        activity.requestTabRefresh(SubscriptionTier.FREE)
        activity.requestTabRefresh(SubscriptionTier.PRO)
    }

    /** LayoutChangeListener 3: once the tab bar is laid out, the indicator takes the tab's width. */
    fun tabBarLaidOut(activity: NodeSelectActivity) = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
            v.removeOnLayoutChangeListener(this)
            val binding = activity.binding
            binding.tabHighlight.layoutParams = binding.tabHighlight.layoutParams.also { it.width = binding.tabFree.width }
            activity.syncTabSelection()
        }
    }

    /** MultiTypeAdapter (the pager's mode): page 0 lists the FREE tab, page 1 the PRO tab. */
    class PagerAdapter(private val free: SpeedNodeAdapter, private val pro: SpeedNodeAdapter) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val list = RecyclerView(parent.context)
            list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            list.layoutManager = LinearLayoutManager(parent.context)
            return object : RecyclerView.ViewHolder(list) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as RecyclerView).adapter = if (position == 0) free else pro
        }
    }

    /** PageChangeListener: the indicator follows the swipe; a settled page selects its tab. */
    class PageListener(private val activity: NodeSelectActivity) : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            activity.updateIndicatorOffset(position + positionOffset)
        }

        override fun onPageSelected(position: Int) {
            activity.syncTabSelection()
        }
    }
}
