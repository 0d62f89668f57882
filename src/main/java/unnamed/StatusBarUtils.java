package unnamed;

import android.app.Activity;

import androidx.core.view.WindowInsetsControllerCompat;

/** Status bar icon colour of a screen. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** light = dark icons on a light status bar. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(light);
    }
}
