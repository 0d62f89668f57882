/*
 * Runs one client log upload as a flow step. It claims a running flag held on the uploader, zips
 * the logs and checks the archive size. It then asks the API for an upload target, uploads the zip
 * with progress reporting and confirms completion. Results are emitted as UploadFailed or
 * UploadSucceeded, and the flag is cleared in finally.
 */
package unnamed

import android.content.Context
import com.at.welnonix.mine.entity.clientlog.ClientLogCreateRequest
import com.at.welnonix.mine.http.ApiService
import com.at.welnonix.mine.http.isOk
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

internal class ClientLogUploadJob(
    private val uploader: ArkLogUploader,
    private val context: Context,
    private val listener: ProgressListener,
) {
    suspend fun FlowCollector<Any?>.execute() {
        // Only one job per uploader runs at a time. A second caller fails here before the try
        // block, so it never clears the flag held by the running job.
        if (!uploader.uploadRunning.compareAndSet(false, true)) {
            emit(UploadFailed("正在上报中，请稍候"))
            return
        }
        try {
            val zip = ArkLogUploader.zipLogs(uploader, context)
            val size = zip.length()
            // An empty archive ends the run before any network call.
            if (size <= 0L) {
                emit(UploadFailed("暂无日志可上报"))
                return
            }
            // Upload limit: 50 MiB
            if (size > 52428800L) {
                emit(UploadFailed("日志超出上限"))
                return
            }
            val createResp = (uploader.apiService.value as ApiService).createClientLogUpload(
                ClientLogCreateRequest(
                    UUID.randomUUID().toString(),
                    "welnonix-logs-${System.currentTimeMillis()}.zip",
                    "application/zip",
                    size,
                    ArkLogUploader.sha256Hex(uploader, zip),
                ),
            )
            if (!createResp.isOk()) {
                emit(UploadFailed(createResp.msg ?: "申请上传地址失败"))
                return
            }
            // A successful response with no data or target still counts as a failure.
            val target = createResp.data?.target ?: run {
                emit(UploadFailed("申请上传地址返回为空"))
                return
            }
            val uploaded = ArkLogUploader.uploadLogs(uploader, target, zip, listener)
            // The completion call needs the id returned by the upload, so it must follow
            // uploadLogs.
            val completeResp = (uploader.apiService.value as ApiService).completeClientLogUpload(uploaded.upload.id)
            if (!completeResp.isOk()) {
                emit(UploadFailed(completeResp.msg ?: "完成上报失败"))
                return
            }
            emit(UploadSucceeded)
        } catch (e: Exception) {
            // Any Exception from zipping, hashing, the API calls or uploading becomes a failure
            // message.
            emit(UploadFailed(e.message ?: "上报失败"))
        } finally {
            uploader.uploadRunning.set(false)
        }
    }
}
