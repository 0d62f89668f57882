package com.altemex.webview

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.altemex.webview.mainprocess.MainProcessCommandService
import com.altemex.webview.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.CoreConnection
import org.junit.Rule
import unnamed.AppIsolation
import org.junit.Before
import unnamed.WebViewPool

/** The in-app web view: a link or HTML with its title, progress, the error page, uploads and the JS bridge. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    @get:Rule val isolation = AppIsolation()

    @Before
    fun setUp() {
        // The web view pool is one per process and keeps the views of the screens that closed
        // (earlier tests'); a test starts with none kept, as a new process does.
        (WebViewPool.sInstance?.webViewStack as java.util.Stack<*>?)?.clear()
    }

    private fun open(intent: Intent.() -> Unit): WebViewActivity {
        val start = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).apply(intent)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, start).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun opensAPlainLinkOverHttpsWithItsTitleAndProgress() {
        val activity = open { putExtra("key_data", "http://127.0.0.1:14215/sites/1").putExtra("key_data_2", "新闻一") }
        val web = shadowOf(activity.mWebView)

        assertEquals("https://127.0.0.1:14215/sites/1", web.lastLoadedUrl)
        assertEquals("新闻一", activity.titleBar.getTitleView().text.toString())
        web.webChromeClient.onProgressChanged(activity.mWebView, 40)
        assertEquals(40, activity.binding!!.pbProgress.progress)
        web.webChromeClient.onProgressChanged(activity.mWebView, 100)
        assertEquals(View.GONE, activity.binding!!.pbProgress.visibility)
    }

    @Test
    fun htmlWithoutStylingGetsTheStyledTemplate() {
        val activity = open { putExtra("key_data_1", "<p>公告正文</p>") }
        val data = shadowOf(activity.mWebView).lastLoadDataWithBaseURL

        assertTrue(data.data.contains("<body><p>公告正文</p></body>"))
        assertTrue(data.data.contains("line-height: 1.7"))
    }

    @Test
    fun errorPageRetriesWithLoadingShown() {
        val activity = open { putExtra("key_data", "https://127.0.0.1:14215/sites/1") }
        val b = activity.binding!!
        val client = shadowOf(activity.mWebView).webViewClient
        client.onPageFinished(activity.mWebView, "https://127.0.0.1:14215/sites/1")
        assertEquals(View.GONE, b.pageStatus.visibility)

        val error = unnamed.WebViewActivityConsumer(activity, 1)
        error.accept("net::ERR_CONNECTION_REFUSED", null)
        assertEquals(View.VISIBLE, b.retryPage.visibility)
        assertEquals("页面加载失败", b.pageStatusText.text.toString())

        b.retryPage.performClick()
        assertFalse(activity.hasError)
        assertEquals(View.GONE, b.retryPage.visibility)
        assertEquals(View.VISIBLE, b.loadingIndicator.visibility)
    }

    @Test
    fun fileChooserAnswersThePageWithThePickedFile() {
        val activity = open { putExtra("key_data", "https://127.0.0.1:14215/sites/1") }
        var picked: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        shadowOf(activity.mWebView).webChromeClient.onShowFileChooser(activity.mWebView, ValueCallback { picked = it }, params)
        shadowOf(Looper.getMainLooper()).idle()

        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val file = Uri.parse("content://media/external/images/1")
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(file))

        assertEquals(listOf(file), picked!!.toList())
        assertEquals(null, activity.filePathCallback)
    }

    @Test
    fun bridgeCommandReachesTheMainProcessAndAnswersThePage() {
        val service = Robolectric.setupService(MainProcessCommandService::class.java)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MainProcessCommandService::class.java), service.onBind(Intent())
        )
        CoreConnection.instance = null
        CoreConnection.connect(app)
        val activity = open { putExtra("key_data", "https://127.0.0.1:14215/sites/1") }

        activity.mWebView.mWebViewInterface!!.post("""{"command":"toast","callback":"onToast","args":"{\"text\":\"hi\"}"}""")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("收到了js端的调用"))
        val js = shadowOf(activity.mWebView).lastEvaluatedJavascript
        assertTrue(js, js.contains("onToast({\"callback\":\"onToast\",\"code\":0"))

        // A command without a name is answered with an error; an unknown one gets no answer.
        activity.mWebView.mWebViewInterface!!.post("""{"callback":"onBad"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(activity.mWebView).lastEvaluatedJavascript.contains("\"msg\":\"invalid command\""))
    }
}
