/*
 * Fills the mine tab's menu list from MenuItem rows. Each holder finds its icon and title once,
 * and binding sets their drawable and string resources. The Diff object lets a submitted list
 * update only the rows that changed.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.at.arknetprod2.R

/** The mine tab's menu rows (mine_item_menu); a tap hands the row's [MenuItem] to [onClick]. */
class MineMenuAdapter(private val onClick: (MenuItem) -> Unit) :
    ListAdapter<MenuItem, MineMenuAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a row layout that lacks ivIcon or tvTitle fail as soon as the holder is
         * created, not on first bind.
         */
        val icon: ImageView = view.findViewById<ImageView>(R.id.ivIcon)!!
        val title: TextView = view.findViewById<TextView>(R.id.tvTitle)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.mine_item_menu, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.icon.setImageResource(item.icon)
        holder.title.setText(item.title)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<MenuItem>() {
        /**
         * Rows are identified by MenuType alone, so two items sharing a type would be treated as
         * one row.
         */
        override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem) = oldItem.type == newItem.type
        override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem) = oldItem == newItem
    }
}
