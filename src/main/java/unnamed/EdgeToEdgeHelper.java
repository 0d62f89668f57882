package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Window and text helpers for edge-to-edge drawing (Android 15 draws edge to edge by default). */
public final class EdgeToEdgeHelper {
    private EdgeToEdgeHelper() {
    }

    /**
     * Android 15 makes a text field at least as tall as its locale's preferred line height; the
     * app's fields size themselves, so the minimum is not applied.
     */
    public static void configure(TextView view) {
        view.setLocalePreferredLineHeightForMinimumUsed(false);
    }

    /** Lets the content draw under a transparent status bar; darkIcons asks for dark status bar icons. */
    public static void setTransparentStatusBar(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        new WindowInsetsControllerCompat(window, decor).setAppearanceLightStatusBars(darkIcons);
    }
    /** Dark status bar icons (light bar) when light is true. */
    public static void setLightStatusBar(android.app.Activity activity, boolean light) {
        android.view.Window window = activity.getWindow();
        new androidx.core.view.WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
