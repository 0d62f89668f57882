package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.at.arknetprod2.R

// The ticket conversation's models, bindings and holders as TicketDetailActivity and
// TicketMessageAdapter use them.

/** Where a message sits in a run of one sender's messages; decides the bubble's corners. */
enum class BubblePosition { SINGLE, FIRST, MIDDLE, LAST }

/** A row of the conversation: a day header or a message. */
sealed interface TicketListItem

data class TicketDateItem(@JvmField val label: String) : TicketListItem

/** [showSender] is true for the first message of a sender's run. */
data class TicketMessageItem(
    @JvmField val message: TicketReply,
    @JvmField val showSender: Boolean,
    @JvmField val position: BubblePosition,
) : TicketListItem

/** What the user queues to send: text, or images with an optional caption. */
sealed class TicketContent {
    abstract val content: String
}

data class TicketTextContent(val text: String) : TicketContent() {
    override val content: String get() = text
}

data class TicketImageContent(val text: String, val images: List<String>) : TicketContent() {
    override val content: String get() = text
}

/** Taps on a message's screenshots. */
interface TicketActionListener {
    fun onScreenshotClick(urls: List<*>, index: Int)
}

/** Text message row (item_ticket_message_cs_text / _user_text); [flags] as the callers pass it. */
class TextMessageBinding(
    @JvmField val root: LinearLayout,
    @JvmField val content: TextView,
    @JvmField val sender: TextView,
    @JvmField val flags: Int,
) : ViewBinding {
    override fun getRoot(): View = root
}

/** Image message row (item_ticket_message_cs_image / _user_image). */
class ImageMessageBinding(
    @JvmField val root: LinearLayout,
    @JvmField val bubble: LinearLayout,
    @JvmField val imageGrid: GridLayout,
    @JvmField val content: TextView,
    @JvmField val sender: TextView,
    @JvmField val flags: Int,
) : ViewBinding {
    override fun getRoot(): View = root
}

class CsTextHolder(@JvmField val binding: TextMessageBinding) : RecyclerView.ViewHolder(binding.root)
class CsImageHolder(@JvmField val binding: ImageMessageBinding) : RecyclerView.ViewHolder(binding.root)
class UserTextHolder(@JvmField val binding: TextMessageBinding) : RecyclerView.ViewHolder(binding.root)
class UserImageHolder(@JvmField val binding: ImageMessageBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * Picks up to [max] images (or the Int the launch passes): the system photo picker where there is one, else GET_CONTENT with
 * multiple selection. The result is the picked URIs, at most [max]; a cancel gives an empty list.
 */
class PickImagesContract(private val max: Int) : ActivityResultContract<Any?, List<Uri>>() {
    override fun createIntent(context: Context, input: Any?): Intent {
        return if (android.os.Build.VERSION.SDK_INT >= 33) {
            Intent("android.provider.action.PICK_IMAGES")
                .setType("image/*")
                .putExtra("android.provider.extra.PICK_IMAGES_MAX", (input as? Int) ?: max)
        } else {
            Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
        val uris = ArrayList<Uri>()
        val clip = intent.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        } else {
            intent.data?.let { uris.add(it) }
        }
        return uris.take(max)
    }
}

/**
 * The ticket's header above the conversation: its title (or type), status and description; while
 * [loading] a progress row. [onRetry] reloads the ticket; [onRatingChange] is called with a rating
 * the header reports (it shows none yet).
 */
class TicketContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var ticket: TicketResult? = null
    var loading = true
    var onRetry: (() -> Unit)? = null
    var onRatingChange: ((Int) -> Unit)? = null

    override fun getItemCount() = 1

    override fun getItemViewType(position: Int) = if (ticket == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 0) ProgressBar(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else LayoutInflater.from(parent.context).inflate(R.layout.item_ticket_header, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ticket = ticket
        if (ticket == null) {
            holder.itemView.visibility = if (loading) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener { onRetry?.invoke() }
            return
        }
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvTitle)!!.text = ticket.title.ifBlank { ticket.typeName }
        view.findViewById<TextView>(R.id.tvDescription)!!.text = ticket.description
        view.findViewById<TextView>(R.id.tvStatus)!!.setText(
            when (ticket.status) {
                TicketStatus.CLOSED -> R.string.mine_ticket_status_closed
                TicketStatus.WAITING_USER -> R.string.mine_ticket_status_waiting_user
                TicketStatus.WAITING_SUPPORT -> R.string.mine_ticket_status_waiting_support
            }
        )
    }
}
