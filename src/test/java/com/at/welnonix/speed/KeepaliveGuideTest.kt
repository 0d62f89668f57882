/*
 * Shows KeepaliveGuideDialog in a Robolectric FragmentActivity while battery optimization and
 * exact alarms are both still restricted. It follows the battery row into BatteryGuideDialog and
 * then that dialog's go button. Next it grants both, takes the activity through pause, stop, start
 * and resume, and expects the guide to dismiss itself. The restrictions are set before show() so
 * both rows start visible, and the grants come before the lifecycle round trip so the guide can
 * see them when it returns. The fragment-result listener catches the guide's "dismissed" flag.
 */
package com.at.welnonix.speed

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.at.arknetprod2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import unnamed.BatteryGuideDialog
import unnamed.KeepaliveGuideDialog
import org.junit.Rule
import unnamed.AppIsolation

/** The keepalive guide: its rows follow the device's restrictions, the battery row opens the steps, and it closes once nothing is left. */
@RunWith(RobolectricTestRunner::class)
class KeepaliveGuideTest {
    @get:Rule val isolation = AppIsolation()

    @Test
    fun guideShowsWhatIsRestrictedOpensTheBatteryStepsAndClosesWhenDone() {
        // ShadowAlarmManager keeps this as static state, and it is set before the dialog shows, so
        // the exact-alarm row is expected to be VISIBLE.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val power = shadowOf(activity.getSystemService(Context.POWER_SERVICE) as PowerManager)
        // Only the app's own package is reported as not ignoring battery optimizations, which is
        // what makes the battery row show.
        power.setIgnoringBatteryOptimizations(activity.packageName, false)
        var dismissed = false
        // The listener is registered with the activity as its lifecycle owner, so AndroidX
        // delivers the result only while the activity is at least started; dismissed stays false
        // unless the guide sends a result whose "dismissed" is true.
        activity.supportFragmentManager.setFragmentResultListener("req_keepalive_guide", activity) { _, result ->
            dismissed = result.getBoolean("dismissed")
        }
        val guide = KeepaliveGuideDialog()
        guide.show(activity.supportFragmentManager, "keepalive_guide")
        // Idling runs the pending fragment transaction, and only after that is guide.dialog
        // non-null.
        shadowOf(Looper.getMainLooper()).idle()
        val root = guide.dialog!!.window!!.decorView
        assertEquals(View.VISIBLE, root.findViewById<TextView>(R.id.rowBattery)!!.visibility)
        assertEquals(View.VISIBLE, root.findViewById<TextView>(R.id.rowExactAlarm)!!.visibility)

        // The battery row opens the vendor's steps; "go" opens the battery-optimization settings.
        root.findViewById<TextView>(R.id.rowBattery)!!.performClick()
        // The step dialog's show is committed on the main looper, so it has to be idled before
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle()
        val steps = activity.supportFragmentManager.findFragmentByTag("battery_guide_step_dialog") as BatteryGuideDialog
        val stepsRoot = steps.dialog!!.window!!.decorView
        val label = activity.packageManager.getApplicationLabel(activity.applicationInfo).toString()
        // The first step embeds the application label read from PackageManager, so this assertion
        // follows whatever label the test app has.
        assertEquals("1. 打开电池优化设置，找到“$label”", stepsRoot.findViewById<TextView>(R.id.tvStep1)!!.text.toString())
        stepsRoot.findViewById<TextView>(R.id.btnGo)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity pops the most recent intent the activity started.
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        // The go button also closes the step dialog.
        assertNull(activity.supportFragmentManager.findFragmentByTag("battery_guide_step_dialog"))

        // Back from the settings with both granted, the guide closes itself.
        power.setIgnoringBatteryOptimizations(activity.packageName, true)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The pause-to-resume round trip stands in for coming back from the settings screen; the
        // guide is expected to act only after it.
        controller.pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dismissed)
        // Once dismissed, the guide's fragment is gone from the manager.
        assertNull(activity.supportFragmentManager.findFragmentByTag("keepalive_guide"))
    }
}
