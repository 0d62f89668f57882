package unnamed;

import android.app.Activity;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Start-up state shared by the splash and the app (members are added as their callers come in). */
public final class CoroutineBuilders {
    /** Set once the splash has finished initialization in this process (SplashAdController). */
    public static volatile boolean alreadyInitialized;

    private CoroutineBuilders() {
    }

    /** Draws the activity under the system bars and hides them (or shows them again). */
    public static void setFullscreen(Activity activity, boolean fullscreen) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), !fullscreen);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        if (fullscreen) {
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }
}
