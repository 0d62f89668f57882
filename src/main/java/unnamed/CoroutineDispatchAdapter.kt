package unnamed

import androidx.lifecycle.lifecycleScope
import com.at.welnonix.mine.entity.ticket.TicketTypeItem
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import kotlinx.coroutines.launch

/**
 * The ticket's request behind the slide captcha (ClickDispatcher kind 25 hands it to the captcha
 * dialog): with the captcha's answer the ticket is submitted (MultiStepCoroutine step 7), and the
 * verdict goes back to the dialog.
 */
class CoroutineDispatchAdapter(
    private val activity: TicketCreateActivity,
    private val ticketType: TicketTypeItem,
    private val description: String,
) : (String, String, (CaptchaResult) -> Unit) -> Unit {
    override fun invoke(captchaId: String, answer: String, callback: (CaptchaResult) -> Unit) {
        activity.lifecycleScope.launch {
            MultiStepCoroutine(activity, ticketType, description, captchaId, answer, callback, null, 7)(this)
        }
    }
}
