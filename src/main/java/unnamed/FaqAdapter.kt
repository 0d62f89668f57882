/*
 * Shows FaqEntry rows with one title each and passes the tapped entry to the given action. As a
 * ListAdapter, it diffs new lists with the callback: a matching id means the same row, and
 * data-class equality decides whether that row is redrawn.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.at.arknetprod2.R

/**
 * FAQ rows (ActionAdapter of SwitchTask 13): the question; a tap opens its detail with the answer
 * (ActionHandler4 case 4).
 */
class FaqAdapter(private val action: (FaqEntry) -> Any?) :
    ListAdapter<FaqEntry, FaqAdapter.Holder>(object : DiffUtil.ItemCallback<FaqEntry>() {
        /**
         * Two entries with the same id are treated as one row that has moved or changed, not as
         * two rows.
         */
        override fun areItemsTheSame(oldItem: FaqEntry, newItem: FaqEntry) = oldItem.id == newItem.id
        /**
         * FaqEntry is a data class, so == compares id, title and content, and a change to any of
         * them redraws the row.
         */
        override fun areContentsTheSame(oldItem: FaqEntry, newItem: FaqEntry) = oldItem == newItem
    }) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation throw if item_faq has no tvTitle.
         */
        val title: TextView = view.findViewById(R.id.tvTitle)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_faq, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        // A blank title, whether empty or only whitespace, falls back to the content text.
        holder.title.text = item.title.ifBlank { item.content }
        // The listener is set again on each bind and captures that bind's item, so a recycled
        // holder never reports the entry it showed before.
        holder.itemView.setOnClickListener { action(item) }
    }
}
