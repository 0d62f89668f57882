package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.at.arknetprod2.R
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/** The three kinds of node MultiTypeAdapter's tree rows draw: braces, brackets, or key and value. */
enum class ConfigNodeType { OBJECT, ARRAY, VALUE }

/**
 * One node of the proxy config's JSON tree: its path (the key of the expanded set), its key in the
 * parent (an array index as "[i]"; null for the root), its value text for a leaf, its children.
 */
class ConfigTreeNode(
    @JvmField val path: String,
    @JvmField val key: String?,
    @JvmField val type: ConfigNodeType,
    @JvmField val value: String?,
    @JvmField val children: List<ConfigTreeNode>,
) {
    fun isContainer(): Boolean = type != ConfigNodeType.VALUE

    companion object {
        /** The tree of a JSON text; text that is not a JSON object or array throws. */
        @JvmStatic
        fun parse(json: String): ConfigTreeNode {
            val root = JSONTokener(json).nextValue()
            if (root !is JSONObject && root !is JSONArray) throw IllegalArgumentException("not a JSON object or array")
            return build("$", null, root)
        }

        private fun build(path: String, key: String?, value: Any?): ConfigTreeNode = when (value) {
            is JSONObject -> ConfigTreeNode(path, key, ConfigNodeType.OBJECT, null,
                value.keys().asSequence().map { build("$path.$it", it, value.opt(it)) }.toList())
            is JSONArray -> ConfigTreeNode(path, key, ConfigNodeType.ARRAY, null,
                (0 until value.length()).map { build("$path[$it]", "[$it]", value.opt(it)) })
            // A string is shown quoted, as in the JSON text; numbers, booleans and null as they are.
            is String -> ConfigTreeNode(path, key, ConfigNodeType.VALUE, JSONObject.quote(value), emptyList())
            else -> ConfigTreeNode(path, key, ConfigNodeType.VALUE, value.toString(), emptyList())
        }
    }
}

/** A shown row: the node, its depth and whether it is expanded. */
class ConfigNodeRow(@JvmField val node: ConfigTreeNode, @JvmField val depth: Int, @JvmField val expanded: Boolean)

/** Binding of item_proxy_config_node. */
class NodeRowBinding(@JvmField val root: LinearLayout, @JvmField val contentText: TextView, @JvmField val toggleText: TextView)

class ConfigNodeHolder(@JvmField val adapter: ConfigTreeAdapter, @JvmField val binding: NodeRowBinding) :
    RecyclerView.ViewHolder(binding.root)

/**
 * The proxy config viewer's tree (MultiTypeAdapter viewType 0, here until MultiTypeAdapter's other
 * modes compile): the rows of the expanded nodes, depth first; a container row toggles its node.
 */
class ConfigTreeAdapter : RecyclerView.Adapter<ConfigNodeHolder>() {
    /** The paths of the expanded nodes. */
    val selection = LinkedHashSet<String>()
    var items: List<ConfigNodeRow> = emptyList()
    var state: ConfigTreeNode? = null

    fun flattenNodes(list: MutableList<ConfigNodeRow>, node: ConfigTreeNode, level: Int) {
        val isExpanded = selection.contains(node.path)
        list.add(ConfigNodeRow(node, level, isExpanded))
        if (isExpanded) {
            for (child in node.children) flattenNodes(list, child, level + 1)
        }
    }

    /** A new root: only the root is expanded. */
    fun setRootNode(node: ConfigTreeNode?) {
        state = node
        selection.clear()
        if (node != null) selection.add(node.path)
        refresh()
    }

    /** ClickHandler kind 5: a container row opens or closes its node. */
    fun toggle(node: ConfigTreeNode) {
        if (!selection.remove(node.path)) selection.add(node.path)
        refresh()
    }

    private fun refresh() {
        val list = ArrayList<ConfigNodeRow>()
        state?.let { flattenNodes(list, it, 0) }
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigNodeHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_proxy_config_node, parent, false)
        var id = R.id.tvNodeContent
        val textView1 = ViewBindings.findChildViewById<TextView>(view, R.id.tvNodeContent)
        if (textView1 != null) {
            id = R.id.tvNodeToggle
            val textView2 = ViewBindings.findChildViewById<TextView>(view, R.id.tvNodeToggle)
            if (textView2 != null) return ConfigNodeHolder(this, NodeRowBinding(view as LinearLayout, textView1, textView2))
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onBindViewHolder(holder: ConfigNodeHolder, position: Int) {
        val item = items[position]
        val node = item.node
        val itemView = holder.binding.root
        val density = itemView.resources.displayMetrics.density
        // 16dp a level plus 8dp at the start, 8dp at the end.
        itemView.setPaddingRelative(((item.depth * 16 + 8) * density).roundToInt(), itemView.paddingTop, (8 * density).roundToInt(), itemView.paddingBottom)
        holder.binding.toggleText.visibility = if (node.isContainer()) View.VISIBLE else View.GONE
        holder.binding.toggleText.text = if (item.expanded) "▾" else "▸"
        val children = node.children
        val key = when {
            node.key == null -> ""
            node.key.startsWith('[') -> node.key + ": "
            else -> JSONObject.quote(node.key) + ": "
        }
        holder.binding.contentText.text = key + when (node.type) {
            ConfigNodeType.OBJECT -> if (children.isEmpty()) "{}" else if (item.expanded) "{  // ${children.size} 项" else "{…}  // ${children.size} 项"
            ConfigNodeType.ARRAY -> if (children.isEmpty()) "[]" else if (item.expanded) "[  // ${children.size} 项" else "[…]  // ${children.size} 项"
            ConfigNodeType.VALUE -> node.value ?: ""
        }
        holder.binding.contentText.setTextColor(Color.parseColor(when (node.type) {
            ConfigNodeType.OBJECT -> "#69B7FF"
            ConfigNodeType.ARRAY -> "#D19A66"
            ConfigNodeType.VALUE -> "#CCCCCC"
        }))
        // Leaves' text can be selected; only containers take clicks.
        holder.binding.contentText.setTextIsSelectable(!node.isContainer())
        itemView.isClickable = node.isContainer()
        itemView.isFocusable = node.isContainer()
        val guard = ClickGuard()
        itemView.setOnClickListener(if (node.isContainer()) View.OnClickListener { if (guard.allowClick()) holder.adapter.toggle(node) } else null)
    }
}
