/*
 * Shows a node-select tab's mixed rows and turns each click into screen actions. getItemViewType
 * and onCreateViewHolder share the numbers 0, 1 and 2 to pick a layout, and onBindViewHolder fills
 * that layout from the row object. Each row sends its clicks to one NodeListener, whose kind
 * decides what happens: probe the tab again, flip a section open or closed, or pick a node. The
 * last two change the screen's state and then resubmit rows, which comes back through submit.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.at.arknetprod2.R
import com.at.welnonix.speed.ui.NodeSelectActivity

/**
 * A node-select tab's list as the screen submits it: the connectivity header (RadioNode), the
 * section titles (RegionSection) and the node rows (ConnectivityNode). NodeAdapter (pending) is
 * the fuller adapter of the first commit, but its row kinds carry other types (ServerInfo) under
 * the swapped names, so this one renders the screen's rows with the three listeners.
 */
class SpeedNodeAdapter(
    private val headerListener: NodeListener,
    private val sectionListener: NodeListener,
    private val rowListener: NodeListener,
    @Suppress("unused") private val selectionCallback: (NodeCandidate) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Positions index straight into this list, so it should change only through submit, which also
     * notifies the adapter.
     */
    var items: List<Any> = emptyList()
    var isLoading = false

    fun submit(rows: List<Any>) {
        items = rows
        // Every row is rebound, since no diff is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * These numbers must match the layouts in onCreateViewHolder. Any row that is not a header or
     * a section gets the node-row layout.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is RadioNode -> 0
        is RegionSection -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            0 -> R.layout.speed_item_node_connectivity
            1 -> R.layout.speed_item_node_section
            else -> R.layout.speed_item_node_row
        }
        // The holder caches no views, so each bind looks views up by id, and requireViewById
        // throws if a layout lacks one.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is RadioNode -> view.requireViewById<View>(R.id.btnRefresh).setOnClickListener { headerListener.invoke(item) }
            is RegionSection -> {
                view.requireViewById<TextView>(R.id.tvSectionTitle).text = item.region.title
                // Only the section keyed "smart" hides its expand icon, but every section still
                // takes clicks.
                view.requireViewById<View>(R.id.ivExpand).visibility =
                    if (item.region.key == "smart") View.GONE else View.VISIBLE
                view.setOnClickListener { sectionListener.invoke(item) }
            }
            is ConnectivityNode -> {
                val node = item.node
                view.requireViewById<TextView>(R.id.tvName).text = node.name
                view.requireViewById<TextView>(R.id.tvSubtitle).apply {
                    text = node.subtitle
                    // A blank subtitle, such as "" or "  ", is hidden and takes no space.
                    visibility = if (node.subtitle.isBlank()) View.GONE else View.VISIBLE
                }
                // A latency of 85 shows "85ms". A latency of 0 or less shows "--".
                view.requireViewById<TextView>(R.id.tvLatency).text = if (node.latency > 0) "${node.latency}ms" else "--"
                view.requireViewById<View>(R.id.btnProLock).visibility = if (item.disabled) View.VISIBLE else View.GONE
                view.requireViewById<View>(R.id.tvOverloadBadge).visibility = if (node.overloaded) View.VISIBLE else View.GONE
                view.requireViewById<View>(R.id.progressSwitching).visibility =
                    if (item.pending || item.loading) View.VISIBLE else View.GONE
                view.requireViewById<View>(R.id.ivSelect).isSelected = item.selected
                // This changes only the look. The click listener is still set, and NodeListener
                // turns away rows that are disabled or not enabled.
                view.isEnabled = item.enabled
                view.setOnClickListener { rowListener.invoke(item) }
            }
        }
    }
}

/**
 * The list clicks of a node-select tab: kind 0 probes the tab again and reports how many nodes
 * answered, 1 opens or closes a section, 2 picks a node (locked PRO rows and a smart row with no
 * pick are not picked).
 */
class NodeListener(private val activity: NodeSelectActivity, private val tab: SubscriptionTier, private val kind: Int) {
    fun invoke(item: Any) {
        when (kind) {
            0 -> {
                // With no node data for the tab, the refresh does nothing.
                val data = activity.getNodeData(tab) ?: return
                val job = activity.startNodeFetch(tab, data)
                // The summary shows only when the fetch ends normally, not when it fails or is
                // cancelled. It is posted to the UI thread because the handler may run on another
                // thread.
                job.invokeOnCompletion { cause ->
                    if (cause == null) activity.runOnUiThread { activity.showConnectivitySummary(tab, data) }
                }
            }
            1 -> {
                val section = (item as RegionSection).region
                val sections = activity.getTabItems(tab)
                // The section is found by key. If the tab's list no longer holds it, nothing
                // changes.
                val index = sections.indexOfFirst { it.key == section.key }
                if (index < 0) return
                // The flipped copy replaces the entry in the screen's own list, and then the tab
                // is redrawn.
                sections[index] = sections[index].copy(expanded = !sections[index].expanded)
                activity.submitTabItems(tab)
            }
            else -> {
                val row = item as ConnectivityNode
                if (row.disabled || !row.enabled) return
                val data = activity.getNodeData(tab)
                // This is taken before any change, so the prompt receives the state from before
                // this pick.
                val previous = activity.captureSelectionState()
                if (row.isSmartItem) {
                    // A smart row with no SmartPick state returns before anything is changed.
                    val pick = activity.nodeStateStore.smartState(tab) as? SmartPick ?: return
                    activity.applyNodeSelection(null, row.node, tab, data)
                    NetworkGuard.smartBackupNodeId = pick.node.nodeId
                    NetworkGuard.save(activity)
                    // A missing ingress becomes "". Null data returns here, after the selection
                    // and backup id above were already applied and saved, so the prompt and
                    // resubmits below are skipped.
                    val candidate = NodeCandidate(pick.node.nodeId, pick.node.name, pick.node.ingress ?: "", pick.latency,
                        CommonUtils.findGroupName(data ?: return, pick.node), tab == SubscriptionTier.PRO, pick.node.logo)
                    activity.selectNodeWithPrompt(candidate, pick.node.nodeId, previous)
                } else {
                    // dto is null when there is no data or no node has this id.
                    val dto = data?.let { CommonUtils.findNodeById(it, row.node.id) }
                    activity.applyNodeSelection(dto, row.node, tab, data)
                    activity.selectNodeWithPrompt(row.node, row.node.id, previous)
                }
                // Both tabs are redrawn so that the selection marks in each reflect the new pick.
                activity.submitTabItems(SubscriptionTier.FREE)
                activity.submitTabItems(SubscriptionTier.PRO)
            }
        }
    }
}
