/*
 * Starts the main screen under Robolectric and checks its three tabs, the default fragment,
 * switching between tabs, an initial-tab extra, and the navigation tab being dropped when the
 * server turns navigation off. Switching hides the previous fragment and keeps it, so returning to
 * a tab brings back the same instance. The first test waits for the screen's readyState, which is
 * set by start-up work that needs a server reply.
 */
package com.at.welnonix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.at.welnonix.main.ui.main.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppContext;
import unnamed.InitializationCache;
import org.junit.Rule;
import unnamed.AppIsolation;

/** The program's start: the application is created, the main screen shows its tabs and switches. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeStartTest {
    @Rule public final AppIsolation isolation = new AppIsolation();

    @Test
    public void mainScreenStartsWithItsTabsAndSwitches() throws InterruptedException {
        assertSame(RuntimeEnvironment.getApplication(), AppContext.get());
        // setup() takes the activity through create, start and resume, so the tabs and first
        // fragment exist once it returns.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Idling the main looper runs the work the screen posted while starting.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The screen's start-up work asks the server for the version first (the application has
        // confirmed a host at start).
        long end = System.currentTimeMillis() + 10_000;
        // This polls for up to 10 seconds. Each pass sleeps so background network work can finish,
        // then idles the looper so its result reaches readyState. The deadline stops a screen that
        // never becomes ready from hanging the test; the assertion on readyState then fails
        // instead.
        while (!home.readyState.getValue() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, home.binding.tabNav.getVisibility());
        assertEquals(View.VISIBLE, home.binding.tabSpeed.getVisibility());
        assertEquals(View.VISIBLE, home.binding.tabMine.getVisibility());
        // With no extra and navigation on, the nav fragment is the first one shown.
        assertEquals("/nav/fragment", home.currentFragment.getTag());
        assertTrue(home.binding.tabNav.isSelected());
        assertTrue(home.readyState.getValue());

        home.binding.tabSpeed.performClick();
        Fragment nav = home.getSupportFragmentManager().findFragmentByTag("/nav/fragment");
        assertEquals("/speed/fragment", home.currentFragment.getTag());
        // The old fragment is hidden, not removed, which is why the lookup by tag still finds it.
        assertTrue(nav.isHidden());
        assertFalse(home.currentFragment.isHidden());
        assertTrue(home.binding.tabSpeed.isSelected());
        assertFalse(home.binding.tabNav.isSelected());

        // Back on a tab shown before: the same fragment comes back.
        home.binding.tabNav.performClick();
        // Returning to the nav tab reuses the hidden instance instead of creating a new one.
        assertSame(nav, home.currentFragment);
    }

    @Test
    public void initialTabExtraPicksTheFirstTab() {
        // With an extra value of 2, the mine fragment is shown at start instead of the nav one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainHomeActivity.class)
                .putExtra("extra_initial_tab", 2);
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class, intent).setup();
        assertEquals("/mine/fragment", controller.get().currentFragment.getTag());
    }

    @Test
    public void navTabIsDroppedWhenTheServerTurnsNavigationOff() {
        // The flow is set before the activity is built, so the screen reads false while it is
        // being created.
        InitializationCache.navigationEnabledFlow.setValue(false);
        try {
            MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
            assertEquals(View.GONE, home.binding.tabNav.getVisibility());
            assertEquals(View.GONE, home.binding.navContainer.getVisibility());
            // With nav gone, the speed fragment becomes the one shown at start.
            assertEquals("/speed/fragment", home.currentFragment.getTag());
        } finally {
            // The flow is restored to true so that later tests see navigation enabled.
            InitializationCache.navigationEnabledFlow.setValue(true);
        }
    }
}
