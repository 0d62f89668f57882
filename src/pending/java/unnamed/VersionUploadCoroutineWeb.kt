package unnamed

import com.altemex.webview.ui.entity.UploadFileBean
import org.json.JSONObject
import java.io.File

// The web view's image upload that the decompiled VersionUploadCoroutine also carried; it waits
// here until MultipartUtils, FileRequestBody, ReflectCompat and UploadApi build.

suspend fun VersionUploadCoroutine.uploadImage(file: File, t: TicketUploadTarget) {
    try {
        val part = MultipartUtils.createFilePart(file.name, FileRequestBody(file))
        val response = ReflectCompat.create2(UploadApi::class.java).uploadImg(part, t.uploadType)
        if (response.success()) {
            val baseUrl = CoroutineErrors.fileBaseUrl
            val uploadFileBean = response.data as UploadFileBean?
            val path = uploadFileBean?.path ?: ""
            // quote() turns the URL into a JSON string literal. With no path, the URL is the
            // base URL alone.
            val jsonStr = JSONObject.quote(baseUrl + path)
            // Success is posted to the main handler. Failures call onUploadFailed directly
            // from this context.
            t.mainHandler.post { t.dispatchResult("success", jsonStr) }
        } else {
            t.onUploadFailed(response.msg ?: "上传失败")
        }
    } catch (e: Exception) {
        Logger3.e("upload failed: $e")
        t.onUploadFailed("上传异常")
    }
}
