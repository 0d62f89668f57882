/*
 * Handles support tickets against the backend: ticket types, ticket pages, detail and status,
 * creating tickets, replies and image attachments. Image upload runs in a fixed order.
 * createUploadBatch sends file metadata and gets one signed target per file. It then PUTs each
 * file's bytes through uploadTicketImage, which re-signs a target after a failed attempt, and
 * returns the batch id and attachment ids. completeInitialUploadFlow then binds those ids to the
 * ticket. Type names are cached in a volatile field and in prefs for a day, and most public calls
 * switch to Dispatchers.IO and return failures inside Result.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.net.toUri
import com.at.welnonix.api.ApiResponse
import com.at.welnonix.mine.entity.ticket.CompleteInitialUploadRequest
import com.at.welnonix.mine.entity.ticket.CreateTicketRequest
import com.at.welnonix.mine.entity.ticket.ReplyTicketRequest
import com.at.welnonix.mine.entity.ticket.TicketDetailData
import com.at.welnonix.mine.entity.ticket.TicketItem
import com.at.welnonix.mine.entity.ticket.CreateTicketUploadBatchRequest
import com.at.welnonix.mine.entity.ticket.TicketTypeItem
import com.at.welnonix.mine.entity.ticket.TicketUploadFile
import com.at.welnonix.mine.entity.ticket.TicketUploadTarget
import com.at.welnonix.mine.http.ApiService
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import com.squareup.moshi.Types
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class TicketUploadRepository {

    /**
     * Result of createUploadBatch; attachmentIds follow the server's upload targets, which are
     * matched to the input images by index.
     */
    data class ReplyPayload(
        val uploadBatchId: String,
        val attachmentIds: List<String>,
    )

    private val apiServiceLazy = lazy { apiService() }
    val apiService: ApiService by apiServiceLazy

    // Client used for the direct PUT uploads to the signed upload URLs
    private val httpClientLazy = lazy {
        OkHttpClient()
    }
    private val httpClient: OkHttpClient get() = httpClientLazy.value

    /**
     * Volatile makes a map written on one thread visible to others, but there is no lock, so two
     * concurrent loads may both hit the network and the last write wins.
     */
    @Volatile
    private var ticketTypeMap: Map<String, String>? = null

    suspend fun fetchTicketTypeItems(): Result<List<TicketTypeItem>> = withContext(Dispatchers.IO) {
        runCatching {
            apiService.getTicketTypes().data?.ticketTypes.orEmpty()
        }
    }

    // Type code -> display name, cached in memory and in prefs for one day
    internal suspend fun loadTicketTypeMap(): Map<String, String>? {
        ticketTypeMap?.let { return it }

        val prefs = PrefsHolder.prefs()
        val cacheTime = prefs.getLong("ticket_type_map_saved_at", 0L)
        // The cache counts only when a nonzero timestamp is at most 86,400,000 ms old. For
        // example, a map saved 23 hours ago is used and one saved 25 hours ago is not.
        val cacheValid = cacheTime != 0L && (System.currentTimeMillis() - cacheTime <= 24 * 60 * 60 * 1000L)
        val cachedJson = if (cacheValid) prefs.getString("ticket_type_map", null) else null
        val cached = if (cachedJson != null) {
            runCatching {
                val type = Types.newParameterizedType(
                    Map::class.java,
                    String::class.java,
                    String::class.java
                )
                // A parse failure becomes null through runCatching, and an empty map is treated as
                // a miss, so both fall through to the network.
                ApiFactory.moshi.adapter<Map<String, String>>(type).fromJson(cachedJson)
            }.getOrNull()?.takeIf { it.isNotEmpty() }
        } else null
        
        if (cached != null) {
            ticketTypeMap = cached
            return cached
        }

        // A failed or empty fetch yields null, so nothing is stored and the next call tries again.
        // If a type code appears twice, associate keeps the last name.
        val map = runCatching {
            fetchTicketTypeItems().getOrNull()
        }.getOrNull()
            ?.takeIf { it.isNotEmpty() }
            ?.associate { it.type to it.typeName }

        if (map != null) {
            ticketTypeMap = map
            // Written with a raw Map adapter but read back above with a parameterized String to
            // String type.
            val json = ApiFactory.moshi.adapter(Map::class.java).toJson(map)
            prefs.putString("ticket_type_map", json)
            prefs.putLong("ticket_type_map_saved_at", System.currentTimeMillis())
        }
        return map
    }

    suspend fun fetchTicketPage(pageNumber: Int, pageSize: Int): Result<TicketPage> =
        withContext(Dispatchers.IO) {
            TicketPageFetcher(this@TicketUploadRepository, pageNumber, pageSize).fetch()
        }

    /** Creates the ticket, then uploads and binds its images (TicketCreator). */
    suspend fun submitTicket(
        selectedTicketType: String,
        typeName: String,
        content: String,
        selectedImages: List<String>,
        captchaId: String,
        captchaAnswer: String,
        contextForUpload: Context,
    ): Result<TicketSuccess> =
        withContext(Dispatchers.IO) {
            // Image path strings become Uri values before handoff; captchaId goes first in the
            // argument list, ahead of the ticket type.
            TicketCreator(this@TicketUploadRepository)(
                captchaId, selectedTicketType, typeName, content, captchaAnswer,
                selectedImages.map { it.toUri() }, contextForUpload
            )
        }

    suspend fun sendTicketReply(
        ticketId: String,
        content: String,
        selectedImages: List<String>,
        context: Context?,
    ): Result<TicketResult> = withContext(Dispatchers.IO) {
        // Images go up in a "reply" batch first (ReplyTicketCoroutine).
        ReplyTicketCoroutine(ticketId, context, selectedImages.map { it.toUri() }, this@TicketUploadRepository, content)()
    }

    suspend fun fetchTicketStatus(ticketId: String): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching {
                // pageSize = 1 keeps the response small, since only the ticket's status is read. A
                // missing status throws, so the Result holds a failure.
                val response = apiService.getTicketDetail(ticketId, pageSize = 1)
                response.data?.ticket?.status ?: throw response.exception("获取工单状态失败")
            }
        }

    suspend fun fetchTicketDetail(ticketId: String): Result<ApiResponse<TicketDetailData>> =
        withContext(Dispatchers.IO) {
            runCatching {
                apiService.getTicketDetail(ticketId, pageSize = DETAIL_PAGE_SIZE)
            }
        }

    /**
     * A failure from fetchTicketDetail passes through unchanged. A non-ok response or null data
     * throws inside mapCatching and also becomes a failure. The type map may be null and is passed
     * on as it is.
     */
    suspend fun getTicketDetail(ticketId: String): Result<TicketResult> =
        fetchTicketDetail(ticketId).mapCatching { response ->
            val data = response.data
            if (!response.isOk() || data == null) throw response.exception("获取工单详情失败")
            TicketMapper.toTicketDetail(data.ticket, data.messages, loadTicketTypeMap())
        }

    // The open-ticket check: the user's newest ticket that is not closed, if any.
    suspend fun fetchSupportConfig(): Result<TicketItem?> = withContext(Dispatchers.IO) {
        runCatching {
            // Only the first page of 20 is scanned, so an open ticket beyond it is not found. The
            // result is null when the list is empty or every ticket is closed.
            val response = apiService.getTickets(1, 20)
            if (!response.isOk()) throw response.exception("获取工单列表失败")
            response.data?.tickets.orEmpty().firstOrNull { !it.status.equals("closed", ignoreCase = true) }
        }
    }

    /**
     * Throws instead of returning Result. The bytes must all be uploaded before
     * completeInitialUpload is sent with the attachment ids and a fresh request id.
     */
    internal suspend fun completeInitialUploadFlow(
        context: Context,
        ticketId: String,
        imageUris: List<String>,
    ) {
        val payload = createUploadBatch(
            context = context,
            ticketId = ticketId,
            imageUris = imageUris,
            type = "initial",
        )
        val completeResponse = apiService.completeInitialUpload(
            ticketId,
            payload.uploadBatchId,
            CompleteInitialUploadRequest(
                attachmentIds = payload.attachmentIds,
                requestId = UUID.randomUUID().toString()
            )
        )
        if (!completeResponse.isOk()) {
            throw completeResponse.exception("绑定工单截图失败")
        }
    }

    suspend fun createUploadBatch(
        context: Context,
        ticketId: String,
        imageUris: List<String>,
        type: String,
    ): ReplyPayload {
        val resolvedUris = imageUris.map { raw ->
            val parsed = raw.toUri()
            if (parsed.scheme.isNullOrBlank()) Uri.fromFile(File(raw)) else parsed
        }

        val files = resolvedUris.map { uri ->
            val mime = context.contentResolver.getType(uri)
            // The resolver's MIME type is used only if it is in allowedImageTypes; otherwise the
            // extension decides. "photo.PNG" gives image/png, while "x.gif" or a name with no
            // extension gives image/jpeg.
            val contentType = mime?.takeIf { it in allowedImageTypes }
                ?: when (uri.toString().substringAfterLast('.', "").lowercase(Locale.ROOT)) {
                    "png" -> "image/png"
                    "webp" -> "image/webp"
                    else -> "image/jpeg"
                }

            // A null cursor, a missing SIZE column or an empty cursor gives 0. The fallback then
            // reads the whole stream just to count its bytes.
            val size = context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (index >= 0 && cursor.moveToFirst()) cursor.getLong(index) else 0L
            } ?: 0L
            val resolvedSize = if (size > 0L) size else {
                context.contentResolver.openInputStream(uri)?.use { input ->
                    input.readBytes().size.toLong()
                } ?: 0L
            }
            if (resolvedSize <= 0L) throw Exception("图片大小无效")
            // The limit is 5,242,880 bytes. A file of 5,242,881 bytes fails the whole batch before
            // any request is sent.
            if (resolvedSize > 5L * 1024 * 1024) throw Exception("单张图片不能超过 5 MiB")

            // A second query reads the display name, keeps its last path segment and caps it at
            // 255 characters. The file name from the Uri path comes next, then a fixed default.
            val resolvedName = context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index).substringAfterLast('/').take(255)
                else null
            } ?: File(uri.path ?: "").name.takeIf { it.isNotBlank() }
            ?: "ticket-image.jpg"

            TicketUploadFile(
                fileName = resolvedName,
                contentType = contentType,
                sizeBytes = resolvedSize,
            )
        }

        // Each call sends a new random requestId, so calling createUploadBatch again asks for a
        // new batch.
        val response = apiService.createTicketUploadBatch(
            ticketId,
            CreateTicketUploadBatchRequest(
                purpose = type,
                files = files,
                requestId = UUID.randomUUID().toString()
            )
        )
        if (!response.isOk()) throw response.exception("申请图片上传地址失败")

        val batchData = response.data ?: throw Exception("申请图片上传地址返回数据为空")
        // Targets are paired with files by position, so the two counts must match.
        if (batchData.uploads.size != files.size) {
            throw Exception("图片上传地址数量不匹配")
        }

        // Uploads run one after another, and a throw stops the loop with earlier files already
        // uploaded. The target returned by uploadTicketImage is not used; the attachment ids come
        // from batchData.uploads.
        batchData.uploads.forEachIndexed { index, upload ->
            uploadTicketImage(
                context = context,
                ticketId = ticketId,
                uploadBatchId = batchData.uploadBatchId,
                upload = upload,
                uri = resolvedUris[index],
                fallbackContentType = files[index].contentType,
            )
        }

        return ReplyPayload(
            uploadBatchId = batchData.uploadBatchId,
            attachmentIds = batchData.uploads.map { it.attachmentId },
        )
    }

    // Uploads with up to 3 attempts, re-signing the upload target after each failed attempt
    suspend fun uploadTicketImage(
        context: Context,
        ticketId: String,
        uploadBatchId: String,
        upload: TicketUploadTarget,
        uri: Uri,
        fallbackContentType: String,
    ): TicketUploadTarget {
        var currentUpload = upload
        repeat(3) { attempt ->
            val uploadUrl = currentUpload.uploadUrl
            val headers = currentUpload.headers

            // The file is read again on every attempt, so each retry sends the full bytes.
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: throw Exception("读取图片失败")

            // A Content-Type header on the target takes precedence over the guessed type. Text
            // that can't be parsed gives a null media type, and header() below copies every target
            // header onto the request.
            val mediaTypeText = headers["Content-Type"] ?: fallbackContentType
            val mediaType = mediaTypeText.toMediaTypeOrNull()

            val requestBuilder = Request.Builder()
                .url(uploadUrl)
                .put(bytes.toRequestBody(mediaType, 0, bytes.size))

            headers.forEach { (key, value) ->
                requestBuilder.header(key, value)
            }

            // Only the status code is read, and use closes the response. Exceptions from execute
            // propagate without a retry.
            val statusCode = httpClient.newCall(requestBuilder.build()).execute().use { resp ->
                resp.code
            }

            // On success this returns the current target, which may be a re-signed one.
            if (statusCode in 200..299) return currentUpload

            // Attempts are numbered 0, 1 and 2. The third failure throws with its status code, so
            // at most two re-signs happen.
            if (attempt == 2) {
                throw Exception("上传图片失败：HTTP $statusCode")
            }

            val resignResponse = apiService.resignTicketUpload(
                ticketId,
                uploadBatchId,
                currentUpload.attachmentId,
            )
            if (!resignResponse.isOk()) {
                throw resignResponse.exception("重新签发上传地址失败")
            }
            currentUpload = resignResponse.data?.upload
                ?: throw Exception("重新签发上传地址返回数据为空")
        }
        // Reached only in theory, since every pass returns or throws by the third attempt; error
        // gives the function a value, because Kotlin can't tell that the loop always exits.
        error("unreachable")
    }

    companion object {
        /** Messages fetched with a ticket's detail. */
        const val DETAIL_PAGE_SIZE = 100

        /**
         * Used only to accept a MIME type reported by the content resolver.
         */
        private val allowedImageTypes = setOf("image/jpeg", "image/png", "image/webp")

        @Volatile
        private var instance: TicketUploadRepository? = null

        /**
         * Double-checked locking on the volatile field, so every call gets the same instance once
         * it exists.
         */
        fun getInstance(): TicketUploadRepository {
            return instance ?: synchronized(this) {
                instance ?: TicketUploadRepository().also { instance = it }
            }
        }
    }
}
