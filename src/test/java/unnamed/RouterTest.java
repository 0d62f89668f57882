/*
 * Checks the router, which the application has already set up before the test body runs. A
 * postcard built from a path starts the activity mapped to that path, carrying its extras, and a
 * path with no mapped screen starts nothing. A service is looked up by its interface, and that
 * lookup and navigating to the service's own path give back one shared instance. A path with a
 * single segment is refused when it is built.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.altemex.router.api.core.AutowiredServiceImpl;
import com.altemex.router.api.facade.service.AutowiredService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.junit.Rule;

/** The router the application starts: routes by path, missing routes, services by interface. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    @Rule public final AppIsolation isolation = new AppIsolation();

    @Test
    public void pathOpensItsActivityAndMissingRouteGivesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Router.initialized);

        RoutePostcard postcard = Router.build("/main/home");
        postcard.putString("key_data", "x");
        // Navigating to an activity returns null here, which is the first sign that nothing was
        // handed back to the caller.
        assertNull(RoutePostcard.navigateWithContext(postcard, app, 2));
        // The start only shows up once the main looper has run its queued work, so the looper is
        // idled before the started intent is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.at.welnonix.main.ui.main.MainHomeActivity", started.getComponent().getClassName());
        assertEquals("x", started.getStringExtra("key_data"));
        // Started from the application, not an activity: a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A path whose screen is not in the build: nothing opens.
        assertNull(RoutePostcard.navigateWithContext(Router.build("/mine/faq/nowhere"), app, 2));
        // Idling here as well makes sure that a start queued for the missing route would have
        // surfaced before the check for no activity.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serviceIsFoundByItsInterfaceAndMadeOnce() {
        Object service = Router.getService(AutowiredService.class);
        assertTrue(service instanceof AutowiredServiceImpl);
        // A second lookup giving the very same object shows that the service is made once and then
        // reused.
        assertSame(service, Router.getService(AutowiredService.class));
        // Navigating to the service's path with a null context yields that same cached instance,
        // not a started screen.
        assertSame(service, RoutePostcard.navigateWithContext(Router.build("/router/service/autowired"), null, 3));
    }

    @Test(expected = RouterException.class)
    public void pathWithoutGroupIsRefused() {
        // "/home" has only one segment, so building it is expected to throw RouterException.
        Router.build("/home");
    }
}
