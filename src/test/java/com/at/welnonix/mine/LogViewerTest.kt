/*
 * Drives the log viewer under Robolectric. Each test first seeds some state: log files under
 * filesDir, kernel lines in LogRepository, a started core, or an exception passed to the default
 * handler. It then opens LogViewerActivity from the intent that IMineService.openLogViewer starts,
 * and pumps the paused main looper until the fragments' adapters hold the expected rows. The
 * realtime page is found as the fragment that is not a LocalLogFragment, and the local page by
 * moving the ViewPager2 to item 1. Dialogs and lists without lookup ids are searched by walking
 * the view tree with all().
 */
package com.at.welnonix.mine

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.at.welnonix.export.mine.IMineService
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.mine.ui.log.LogViewerActivity
import com.at.welnonix.mine.ui.log.ProxyConfigViewerActivity
import com.at.welnonix.speed.entity.NodeInfo
import android.widget.TextView
import org.robolectric.shadows.ShadowVpnService
import unnamed.AppGlobals
import unnamed.CrashHandler
import unnamed.FileWriteConfig
import unnamed.CoreManager
import unnamed.ServiceState
import welnonix.shadow.CoreServiceHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.LocalLogFragment
import unnamed.LogLevel
import unnamed.LogLineAdapter
import unnamed.LogRepository
import unnamed.PrefsHolder
import java.io.File
import org.junit.Rule
import unnamed.AppIsolation

/** The log viewer from the mine service's entry: realtime kernel lines, local files, settings and export. */
@RunWith(RobolectricTestRunner::class)
class LogViewerTest {
    @get:Rule val isolation = AppIsolation()

    /**
     * A getter, so each access returns the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 500 rounds. Each round moves the main looper's clock 20 ms and then sleeps 10 ms
     * of real time so background work can post its results, which gives about 15 s at most. It
     * returns silently on timeout, so a failure surfaces in the assertion that follows, not here.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 500) {
            // Frames (the pager's layout) are due a few milliseconds on.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
    }

    /**
     * Goes through the mine service's public entry, so the intent that entry builds is tested too.
     * nextStartedActivity takes that intent off the shadow application, and setup() runs the
     * activity through create, start and resume.
     */
    private fun open(): LogViewerActivity {
        IMineService.get().openLogViewer(app)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(LogViewerActivity::class.java, intent).setup().get()
    }

    /**
     * Reads the adapter's currentList rather than the views, so rows that are not laid out still
     * count.
     */
    private fun rows(view: View): List<String> {
        val list = view.findViewById<RecyclerView>(com.at.arknetprod2.R.id.recyclerView)!!
        return (list.adapter as LogLineAdapter).currentList.map { it.text }
    }

    @Test
    fun realtimeLinesLocalFilesAndClear() {
        // Seeds one app log whose error line carries ANSI colour codes and one kernel log file.
        // These are shown on the local page, not the realtime one.
        val dir = File(app.filesDir, "app_logs").apply { mkdirs() }
        File(dir, "app_2026-12-14.log").writeText("12:00:01 I/App: started\n12:00:02 E/App: \u001B[31mboom\u001B[0m\n")
        File(app.filesDir, "welnonix-box.log").writeText("+0800 INFO router: started\n")
        // Cleared first so kernel lines left by earlier tests do not add to the two realtime rows
        // expected below.
        LogRepository.clear()
        LogRepository.onKernelLog("info", "inbound/tun started")
        LogRepository.onKernelLog("error", "dial tcp: refused")

        val activity = open()
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(com.at.arknetprod2.R.id.logPager)!!
        // A lambda rather than a value, so each call looks the realtime fragment and its view up
        // again.
        val realtime = { activity.supportFragmentManager.fragments.first { it !is LocalLogFragment }.requireView() }
        // The isNotEmpty check comes first because first{} throws on an empty fragment list, and
        // && stops before reaching it.
        waitFor { activity.supportFragmentManager.fragments.isNotEmpty() && rows(realtime()).size == 2 }
        val shown = rows(realtime())
        // The kernel's "info" and "error" levels come out as I/ and E/ prefixes under the
        // WelnonixKernel tag. endsWith leaves any leading time unchecked.
        assertTrue(shown[0].endsWith("I/WelnonixKernel: inbound/tun started"))
        assertTrue(shown[1].endsWith("E/WelnonixKernel: dial tcp: refused"))

        realtime().findViewById<View>(com.at.arknetprod2.R.id.clearButton)!!.performClick()
        waitFor { rows(realtime()).isEmpty() }
        // After clearing, the empty-state text replaces the list.
        assertEquals(View.VISIBLE, realtime().findViewById<View>(com.at.arknetprod2.R.id.emptyText)!!.visibility)

        // The LocalLogFragment is looked for only after the switch to page 1, where it becomes the
        // current page.
        pager.currentItem = 1
        waitFor { activity.supportFragmentManager.fragments.any { it is LocalLogFragment && it.adapter.currentList.isNotEmpty() } }
        // single() also fails the test if there is not exactly one LocalLogFragment.
        val local = activity.supportFragmentManager.fragments.filterIsInstance<LocalLogFragment>().single()
        val texts = local.adapter.currentList.map { it.text }
        // A header row per file, then its lines without colour codes, each with its level.
        assertTrue(texts.contains("—— 应用日志 / app_2026-12-14.log ——"))
        assertTrue(texts.contains("—— 内核日志 / welnonix-box.log ——"))
        // Each line's level is checked: the "E/" line of the app log comes out as ERROR, and the
        // INFO line of the kernel log as INFO.
        assertEquals(LogLevel.ERROR, local.adapter.currentList.single { it.text == "12:00:02 E/App: boom" }.level)
        assertEquals(LogLevel.INFO, local.adapter.currentList.single { it.text == "+0800 INFO router: started" }.level)
    }

    /**
     * Depth-first list of a view and all of its descendants, with each parent before its children
     * in child-index order.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    @Test
    fun settingsAreSavedWithinBoundsAndLogsExported() {
        // A file in the app log folder for the export to copy.
        File(app.filesDir, "app_logs").apply { mkdirs() }.resolve("api_2026-12-14_120000.log").writeText("GET /api/v1/faqs 200\n")
        val activity = open()
        activity.findViewById<View>(com.at.arknetprod2.R.id.btnLogSettings)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog shown, which is the settings dialog opened by the click above.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val form = all(dialog.window!!.decorView)
        // Relies on the layout's order: the first EditText is the retention in days, the second
        // the maximum file size in MB.
        val inputs = form.filterIsInstance<EditText>()
        // 365 is stored as 90 below, so it is held to that bound. 2 is kept and stored as 2 × 1024
        // × 1024 = 2097152 bytes.
        inputs[0].setText("365")
        inputs[1].setText("2")
        // The export is clicked before the positive button saves and closes the dialog. Its file
        // is waited for afterwards, since it may be written after the click returns.
        form.filterIsInstance<Button>().single { it.text == "导出日志" }.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(90, PrefsHolder.prefs().getInt("app_log.retention_days", 0))
        assertEquals(2L * 1024 * 1024, PrefsHolder.prefs().getLong("app_log.max_file_bytes", 0))
        assertTrue(!dialog.isShowing)

        // The export keeps the subfolder: files under app_logs land in an app_logs folder inside
        // the export directory.
        val exported = File(app.getExternalFilesDir("app_logs_export"), "app_logs/api_2026-12-14_120000.log")
        waitFor { exported.exists() }
        assertEquals("GET /api/v1/faqs 200\n", exported.readText())
    }

    /**
     * Unlike waitFor, this fails the test once 10 s have passed. Each round asks CoreServiceHost
     * to deliver pending service starts and then drains the main looper.
     */
    private fun runCore(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            CoreServiceHost.deliverStarts(app)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Test
    fun proxyConfigOfTheConnectedCore() {
        // A null prepare result means the VPN permission counts as granted, so starting needs no
        // consent screen.
        ShadowVpnService.setPrepareResult(null)
        // Clears connection and config globals that earlier tests may have set, before the host
        // and the manager are set up again.
        CoreManager.connection = null
        AppGlobals.serviceConfig = null
        CoreServiceHost.install(app)
        CoreManager.setup(app, welnonix.mobile.Config())
        // Connected as the speed controller connects: a node's profile handed to the core.
        val node = NodeInfo("hk-1", "香港 1", "", "127.0.0.1", 8443, "vless", "hk.example", "reality", "pw",
            "sni.example", "pk", "sid")
        // The node is turned into a profile in smart mode that carries its node list, as the
        // existing comment above describes.
        val profile = node.toProfileBase().apply { mode = "smart"; nodeList = node.toNodeList() }
        CoreManager.start(app, profile, MainHomeActivity::class.java, "smart")
        runCore { CoreManager.isStarted(app) }

        val viewer = open()
        viewer.findViewById<View>(com.at.arknetprod2.R.id.btnViewProxyConfig)!!.performClick()
        val intent = shadowOf(viewer).nextStartedActivity
        val screen = Robolectric.buildActivity(ProxyConfigViewerActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(com.at.arknetprod2.R.id.rvProxyConfig)!!
        // Collected again on every call, as rows are bound and expanded over time.
        val texts = { all(list).filter { it.id == com.at.arknetprod2.R.id.tvNodeContent }.map { (it as TextView).text.toString() } }
        // The config list fills asynchronously, so the outbound row showing is the sign that it
        // has loaded.
        waitFor { texts().any { it.startsWith("\"outbound\"") } }
        assertTrue(texts().contains("\"mode\": \"smart\""))
        // The outbound node opens to the server the core was handed.
        all(list).first { it.id == com.at.arknetprod2.R.id.tvNodeContent && (it as TextView).text.startsWith("\"outbound\"") }
            .let { it.parent as View }.performClick()
        waitFor { texts().contains("\"server\": \"127.0.0.1\"") }
        assertTrue(texts().contains("\"server_port\": 8443"))

        // Stops the core and waits for Stopped, so the next test does not start with a running
        // service.
        CoreManager.stop(app)
        runCore { CoreManager.getStatus(app) == ServiceState.Stopped }
    }

    @Test
    fun uncaughtExceptionIsWrittenToTheLogTheViewerLists() {
        // File logging on, as the log settings' switch turns it on at the next start.
        FileWriteConfig.enabled = true
        // The flag is reset in finally, so it is off again even when the handler or the assertion
        // throws.
        try {
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            assertTrue("ArkApplication installs the crash handler", handler is CrashHandler)
            // Called directly with a thread that never ran. The assertions below show that its
            // name and the exception's message reach the app log.
            handler!!.uncaughtException(Thread({}, "worker"), IllegalStateException("boom at start"))
        } finally {
            FileWriteConfig.enabled = false
        }
        val activity = open()
        activity.findViewById<androidx.viewpager2.widget.ViewPager2>(com.at.arknetprod2.R.id.logPager)!!.currentItem = 1
        waitFor { activity.supportFragmentManager.fragments.any { it is LocalLogFragment && it.adapter.currentList.isNotEmpty() } }
        val texts = activity.supportFragmentManager.fragments.filterIsInstance<LocalLogFragment>().single().adapter.currentList.map { it.text }
        // Only the header's prefix is checked, as the rest of the file name varies.
        assertTrue(texts.any { it.startsWith("—— 应用日志 / app_") })
        assertTrue(texts.any { it.contains("uncaught thread=worker") })
        assertTrue(texts.contains("java.lang.IllegalStateException: boom at start"))
    }
}
