package unnamed;

import android.util.Log;

/**
 * The app's log switches and start-up values: whether logs go to the console and to files, the
 * API base URL(s) the app starts with, and the analytics report id. ArkApplication sets them as it
 * starts.
 */
public final class AppLog {
    private static final String TAG = "AppLog";

    public static boolean debug;
    public static boolean consoleEnabled;
    public static boolean fileLogEnabled;
    public static String baseUrl = "";
    public static String[] baseUrls = new String[0];
    public static String reportId = "";

    private AppLog() {
    }

    public static void log(String tag, String message) {
        if (consoleEnabled) {
            Log.i(tag, message);
        }
    }

    public static void d(String message) {
        if (consoleEnabled || debug) {
            Log.d(TAG, message);
        }
    }

    /** Logs message followed by detail, with the error's stack trace when there is one. */
    public static void warn(String message, Object detail, Throwable error) {
        if (consoleEnabled) {
            Log.w(TAG, message + detail, error);
        }
    }
}
