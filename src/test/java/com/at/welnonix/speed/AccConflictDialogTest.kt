/*
 * Shows AccConflictDialog over a plain AppCompatActivity and checks what its settings button does.
 * With Application set in @Config, Robolectric uses a bare Application instead of the app's own.
 * The test registers a fragment result listener before the dialog is shown so it can catch the
 * dismissal.
 */
package com.at.welnonix.speed

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.at.arknetprod2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AccConflictDialog
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The dialog shown when another VPN runs on the device: "去设置" opens the system's VPN settings,
 * closes the dialog and reports the dismissal to the screen ("req_acc_conflict").
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccConflictDialogTest {
    @get:Rule val isolation = AppIsolation()

    @Test
    fun openSettingsGoesToVpnSettingsAndReportsDismissal() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var dismissed = false
        // Registered with the activity as lifecycle owner; the result is delivered once the looper
        // idles after the click.
        activity.supportFragmentManager.setFragmentResultListener("req_acc_conflict", activity) { _, result ->
            dismissed = result.getBoolean("dismissed")
        }
        val dialog = AccConflictDialog()
        dialog.show(activity.supportFragmentManager, "acc_conflict_dialog")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.dialog!!.isShowing)

        dialog.dialog!!.findViewById<android.view.View>(R.id.btnOpenSettings)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The settings screen is started through the application, so the intent is read from the
        // application's shadow.
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        assertTrue(dismissed)
    }
}
