/*
 * Binds the ticket create screen's views and lays out its type grid. TicketTypeAdapter keeps one
 * selectedPosition. A tap goes through select, which redraws the old and new rows and passes the
 * picked item to its callback. Binding reads selectedPosition to colour each row.
 * GridSpacingDecoration splits each gap between neighbouring columns so that every cell gives up
 * the same width.
 */
package unnamed

import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.altemex.widget.DiversityImageView
import com.at.arknetprod2.R
import com.at.welnonix.mine.entity.ticket.TicketTypeItem

// The ticket create screen's binding, adapters' holders, type adapter and grid spacing.

/** activity_ticket_create. */
class TicketBinding(
    @JvmField val rootView: LinearLayout,
    @JvmField val btnSubmit: TextView,
    @JvmField val etDescription: EditText,
    @JvmField val rvScreenshots: RecyclerView,
    @JvmField val rvTicketTypes: RecyclerView,
    @JvmField val titleBar: View,
    @JvmField val tvScreenshotCount: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}

/** item_ticket_screenshot_image: the thumbnail and its delete button. */
class ScreenshotTileBinding(
    @JvmField val root: FrameLayout,
    @JvmField val deleteButton: ImageView,
    @JvmField val screenshot: DiversityImageView,
) : ViewBinding {
    override fun getRoot(): View = root
}

/**
 * Holds only its root and keeps no child views.
 */
class AddScreenshotViewHolder(root: FrameLayout) : RecyclerView.ViewHolder(root)

class ScreenshotViewHolder(@JvmField val binding: ScreenshotTileBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * The ticket types in a grid; [select] marks one and hands it to [onSelect]
 * (TicketCreateCallback kind 0).
 */
class TicketTypeAdapter(private val onSelect: TicketCreateCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter never adds to this list itself; select and binding index straight into it.
     */
    @JvmField val items = ArrayList<TicketTypeItem>()
    /**
     * -1 means nothing is selected yet.
     */
    @JvmField var selectedPosition = -1

    fun select(position: Int) {
        // Out-of-range positions and a tap on the row already selected do nothing, so onSelect
        // fires only on a change.
        if (position !in items.indices || position == selectedPosition) return
        val previous = selectedPosition
        selectedPosition = position
        // Moving from 2 to 5 rebinds rows 2 and 5; on the first pick previous is -1, so only the
        // new row is redrawn.
        if (previous >= 0) notifyItemChanged(previous)
        notifyItemChanged(position)
        onSelect.accept(items[position])
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val density = parent.resources.displayMetrics.density
        val view = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            // Rows are 36 dp high, which is 72 px at density 2.0.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (36 * density).toInt())
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        val selected = position == selectedPosition
        view.text = items[position].typeName
        view.isSelected = selected
        view.setTextColor(if (selected) Color.WHITE else view.context.getColor(R.color.mine_text_secondary))
        view.setBackgroundColor(view.context.getColor(if (selected) R.color.mine_ticket_type_selected else R.color.mine_divider))
        view.setOnClickListener {
            // The position is read at tap time, so a holder that has moved since binding selects
            // its current row; NO_POSITION taps are ignored.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) select(at)
        }
    }
}

/** Even [spacing] between the cells of a grid, none on the outer edges. */
class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A layout manager that is not a grid counts as one column.
        val span = (parent.layoutManager as? androidx.recyclerview.widget.GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % span
        // With spacing 30 and 3 spans, left/right come out as 0/20, 10/10 and 20/0, so each cell
        // gives up 20 px and each gap totals 30.
        outRect.left = column * spacing / span
        outRect.right = spacing - (column + 1) * spacing / span
        // The first row gets no top offset, which keeps the top edge flush.
        if (position >= span) outRect.top = spacing
    }
}
