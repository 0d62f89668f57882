package unnamed

import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.at.arknetprod2.R

class TicketCreateCoroutine(private val activity: TicketCreateActivity) {

    suspend fun loadTicketTypes() {
        val result = activity.pickerLauncher.value.fetchTicketTypeItems()
        val list = result.getOrNull().orEmpty()
        // An empty list covers both a failed fetch and a successful but empty one. Either way the
        // user sees the error message, or the generic string if there is none, and the screen
        // closes.
        if (list.isEmpty()) {
            val message = result.exceptionOrNull()?.message
                ?: activity.getString(R.string.mine_ticket_type_load_failed)
            message.showToast()
            activity.finish()
            return
        }
        val adapter = activity.typeAdapter
        adapter.items.clear()
        adapter.items.addAll(list)
        // Cleared to -1 before select(0), so no index from the previous list carries over.
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
        adapter.select(0)
        // The list is known to be non-empty here, so first() cannot throw.
        activity.selectedTicketType = list.first()
    }

    suspend fun checkOpenTicket() {
        val openTicket = activity.pickerLauncher.value.fetchSupportConfig().getOrNull()
        // Any non-null config counts as an open ticket. Its id opens the detail screen and this
        // screen closes.
        if (openTicket != null) {
            activity.getString(R.string.mine_ticket_open_exists).showToast()
            if (Router.initialized) {
                // Lazily create the router singleton (double-checked locking)
                if (Router.instance == null) {
                    synchronized(Router::class.java) {
                        if (Router.instance == null) {
                            Router.instance = Router()
                        }
                    }
                }
                val postcard = Router.instance!!.build("/mine/ticket/detail")
                postcard.putExtra("extra_ticket_id", openTicket.id)
                postcard.navigate()
                activity.finish()
            } else {
                // Without router init no navigation happens, and this screen stays open.
                ErrorHelper.fail("Router::Init::Invoke init(context) first!")
            }
        }
    }
}
