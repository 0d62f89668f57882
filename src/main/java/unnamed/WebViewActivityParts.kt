package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.altemex.webview.ui.webview.WebViewActivity

/**
 * The web screen's callbacks, by kind. 0: launch a chooser intent for the page's bridge;
 * 1: a page started (the status view shows loading); 2: a page finished (the status view goes
 * unless an error is shown).
 */
class WebViewActivityCallback(val activity: WebViewActivity, val kind: Int) {
    fun invoke(arg: Any?) {
        when (kind) {
            0 -> Handler(Looper.getMainLooper()).post(WebActionTask(0, activity, arg as Intent))
            1 -> activity.showLoading()
            else -> {
                val binding = activity.binding ?: return
                if (!activity.hasError) binding.pageStatus.visibility = View.GONE
            }
        }
    }
}

/** The web screen's full-screen video, by kind. 0: show the page's custom view; 1: leave it. */
class WebViewActivityAction(val activity: WebViewActivity, val kind: Int) {
    fun invoke(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        if (kind == 1) {
            activity.exitCustomView()
            return
        }
        val binding = activity.binding ?: return
        if (activity.isCustomViewShown || view == null) {
            callback?.onCustomViewHidden()
            return
        }
        activity.isCustomViewShown = true
        activity.customViewCallback = callback
        binding.flCustomView.addView(view, ViewGroup.LayoutParams(-1, -1))
        binding.flCustomView.visibility = View.VISIBLE
        binding.llContent.visibility = View.GONE
        activity.setImmersiveMode(true)
    }
}

/**
 * The web screen's consumers, by kind. 0: a file chooser for the page (the earlier request is
 * answered empty first); 1: a page error shows the error page with retry.
 */
class WebViewActivityConsumer(val activity: WebViewActivity, val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    fun accept(first: Any?, second: Any?) {
        if (kind == 0) {
            activity.filePathCallback?.onReceiveValue(null)
            activity.filePathCallback = second as ValueCallback<Array<Uri>>?
            Handler(Looper.getMainLooper()).post(WebActionTask(1, activity, first))
            return
        }
        if (activity.isFinishing || activity.isDestroyed) return
        val binding = activity.binding ?: return
        activity.hasError = true
        binding.pageStatus.visibility = View.VISIBLE
        binding.loadingIndicator.visibility = View.GONE
        binding.pageStatusText.setText(com.at.arknetprod2.R.string.webview_page_error)
        binding.retryPage.visibility = View.VISIBLE
    }
}

/** Pads the web view above the keyboard and the navigation bar. */
object WebViewInsetsListener : androidx.core.view.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, maxOf(ime, bars))
        return insets
    }
}
