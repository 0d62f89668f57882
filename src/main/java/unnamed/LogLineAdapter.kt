/*
 * Shows LogRow items in rows that are TextViews built in code. ListAdapter diffs each submitted
 * list, matching rows by key and redrawing those whose data changed. Binding sets the text, then
 * picks a typeface and colour from the level.
 */
package unnamed

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** Log rows as monospace lines, coloured by level; a row without level (a file header) is bold. */
class LogLineAdapter : ListAdapter<LogRow, LogLineAdapter.Holder>(object : DiffUtil.ItemCallback<LogRow>() {
    /**
     * Rows with the same key count as one item, so a row kept between lists is moved or updated,
     * not removed and added.
     */
    override fun areItemsTheSame(oldItem: LogRow, newItem: LogRow) = oldItem.key == newItem.key
    /**
     * Data class equality: the row is redrawn unless key, text and level all match.
     */
    override fun areContentsTheSame(oldItem: LogRow, newItem: LogRow) = oldItem == newItem
}) {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.textSize = 11f
        /**
         * 4 dp in pixels. Rows get twice that at the sides and half of it above and below; integer
         * halving turns a pad of 9 into 4.
         */
        val pad = (4 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(pad * 2, pad / 2, pad * 2, pad / 2)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = getItem(position)
        holder.text.text = row.text
        holder.text.typeface = if (row.level == null) Typeface.DEFAULT_BOLD else Typeface.MONOSPACE
        holder.text.setTextColor(
            when (row.level) {
                LogLevel.ERROR -> Color.parseColor("#D32F2F")
                LogLevel.WARN -> Color.parseColor("#F57C00")
                LogLevel.INFO -> Color.parseColor("#1C2431")
                // Null marks a header and shows blue; VERBOSE, DEBUG and NONE fall to grey.
                null -> Color.parseColor("#1F6FEB")
                else -> Color.parseColor("#757575")
            }
        )
    }
}
