/*
 * Fetches one page of tickets. Each ticket is mapped to a detail using the repository's ticket
 * type map and an empty list, and the page metadata falls back to the request's own values.
 */
package unnamed

import com.at.welnonix.mine.http.isOk

internal class TicketPageFetcher(
    private val repository: TicketUploadRepository,
    private val page: Int,
    private val pageSize: Int,
) {
    /**
     * A non-OK response or any thrown error becomes a failed Result. The return inside exits fetch
     * with the success value.
     */
    suspend fun fetch(): Result<TicketPage> = runCatching {
        val ticketTypeMap = repository.loadTicketTypeMap()
        val response = repository.apiService.getTickets(page = page, pageSize = pageSize)
        if (!response.isOk()) {
            throw response.exception("获取工单列表失败")
        }

        val queryData = response.data
        val pagination = queryData?.page

        return Result.success(
            TicketPage(
                tickets = queryData?.tickets.orEmpty().map { ticket ->
                    TicketMapper.toTicketDetail(ticket, emptyList(), ticketTypeMap)
                },
                page = pagination?.page ?: page,
                pageSize = pagination?.pageSize ?: pageSize,
                total = pagination?.total ?: queryData?.tickets.orEmpty().size,
            ),
        )
    }
}
