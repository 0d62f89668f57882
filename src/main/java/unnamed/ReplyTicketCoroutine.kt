/*
 * Replies to a ticket by optionally creating an upload batch for the attachment URIs, posting the
 * reply with a fresh random UUID, then refetching the ticket detail to return. runCatching turns
 * every failure before the refresh into a failed Result. A failed refresh is swallowed, and the
 * ticket and single message from the reply response are mapped instead.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.at.welnonix.mine.entity.ticket.ReplyTicketRequest
import com.at.welnonix.mine.http.isOk
import java.util.UUID

/**
 * 回复工单：先上传附件(可选)再提交回复，成功后调用工单详情刷新最新工单信息。
 */
class ReplyTicketCoroutine(
    private val ticketId: String,
    private val context: Context?,
    private val attachments: List<Uri>,
    private val repository: TicketUploadRepository,
    private val replyContent: String,
) {
    suspend operator fun invoke(): Result<TicketResult> = runCatching {
        if (ticketId.isBlank()) throw Exception("工单 id 非法")
        val uploadBatch: TicketUploadRepository.ReplyPayload? = when {
            // With no context or no attachments the upload is skipped, and null batch and
            // attachment ids are sent.
            context == null || attachments.isEmpty() -> null
            else -> repository.createUploadBatch(context, ticketId, attachments.map { it.toString() }, "reply")
        }
        val replyResp = repository.apiService.replyTicket(
            ticketId,
            ReplyTicketRequest(
                replyContent,
                UUID.randomUUID().toString(),
                uploadBatch?.uploadBatchId,
                uploadBatch?.attachmentIds,
            ),
        )
        // A non-ok reply throws the response's own exception with this message.
        if (!replyResp.isOk()) throw replyResp.exception("回复工单失败")
        val ticket = replyResp.data?.ticket ?: throw Exception("回复工单返回数据为空")
        val refreshResp = runCatching {
            repository.apiService.getTicketDetail(ticketId, pageSize = TicketUploadRepository.DETAIL_PAGE_SIZE)
        }.getOrNull()
        // Both branches load the type map; only the fallback relies on the reply's single message.
        when {
            refreshResp != null && refreshResp.isOk() && refreshResp.data != null -> {
                val detail = refreshResp.data!!
                val typeMap = repository.loadTicketTypeMap()
                TicketMapper.toTicketDetail(detail.ticket, detail.messages, typeMap)
            }
            else -> {
                // 详情获取失败时，使用回复接口返回的工单和消息
                val messages = listOf(replyResp.data!!.message)
                val typeMap = repository.loadTicketTypeMap()
                TicketMapper.toTicketDetail(ticket, messages, typeMap)
            }
        }
    }
}
