package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.at.welnonix.update.VersionServiceImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.UpdateRoutes
import java.io.File
import java.io.IOException
import org.junit.Rule

/** The update: version check, the update dialog, the resumable download and the install hand-off. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule val isolation = AppIsolation()

    private val server = StandInServer.get()
    private val base = "https://api1.relay-one.example:14215"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        // FileProvider keeps each authority's roots in a static cache: an earlier test's roots
        // name that test's folders.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        AppNetwork.sealRequests()
        ApiFactory.INSTANCE.setBaseUrl(base)
        ApiHosts.baseUrl = base
        // Static route state is put back here so a value set by one test, such as the forced flag
        // or the resume cut, does not leak into the next.
        UpdateRoutes.buildCode = 200
        UpdateRoutes.forceUpdate = false
        UpdateRoutes.cutAfter = -1
        UpdateRoutes.rangeRequests.clear()
    }

    @Test
    fun versionCheckOffersOnlyANewerAndroidBuild() = runBlocking {
        // check returns null on failure; the !! turns that into a test failure instead of a later
        // NullPointerException.
        val newer = VersionServiceImpl().check(app)!!

        assertTrue(newer.hasUpdate)
        assertEquals("2.0.0", newer.versionName)
        assertEquals(200, newer.buildCode)
        assertEquals(UpdateRoutes.APK_SHA256, newer.apkHash)
        // The server announces http; the client asks over https.
        assertEquals("https://api1.relay-one.example:14215/downloads/app-release.apk", newer.downloadUrl)

        // The installed build is 100 (manifest versionCode).
        UpdateRoutes.buildCode = 100
        // Once the announced build equals the installed 100 it is no longer newer, so no update is
        // offered.
        assertFalse(VersionServiceImpl().check(app)!!.hasUpdate)
    }

    @Test
    fun updateDialogDownloadsAndHandsTheApkToTheInstaller() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val info = runBlocking { VersionServiceImpl().check(app)!! }
        // A kept APK from an earlier test would be reused, so it is deleted to force a real
        // download. externalCacheDir can be null, hence the cacheDir fallback.
        File(activity.externalCacheDir ?: activity.cacheDir, "app-release.apk").delete()

        VersionServiceImpl().showUpdateDialog(activity, info)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.single() as UpdateDialogFragment
        // The tap starts the download; the installer intent appears only after the file has
        // arrived and passed its hash.
        dialog.dialog!!.findViewById<View>(com.at.arknetprod2.R.id.btn_update)!!.performClick()

        val started = waitFor { shadowOf(activity).peekNextStartedActivity() }
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("application/vnd.android.package-archive", started.type)
        assertEquals("content", started.data!!.scheme)
        // The APK is shared as a content URI under the app's FileProvider authority, not as a file
        // path.
        assertEquals("com.at.arknetprod2.fileprovider", started.data!!.authority)
        assertTrue(ApkFileHelper.verifyHash(dialog.apkFile!!, UpdateRoutes.APK_SHA256))
    }

    @Test
    fun mainScreenOffersTheUpdateAtStart() {
        val home = Robolectric.buildActivity(com.at.welnonix.main.ui.main.MainHomeActivity::class.java).setup().get()
        // The home screen runs the check on its own at start. The probe waits until the dialog is
        // actually showing, not just until the fragment has been added.
        val dialog = waitFor { home.supportFragmentManager.fragments.filterIsInstance<UpdateDialogFragment>().firstOrNull()?.takeIf { it.dialog?.isShowing == true } }
        assertTrue(dialog.dialog!!.findViewById<android.widget.TextView>(com.at.arknetprod2.R.id.tv_title)!!.text.contains("2.0.0"))
    }

    @Test
    fun settingsVersionRowOpensTheVersionPageWhichDownloadsAndInstallsTheUpdate() {
        // The router starts once per process and keeps the first test's application.
        ArkRouter.application = app
        val settings = Robolectric.buildActivity(com.at.welnonix.mine.ui.settings.SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(com.at.arknetprod2.R.id.itemVersion)!!.performClick()

        // The router starts activities from the application it holds, so the started intent is
        // read from the application's shadow, not the settings activity's.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(com.at.welnonix.mine.ui.settings.VersionUpdateActivity::class.java.name, intent.component!!.className)
        // Building the page from the router's intent carries over whatever extras the route put
        // in.
        val page = Robolectric.buildActivity(com.at.welnonix.mine.ui.settings.VersionUpdateActivity::class.java, intent).setup().get()
        File(page.externalCacheDir ?: page.cacheDir, "app-release.apk").delete()
        val views = page.binding as ActivityVersionUpdateBinding
        // The button becomes visible only after the page's own version check finds an update.
        waitFor { views.btnUpdate.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("发现新版本 2.0.0", views.tvStatus.text.toString())

        views.btnUpdate.performClick()
        val started = waitFor { shadowOf(page).peekNextStartedActivity() }
        assertEquals("application/vnd.android.package-archive", started.type)
        assertTrue(ApkFileHelper.verifyHash(page.downloadedFile!!, UpdateRoutes.APK_SHA256))
        assertEquals("下载完成，可以安装", views.tvProgress.text.toString())
    }

    @Test
    fun aKeptApkThatFailsItsHashIsDownloadedAgainBeforeInstall() {
        val page = Robolectric.buildActivity(com.at.welnonix.mine.ui.settings.VersionUpdateActivity::class.java).setup().get()
        val views = page.binding as ActivityVersionUpdateBinding
        waitFor { views.btnUpdate.takeIf { it.visibility == View.VISIBLE } }
        // A file with the APK's name but wrong contents sits where the download would go, before
        // the button is tapped.
        val kept = File(page.externalCacheDir ?: page.cacheDir, "app-release.apk").apply { writeText("not the release") }

        views.btnUpdate.performClick()
        waitFor { shadowOf(page).peekNextStartedActivity() }

        // Same path, now matching the hash: the bad kept file was replaced by a fresh download
        // rather than handed to the installer.
        assertEquals(kept, page.downloadedFile)
        assertTrue(ApkFileHelper.verifyHash(kept, UpdateRoutes.APK_SHA256))
    }

    @Test
    fun forcedUpdateDialogCannotBeClosed() {
        UpdateRoutes.forceUpdate = true
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val info = runBlocking { VersionServiceImpl().check(app)!! }

        VersionServiceImpl().showUpdateDialog(activity, info)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.single() as UpdateDialogFragment
        val close = dialog.dialog!!.findViewById<View>(com.at.arknetprod2.R.id.iv_close)!!
        // Both the close icon and the back key are tried; neither may dismiss a forced dialog.
        close.performClick()
        @Suppress("DEPRECATION")
        dialog.dialog!!.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        // For a forced update the close icon is hidden and the fragment is not cancelable, so the
        // dialog is still showing after both attempts.
        assertEquals(View.GONE, close.visibility)
        assertFalse(dialog.isCancelable)
        assertTrue(dialog.dialog!!.isShowing)
    }

    @Test
    fun downloadResumesWhereADroppedConnectionLeftOff() = runBlocking {
        val target = File(app.cacheDir, "resume.apk").also { it.delete() }
        // Removing the partial ".download" file as well means the first request starts from byte 0
        // with no Range header.
        File(target.path + ".download").delete()
        // The server drops the connection after 100,000 bytes. The failure callback then runs
        // once, and the retry asks for "bytes=100000-", continuing the partial file instead of
        // starting over.
        UpdateRoutes.cutAfter = 100_000
        val failures = mutableListOf<Exception>()

        val file = ApkDownloadContinuation(
            target, ApkFileHelper(HttpClientFactory.getClient()), UpdateRoutes.APK_SHA256,
            "$base/downloads/app-release.apk", {}, { _, e -> failures += e },
        ).downloadFile()

        assertEquals(1, failures.size)
        assertEquals(listOf("", "bytes=100000-"), UpdateRoutes.rangeRequests)
        assertTrue(ApkFileHelper.verifyHash(file, UpdateRoutes.APK_SHA256))
    }

    @Test
    fun hashMismatchDiscardsTheFileAndFails() = runBlocking {
        val target = File(app.cacheDir, "mismatch.apk").also { it.delete() }
        val failures = mutableListOf<Exception>()

        try {
            ApkDownloadContinuation(
                target, ApkFileHelper(HttpClientFactory.getClient()), "0".repeat(64),
                "$base/downloads/app-release.apk", {}, { _, e -> failures += e },
            ).downloadFile()
            fail("a file with another hash must not be accepted")
        } catch (e: IOException) {
            assertEquals("APK hash mismatch", e.message)
        }

        // The failure callback ran three times before the IOException escaped, and the rejected
        // file was deleted, not left at the target path.
        assertEquals(3, failures.size)
        assertFalse(target.exists())
    }

    /**
     * Polls for up to 20 seconds, pausing 20 ms between rounds. Each round idles the main looper
     * so posted UI work can run, then returns the probe's first non-null result; on timeout it
     * throws AssertionError so the test fails.
     */
    private fun <T> waitFor(probe: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
