/*
 * Configures a WebView with fixed settings as soon as any constructor finishes, and ties
 * JavaScript and timer state to the pause, resume and destroy lifecycle. All three constructors
 * call configureSettings after the superclass is built, so the settings apply whichever
 * constructor the layout inflater or other code picks. The lifecycle overrides are final, so
 * subclasses cannot drop the teardown or the JavaScript toggling.
 */
package com.altemex.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import java.io.File

open class FixWebView : WebView {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.webViewStyle
    ) : super(context, attrs, defStyleAttr) {
        configureSettings(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        configureSettings(context)
    }

    @Suppress("DEPRECATION")
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        privateBrowsing: Boolean
    ) : super(context, attrs, defStyleAttr, privateBrowsing) {
        configureSettings(context)
    }

    /**
     * Zoom works by gesture with no on-screen controls, and pages load without the cache. The wide
     * viewport, overview mode and an initial scale of 100 together set the starting layout.
     */
    fun configureSettings(context: Context) {
        val apiVersion = Build.VERSION.SDK_INT
        if (apiVersion < Build.VERSION_CODES.O) {
            settings.saveFormData = false
        }

        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false

        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        setInitialScale(100)
        settings.blockNetworkImage = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportMultipleWindows(false)

        settings.allowFileAccess = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowFileAccessFromFileURLs = false
        settings.mediaPlaybackRequiresUserGesture = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.defaultTextEncodingName = "utf-8"
        // 以兼容模式允许Http和Https混合内容
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.textZoom = 100
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        // Below API 24, a geolocation database folder is created under the first external cache
        // dir, or under filesDir when externalCacheDirs is null.
        if (apiVersion < 24) {
            val externalCacheDirs = context.externalCacheDirs
            settings.setGeolocationDatabasePath(
                (if (externalCacheDirs != null) externalCacheDirs[0] else context.filesDir).let {
                    File(
                        it,
                        "geolocation"
                    )
                }.also {
                    if (!it.exists()) {
                        it.mkdir()
                    }
                }.absolutePath
            )
        }
        settings.setGeolocationEnabled(true)
        settings.loadsImagesAutomatically = true
        // This call is static and applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(false)
    }

    @Suppress("DEPRECATION")
    final override fun destroy() {
        // Detaches the view from its parent before teardown. JavaScript is turned off and history
        // is cleared before super.destroy.
        if (parent != null && parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        stopLoading()
        settings.javaScriptEnabled = false
        clearHistory()
        removeAllViews()
        super.destroy()
    }

    final override fun onPause() {
        // pauseTimers acts on all WebViews in the process, not just this one; onResume undoes it.
        settings.javaScriptEnabled = false
        super.onPause()

        pauseTimers()
    }

    final override fun onResume() {
        // JavaScript is enabled on every resume, whatever the setting was before the pause.
        settings.javaScriptEnabled = true
        super.onResume()
        resumeTimers()
    }
}
