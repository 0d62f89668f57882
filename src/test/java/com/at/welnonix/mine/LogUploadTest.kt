/*
 * Runs the log upload of LogUploadViewModel and LogUploadDialog against SupportRoutes on
 * StandInServer, as a signed-in user. setUp registers a token with AuthRoutes and saves the same
 * token as the session, and tearDown logs out. The tests write log files under filesDir, run the
 * upload and inspect what SupportRoutes received. They compare the SHA-256 the client declared
 * with the received bytes, and check the zip entries and their order. clearLogs first waits on the
 * file-writing executor, because the app's own request logging can write files while a test
 * prepares its logs.
 */
package com.at.welnonix.mine

import org.junit.After
import unnamed.UserSessionManager
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.AuthRoutes
import standin.StandInServer
import standin.SupportRoutes
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.InitSuccessResult
import unnamed.LogUploadFailure
import unnamed.LogUploadSuccess
import unnamed.LogUploadViewModel
import unnamed.LogUploadDialog
import com.at.welnonix.mine.ui.log.LogViewerActivity
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Rule
import unnamed.AppIsolation

/** The client-log upload the log-upload dialog runs: zip, create, signed PUT, complete. */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    @get:Rule val isolation = AppIsolation()

    private val support = SupportRoutes.get()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        support.reset()
        // A signed-in session: the server knows the token, the app sends it through AuthInterceptor.
        AuthRoutes.get().tokens["tok-logs"] = "20002"
        UserSessionManager.instance.saveLogin(LoginInfo(UserInfo(id = "20002"), "tok-logs"))
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
    }

    @After
    fun tearDown() = UserSessionManager.instance.logout()

    /** The app's own request log (api_*.log) written so far is waited for and removed with the other logs. */
    private fun clearLogs() {
        // Submitting an empty task and waiting on it with get() holds the delete until the
        // executor has reached this task.
        unnamed.FileWriteConfig.executor.submit {}.get()
        File(context.filesDir, "app_logs").deleteRecursively()
    }

    @Test
    fun logsAreZippedUploadedAndCompleted() = runBlocking {
        clearLogs()
        val dir = File(context.filesDir, "app_logs").apply { mkdirs() }
        // Repeated 2000 times so the app log has some size inside the zip.
        File(dir, "app_2026-12-14.log").writeText("I app started\n".repeat(2000))
        File(dir, "api_2026-12-14_120000.log").writeText("GET /api/v1/faqs 200\n")
        // This log sits directly in filesDir, outside app_logs, and is expected as the zip's last
        // entry.
        File(context.filesDir, "welnonix-box.log").writeText("core up\n")
        val model = LogUploadViewModel()
        // Called on the test thread, and uploadState is read right after it returns.
        model.upload(context)

        assertEquals(LogUploadSuccess, model.uploadState.value)
        // single() fails if anything other than exactly one upload was created.
        val upload = support.logUploads.values.single()
        assertEquals("ready", upload.status)
        // Hashes the received bytes as lowercase hex, two digits per byte, to compare with the
        // hash the client sent.
        val sha = MessageDigest.getInstance("SHA-256").digest(upload.received).joinToString("") { "%02x".format(it) }
        assertEquals(upload.sha256, sha)
        // Reads entry names in order until nextEntry returns null.
        val names = ZipInputStream(upload.received.inputStream()).use { zip ->
            generateSequence { zip.nextEntry?.name }.toList()
        }
        val written = setOf("app_2026-12-14.log", "api_2026-12-14_120000.log", "welnonix-box.log")
        // the log-in's billing-policy request (SessionCoroutine) can add this run's own api_*.log after clearLogs
        assertEquals(written, names.filter { it in written || !it.startsWith("api_") }.toSet())
        assertEquals("welnonix-box.log", names.last())
    }

    @Test
    fun nothingToUploadWithoutLogs() = runBlocking {
        // The session's own requests may still be logging: file logging is off while the logs are empty.
        val logging = unnamed.FileWriteConfig.enabled
        unnamed.FileWriteConfig.enabled = false
        try {
            clearLogs()
            val model = LogUploadViewModel()
            model.upload(context)
            // The expected outcome is a failure carrying this message, with no upload created on
            // the server.
            assertEquals(LogUploadFailure("暂无日志可上报"), model.uploadState.value)
            assertTrue(support.logUploads.isEmpty())
        } finally {
            unnamed.FileWriteConfig.enabled = logging
        }
    }

    @Test
    fun theDialogShowsTheUploadAndClosesWhenDone() {
        // One small log, so the dialog has something to send.
        File(context.filesDir, "app_logs").apply { mkdirs() }.resolve("app_2026-12-14.log").writeText("I app started\n")
        val activity = Robolectric.buildActivity(LogViewerActivity::class.java).setup().get()
        val dialog = LogUploadDialog()
        dialog.show(activity.supportFragmentManager, "log_upload")
        // Polls up to 1500 times, about 10 ms apart, idling the main looper each time, until an
        // upload is ready and the dialog has removed itself.
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (support.logUploads.values.any { it.status == "ready" } && !dialog.isAdded) break
            Thread.sleep(10)
        }
        // Checked after the loop whether or not it ended early, so a timeout shows up as these
        // assertions failing.
        assertEquals("日志上报成功", ShadowToast.getTextOfLatestToast())
        assertEquals("ready", support.logUploads.values.single().status)
    }
}
