package unnamed

import com.at.welnonix.mine.entity.ticket.TicketPageInfo

/** One page of FAQs with the server's paging. */
data class FaqPageResult(
    val entries: List<FaqEntry>,
    val pager: TicketPageInfo,
)
