/*
 * Opens IconMaskActivity, taps the BLUE row and checks three results of that one choice. The
 * package manager enables the blue launcher component, PrefsHolder stores its class name, and the
 * adapter marks BLUE as selected.
 */
package com.at.welnonix.mine

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import com.at.welnonix.mine.ui.iconmask.IconMaskActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppIsolation
import unnamed.IconAdapter
import unnamed.IconMaskBinding
import unnamed.IconMaskType
import unnamed.PrefsHolder

/** The icon style screen: a tapped style becomes the enabled launcher entry and the checked row. */
@RunWith(RobolectricTestRunner::class)
class IconMaskTest {
    @get:Rule val isolation = AppIsolation()

    @Test
    fun aTappedStyleBecomesTheLauncherEntry() {
        val screen = Robolectric.buildActivity(IconMaskActivity::class.java).setup().get()
        val list = (screen.binding as IconMaskBinding).rvIcons
        // The list is measured and laid out by hand at 1080 by 1920 so that its view holders
        // exist; without this, findViewHolderForAdapterPosition returns null before the tap.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The position is taken from IconMaskType.ALL, so the rows must follow the order of that
        // list.
        list.findViewHolderForAdapterPosition(IconMaskType.ALL.indexOf(IconMaskType.BLUE))!!.itemView.performClick()
        // Runs the work the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val blue = ComponentName(screen, "com.at.welnonix.app.LauncherBlue")
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, screen.packageManager.getComponentEnabledSetting(blue))
        assertEquals(blue.className, PrefsHolder.getPrefs().getString("app_icon_settings.current_launcher_alias", ""))
        assertEquals(IconMaskType.BLUE, (list.adapter as IconAdapter).selected)
    }
}
