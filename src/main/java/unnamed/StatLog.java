package unnamed;

import android.util.Log;

import com.at.skysdk.constants.StaticsConfig;

/** The statistics' own log lines, written only in debug. */
public final class StatLog {
    private StatLog() {
    }

    public static void log(String tag, String message) {
        if (StaticsConfig.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void trace(String message) {
        log("StatTrace", message);
    }
}
