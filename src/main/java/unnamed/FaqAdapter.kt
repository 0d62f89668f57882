package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.at.arknetprod2.R
import com.at.welnonix.mine.ui.faq.FaqActivity

/**
 * FAQ rows (ActionAdapter of SwitchTask 13): the question; a tap opens its detail with the answer
 * (ActionHandler4 case 4).
 */
class FaqAdapter(private val activity: FaqActivity) :
    ListAdapter<FaqEntry, FaqAdapter.Holder>(object : DiffUtil.ItemCallback<FaqEntry>() {
        override fun areItemsTheSame(oldItem: FaqEntry, newItem: FaqEntry) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: FaqEntry, newItem: FaqEntry) = oldItem == newItem
    }) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_faq, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title.ifBlank { item.content }
        holder.itemView.setOnClickListener { open(item) }
    }

    private fun open(item: FaqEntry) {
        if (!Router.initialized) {
            Logger2.log("Router::Init::Invoke init(context) first!")
            return
        }
        val postcard = Router.build("/mine/faq/detail")
        postcard.putString("extra_question_id", item.id)
        postcard.putString("extra_question_title", item.title)
        postcard.putString("extra_question_answer", item.content)
        RoutePostcard.navigateWithContext(postcard, activity, 3)
    }
}
