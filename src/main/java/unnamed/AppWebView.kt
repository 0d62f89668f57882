package unnamed

import android.content.Context
import android.content.MutableContextWrapper
import com.altemex.widget.FixWebView

/** The pooled web view: carries the page's bridge object (the JS name "nativeBridge"). */
class AppWebView(context: MutableContextWrapper, kind: Int) : FixWebView(context as Context) {
    @JvmField
    var mWebViewInterface: WebViewInterface? = WebViewInterface(this)

    /** Set when the view went back to the pool. */
    @JvmField
    var isReleased = false

    init {
        addJavascriptInterface(mWebViewInterface!!, "nativeBridge")
    }
}
