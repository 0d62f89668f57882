/*
 * Passes an activity result to one of two handlers, chosen by the type fixed at construction. Type
 * 23 reads the result as a camera-capture Boolean for a TicketCreateActivity and either compresses
 * the photo at its saved path or deletes it. Every other type reads an ActivityResult and hands
 * its data URI to a WebViewActivity's pending file callbacks. Each branch clears the saved path or
 * callback before acting on it, so each result is used once.
 */
package unnamed

import android.net.Uri
import android.webkit.ValueCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.FileProvider
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.altemex.webview.ui.webview.WebViewActivity
import java.io.File
import java.util.UUID

class MultiCallbackHandler : ActivityResultCallback<Any?> {

    // Selects which of the callback roles this instance plays
    val type: Int
    var target: Any?

    constructor(target: UUID, version: Int, data: ByteArray, keyIds: Array<UUID>) {
        type = 10
        this.target = target
    }

    constructor(type: Int, target: Any?) {
        this.type = type
        this.target = target
    }

    override fun onActivityResult(result: Any?) {
        when (type) {
            23 -> {
                val booleanValue = result as Boolean
                val activity = target as TicketCreateActivity
                val path = activity.cameraImagePath
                val file: File? = if (path != null) File(path) else null
                // The path is cleared before the file is used, so a repeated result finds null and
                // neither compresses nor deletes anything.
                activity.cameraImagePath = null
                if (file != null) {
                    val uri = FileProvider.getUriForFile(activity, activity.packageName + ".FileProvider", file)
                    try {
                        // Any exception from revoking the grant is ignored, so the result is still
                        // handled.
                        activity.revokeUriPermission(uri, 3)
                    } catch (e: Throwable) {
                    }
                }
                // Only a true result with a known file is compressed; otherwise the file is
                // deleted and isPickingImage is reset.
                if (booleanValue && file != null) {
                    activity.compressImages(listOf(Uri.fromFile(file)), file)
                } else {
                    file?.delete()
                    activity.isPickingImage = false
                }
                return
            }
            else -> {
                val activityResult = result as ActivityResult
                val activity = target as WebViewActivity
                val intent = activityResult.data
                // Anything other than result code -1 with an intent gives null, and both callbacks
                // still receive that null.
                val data: Uri? = if (activityResult.resultCode == -1 && intent != null) intent.data else null
                val webView = activity.mWebView
                val webInterface = webView.mWebViewInterface!!
                val pending = webInterface.fileCallback
                webInterface.fileCallback = null
                pending?.accept(data)
                val callback: ValueCallback<Array<Uri>>? = activity.filePathCallback
                if (callback != null) {
                    activity.filePathCallback = null
                    callback.onReceiveValue(if (data != null) arrayOf(data) else null)
                }
                return
            }
        }
    }
}
