package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.core.util.Consumer
import androidx.lifecycle.LifecycleCoroutineScope
import com.altemex.webview.ui.entity.UploadFileBean

/**
 * What a page may call: post(json) sends {command, callback, args} to the main process and
 * answers the page's callback; chooseFile(callback) picks a file and answers with an UploadFileBean.
 */
class WebViewInterface(val webView: AppWebView) {
    @JvmField var lifecycleScope: LifecycleCoroutineScope? = null
    /** The screen's launcher for a chooser intent (WebViewActivityCallback kind 0). */
    @JvmField var actionCallback: WebViewActivityCallback? = null
    @JvmField var pageCallback: Any? = null
    /** Answers a file request of the page with the picked file, or null when none was picked. */
    @JvmField var fileCallback: Consumer<Uri?>? = null

    private val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun post(json: String) {
        handler.post(WebActionTask(3, json, WebActionHolder(WebBridgeCallback { answer(it) })))
    }

    @JavascriptInterface
    fun chooseFile(callback: String) {
        handler.post {
            val launch = actionCallback ?: return@post
            fileCallback = Consumer { uri ->
                val bean = if (uri != null) UploadFileBean("ok", uri.toString()) else UploadFileBean("cancel", "")
                val json = ApiFactory.moshi.adapter(UploadFileBean::class.java).toJson(bean)
                evaluate(callback, json)
            }
            launch.invoke(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE))
        }
    }

    // A reply {"callback": name, ...} goes to the page's function of that name.
    private fun answer(reply: String) {
        val map = runCatching { ApiFactory.moshi.adapter(Map::class.java).fromJson(reply) }.getOrNull()
        val name = map?.get("callback") as? String ?: return
        evaluate(name, reply)
    }

    private fun evaluate(function: String, json: String) {
        if (webView.isReleased || !function.matches(Regex("[A-Za-z_$][\\w$.]*"))) return
        webView.evaluateJavascript("typeof $function === 'function' && $function($json)", null)
    }
}
