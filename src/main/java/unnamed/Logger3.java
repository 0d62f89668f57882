/*
 * Sends lines to logcat through Log, each call gated by the volatile enabled flag. log, info and c
 * write at info level under the shared tag, and error writes at error level. e, i, d and w take
 * their own tag instead.
 */
package unnamed;

import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app's console log with one tag (ArkApplication sets "WelnoNix" and turns it off).
 */
public final class Logger3 {
    /**
     * A lazy holder of an instance; every method is static, so the instance holds no state.
     */
    public static final Lazy instance = LazyKt.lazy(Logger3::new);
    public static volatile boolean enabled = true;
    public static volatile String tag = "Ark";

    private Logger3() {
    }

    public static void log(String message, Throwable error) {
        if (enabled) {
            Log.i(tag, message, error);
        }
    }

    public static void info(String message, Throwable error) {
        log(message, error);
    }

    public static void error(String message, Throwable error) {
        if (enabled) {
            Log.e(tag, message, error);
        }
    }

    public static void c(String message) {
        // Passes no throwable, so Log.i prints the message alone.
        log(message, null);
    }

    /** Tagged lines (the routing rules store's): error, info and debug. */
    public static void e(String tag, String message) {
        // The tag parameter hides the static tag field here and in i, d and w.
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }
}
