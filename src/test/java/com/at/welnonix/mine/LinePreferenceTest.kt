/*
 * Checks LinePreferenceActivity together with PrefsHolder. A tapped row writes its number under
 * line_preference, and a newly built screen marks that row selected. A value in the older
 * mine_settings file is moved in once, and the old file is emptied.
 */
package com.at.welnonix.mine

import android.content.Context
import com.at.arknetprod2.R
import com.at.welnonix.mine.ui.settings.LinePreferenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LinePreferenceBinding
import unnamed.PrefsHolder
import org.junit.Rule
import unnamed.AppIsolation

/** The line preference: the chosen row is stored for the speed code and shown checked again. */
@RunWith(RobolectricTestRunner::class)
class LinePreferenceTest {
    @get:Rule val isolation = AppIsolation()

    @Test
    fun choosingARowStoresItAndTheScreenShowsItAgain() {
        val screen = Robolectric.buildActivity(LinePreferenceActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.itemLastRegion)!!.performClick()

        // The last-region row is stored as 2.
        assertEquals(2, PrefsHolder.prefs().getInt("line_preference", 0))
        // A second, separately built screen shows that the choice is read back from storage.
        val again = Robolectric.buildActivity(LinePreferenceActivity::class.java).setup().get().binding as LinePreferenceBinding
        assertTrue(again.lastRegion.isSelected)
        assertFalse(again.bestLine.isSelected)
    }

    @Test
    fun theOldSettingsFileIsMovedOnce() {
        // Clearing the migrated flag makes the next screen run the move.
        PrefsHolder.prefs().putBoolean("line_preference.migrated", false)
        RuntimeEnvironment.getApplication().getSharedPreferences("mine_settings", Context.MODE_PRIVATE)
            .edit().putInt("line_preference", 1).commit()

        val binding = Robolectric.buildActivity(LinePreferenceActivity::class.java).setup().get().binding as LinePreferenceBinding

        // The 1 comes from the old file and shows on screen as the last-IP row.
        assertEquals(1, PrefsHolder.prefs().getInt("line_preference", 0))
        assertTrue(binding.lastIp.isSelected)
        // The old file is emptied, not just left unread.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("mine_settings", Context.MODE_PRIVATE).all.isEmpty())
    }
}
