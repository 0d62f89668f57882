/*
 * Runs one of three ticket-screen steps chosen by epCal. 0 runs MultiStepCoroutine on the IO
 * dispatcher and reports its Result, 1 hands off to processSendQueue, and any other value loads
 * the ticket status into the screen.
 */
package unnamed

import com.at.welnonix.mine.ui.ticket.TicketDetailActivity
import com.at.arknetprod2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TicketDetailTask(
    epCal: Int,
    marked: TicketDetailActivity
): Unit {
    when (epCal) {
        0 -> {
            val a = marked.getRepository()
            val b = marked.ticketId
            // The IO-dispatched outcome is read as a Result for the success and failure handlers
            // below.
            val c = withContext(Dispatchers.IO, MultiStepCoroutine(b, a, null)) as Result<*>
            // Cleared whatever the outcome, before either handler runs.
            marked.hasLoaded = false

            c.onSuccess {
                ToastUtils.show(marked.getString(R.string.mine_ticket_close_success))
                marked.loadTicket()
            }

            c.onFailure { d ->
                ToastUtils.show(d.message ?: marked.getString(R.string.mine_common_error_unknown))

                // 这些错误码表示工单状态已变化，需要重新加载
                val VALID = setOf(1033, 1039, 1124)
                val objectSerializer = d as? ErrorResponse
                val idx: Int? = objectSerializer?.code
                // A failure that is not an ErrorResponse gives a null code, and null is not in the
                // set. So only these three codes reload: code 1039 reloads, while 500 just shows
                // the toast.
                if (idx in VALID) {
                    marked.loadTicket()
                }
            }
        }
        1 -> {
            TicketDetailActivity.processSendQueue(marked)
        }
        else -> {
            val a = marked.getRepository()
            val b = marked.ticketId
            val c = a.fetchTicketStatus(b)

            c.onSuccess { success ->
                marked.ticketDetail = success
                val messages_list = marked.messages
                // The list is emptied and refilled in place, so anything holding this list sees
                // the new messages before bindTicket and refreshMessageList run.
                messages_list.clear()
                messages_list.addAll(success.messages)
                marked.bindTicket(success)
                marked.refreshMessageList()
            }

            c.onFailure { d ->
                ToastUtils.show(d.message ?: marked.getString(R.string.mine_common_load_failed))
                // If the status cannot be loaded, the screen closes after the toast.
                marked.finish()
            }
        }
    }
}
