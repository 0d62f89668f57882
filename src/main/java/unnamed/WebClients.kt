/*
 * Two WebView clients turn browser events into calls on callback objects given to their
 * constructors. ProgressChromeClient drives the progress bar and title bar itself and forwards
 * full-screen video and file-chooser requests. ContentWebViewClient keeps web, about and data
 * links in the WebView, sends other schemes to UrlHandler and forwards page start, finish and
 * main-frame errors.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.altemex.widget.TitleBar

/**
 * The web screen's chrome client: the progress line, the page title (unless the screen was given
 * one), full-screen video and the file chooser.
 */
class ProgressChromeClient(
    val titleBar: TitleBar?,
    val progressBar: ProgressBar,
    val onShowCustomView: WebViewActivityAction,
    val onShowFileChooser: WebViewActivityConsumer,
    val onHideCustomView: WebViewActivityAction,
    val fixedTitle: String?,
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        progressBar.progress = newProgress
        // The bar hides once loading reaches 100 and shows again for any lower value, e.g. 35 on
        // the next navigation.
        progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        // A page title is used only when no fixed title was given and it is a real name: a blank
        // title, one starting with http, or about:blank leaves the bar unchanged.
        if (fixedTitle.isNullOrBlank() && !title.isNullOrBlank() && !title.startsWith("http") && title != "about:blank") {
            titleBar?.setTitle(title)
        }
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        onShowCustomView.invoke(view, callback)
    }

    override fun onHideCustomView() {
        onHideCustomView.invoke(null, null)
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        onShowFileChooser.accept(fileChooserParams, filePathCallback)
        // Returning true tells the WebView the request is handled, so the consumer must answer
        // filePathCallback later.
        return true
    }

    companion object
}

/**
 * The web screen's page client: web links load in place, other schemes go to UrlHandler; page
 * start and finish drive the status view; a main-frame error shows the error page.
 */
class ContentWebViewClient(
    val content: String?,
    val onPageStarted: WebViewActivityCallback,
    val onPageFinished: WebViewActivityCallback,
    val onError: WebViewActivityConsumer,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        val scheme = request.url.scheme?.lowercase()
        if (scheme == "http" || scheme == "https" || scheme == "about" || scheme == "data") return false
        // Any other scheme is consumed even when no app takes it (the || true), so the WebView
        // never tries to load it.
        return UrlHandler.handle(view.context, url) || true
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        onPageStarted.invoke(url)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        onPageFinished.invoke(url)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Subresource errors are ignored; only a failed main page reaches the error consumer.
        if (request.isForMainFrame) onError.accept(error.description?.toString(), null)
    }
}
