/*
 * Submits a support ticket and returns its mapped detail, attaching images when there are some.
 * invoke sends a CreateTicketRequest through the repository's apiService. When a Context and
 * images are present, it uploads the image URIs through the repository and then reloads the ticket
 * detail. Every path maps the ticket with TicketMapper using the repository's type map. Failures
 * during submission become a failed Result, while an upload failure only travels as the message in
 * the second TicketSuccess field.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.at.welnonix.mine.entity.ticket.CreateTicketData
import com.at.welnonix.mine.entity.ticket.CreateTicketRequest
import com.at.welnonix.mine.entity.ticket.TicketDetailData
import com.at.welnonix.mine.entity.ticket.TicketItem
import com.at.welnonix.mine.http.isOk
import java.util.UUID

/**
 * 创建工单协调器：
 * 1. 调用 API 提交工单
 * 2. 若有图片，交给 TicketUploadRepository 上传，再拉取工单详情
 * 3. 使用 TicketMapper 转换返回的实体
 */
class TicketCreator(
    private val initialRepository: TicketUploadRepository
) {
    /**
     * Each call generates a new random requestId, so two calls with identical arguments build two
     * distinct requests.
     */
    suspend operator fun invoke(
        captchaId: String,
        category: String,
        title: String,
        description: String,
        captchaAnswer: String,
        images: List<Uri>,
        context: Context?
    ): Result<TicketSuccess> {
        return runCatching {
            val request: CreateTicketRequest = CreateTicketRequest(
                title = title,
                type = category,
                description = description,
                requestId = UUID.randomUUID().toString(),
                captchaId = captchaId,
                captchaAnswer = captchaAnswer
            )
            val api = initialRepository.apiService
            val resp = api.createTicket(request)
            // A non-OK response becomes the thrown exception, which the outer runCatching turns
            // into Result.failure.
            if (!resp.isOk()) throw resp.exception("创建工单失败")
            val created: CreateTicketData? = resp.data
            // A successful response whose data or ticket is null also fails the whole call.
            val ticket: TicketItem = created?.ticket ?: throw Exception("创建工单返回数据为空")

            // 无图片或无上下文时不上传，直接用新建的工单生成结果
            if (context == null || images.isEmpty()) {
                val map = initialRepository.loadTicketTypeMap()
                return@runCatching TicketSuccess(
                    TicketMapper.toTicketDetail(ticket, emptyList(), map),
                    null
                )
            }

            // 上传图片
            var uploadErr: String? = null
            // The inner runCatching keeps upload errors from failing the result, because the
            // ticket already exists; only the error message is kept in uploadErr.
            runCatching {
                initialRepository.completeInitialUploadFlow(context, ticket.id, images.map { it.toString() })
            }.onFailure {
                uploadErr = it.message
            }

            // 拉取详情
            val detail = runCatching {
                api.getTicketDetail(ticket.id, pageSize = TicketUploadRepository.DETAIL_PAGE_SIZE)
            }.getOrNull()
            // If fetching the detail threw, was not OK, or carried no data, the newly created
            // ticket is mapped with no messages instead, still reporting uploadErr.
            if (detail != null && detail.isOk() && detail.data != null) {
                val data: TicketDetailData = detail.data!!
                val map = initialRepository.loadTicketTypeMap()
                TicketSuccess(
                    TicketMapper.toTicketDetail(data.ticket, data.messages, map),
                    uploadErr
                )
            } else {
                val map = initialRepository.loadTicketTypeMap()
                TicketSuccess(
                    TicketMapper.toTicketDetail(ticket, emptyList(), map),
                    uploadErr
                )
            }
        }
    }
}
