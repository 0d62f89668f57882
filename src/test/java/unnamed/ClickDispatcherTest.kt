/*
 * Tests ClickDispatcher two ways. Through a real screen, its back button must finish the activity.
 * Directly, with a counting callback, two taps in quick succession must act once, while a tap 500
 * ms later acts again. Time moves only through idleFor on the main looper.
 */
package unnamed

import android.os.Looper
import android.view.View
import com.at.arknetprod2.R
import com.at.welnonix.nav.NavActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The merged click listener: a screen's back button through it, and its one-tap-at-a-time gate. */
@RunWith(RobolectricTestRunner::class)
class ClickDispatcherTest {
    @get:Rule val isolation = AppIsolation()

    @Test
    fun navScreenBackButtonClosesTheScreen() {
        // setup drives the activity through create, start and resume, so its views exist and take
        // clicks.
        val screen = Robolectric.buildActivity(NavActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btnBack)!!.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aQuickSecondTapActsOnceAndALaterOneActsAgain() {
        var taps = 0
        val listener = ClickDispatcher(HeaderMarker("影音") { taps++ })
        val view = View(RuntimeEnvironment.getApplication())
        // Moves the clock a second ahead before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        listener.onClick(view)
        listener.onClick(view)
        // The second tap, given with no time passing, is dropped by the gate.
        assertEquals(1, taps)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        listener.onClick(view)
        // This passes only if the gate's interval is 500 ms or less.
        assertEquals(2, taps)
    }
}
