/*
 * Shows ServerUnavailableDialog over a bare FragmentActivity and checks each of its buttons: the
 * website URL shown and copied to the clipboard with a toast, the contact button's toast when
 * there is no group, and confirm posting a fragment result. tearDown clears the website URL and
 * the telegram flag, which the session keeps beyond this test.
 */
package com.at.welnonix.speed

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.at.arknetprod2.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.widget.TextView
import java.time.Duration
import unnamed.InitializationCache
import unnamed.ServerUnavailableDialog
import unnamed.UserSessionManager
import org.junit.Rule
import unnamed.AppIsolation

/** The speed tab's dialogs, shown as their callers show them. */
@RunWith(RobolectricTestRunner::class)
class SpeedDialogsTest {
    @get:Rule val isolation = AppIsolation()

    @After
    fun tearDown() {
        UserSessionManager.instance.setChannelWebsiteUrl("")
        InitializationCache.telegramEnabledFlow.value = null
    }

    @Test
    fun serverUnavailableDialogGivesTheWebsiteAndClosesWithItsResult() {
        UserSessionManager.instance.setChannelWebsiteUrl("https://127.0.0.1:14215/site")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var dismissed = false
        // The listener is registered before the dialog shows, so the result posted on confirm
        // reaches it while the activity is started.
        activity.supportFragmentManager.setFragmentResultListener("req_server_unavailable", activity) { _, result ->
            dismissed = result.getBoolean("dismissed")
        }
        val dialog = ServerUnavailableDialog()
        dialog.show(activity.supportFragmentManager, "server_unavailable")
        // Idling commits the show transaction, so dialog and its window exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.dialog!!.window!!.decorView
        assertEquals("https://127.0.0.1:14215/site", root.findViewById<TextView>(R.id.tvWebsiteUrl)!!.text.toString())

        root.findViewById<TextView>(R.id.btnCopyWebsite)!!.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://127.0.0.1:14215/site", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The copy button also reports the copy with a toast.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())

        // Clicks within the guard's interval count once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        root.findViewById<TextView>(R.id.btnContactUs)!!.performClick()
        // The contact button shows this toast when no group is available.
        assertEquals("暂无交流群", ShadowToast.getTextOfLatestToast())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        root.findViewById<TextView>(R.id.btnConfirm)!!.performClick()
        // Idling lets the dismissal and its fragment result be delivered before dismissed is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dismissed)
    }
}
