/*
 * Loads ticket types for the create screen and checks for an already open ticket, both through the
 * activity's repository. An empty type list closes the screen with a toast. An open ticket also
 * shows a toast and, once the router is initialized, routes to that ticket's detail page and
 * closes the screen.
 */
package unnamed

import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.at.arknetprod2.R

// DispatchRunnable 28 launches [checkOpenTicket] (its variant 1) and [loadTicketTypes] (0).
class TicketCreateCoroutine(private val activity: TicketCreateActivity) {

    suspend fun loadTicketTypes() {
        val result = activity.repository.value.fetchTicketTypeItems()
        val list = result.getOrNull().orEmpty()
        // An empty list covers both a failed fetch and an empty success. The exception's message
        // is preferred over the generic string.
        if (list.isEmpty()) {
            val message = result.exceptionOrNull()?.message
                ?: activity.getString(R.string.mine_ticket_type_load_failed)
            ContinuationUtils.showToast(message)
            activity.finish()
            return
        }
        val adapter = activity.typeAdapter
        adapter.items.clear()
        adapter.items.addAll(list)
        // The selection is reset before the full refresh. Entry 0 is then selected and mirrored
        // into selectedTicketType.
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
        adapter.select(0)
        activity.selectedTicketType = list.first()
    }

    suspend fun checkOpenTicket() {
        val openTicket = activity.repository.value.fetchSupportConfig().getOrNull()
        // A null result, whether failed or empty, leaves the user on the form.
        if (openTicket != null) {
            ContinuationUtils.showToast(activity.getString(R.string.mine_ticket_open_exists))
            if (Router.initialized) {
                // Lazily create the router singleton (double-checked locking)
                if (Router.instance == null) {
                    synchronized(Router::class.java) {
                        if (Router.instance == null) {
                            Router.instance = Router()
                        }
                    }
                }
                val postcard = Router.build("/mine/ticket/detail")
                postcard.putString("extra_ticket_id", openTicket.id)
                RoutePostcard.navigateWithContext(postcard, activity, 3)
                activity.finish()
            } else {
                // Here the toast has already shown, but the activity stays open.
                Logger2.error("Router::Init::Invoke init(context) first!")
            }
        }
    }
}
