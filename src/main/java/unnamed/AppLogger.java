package unnamed;

import android.util.Log;
import android.view.View;

/**
 * Small view helpers the title bar's layout uses, and the app log (tag "Ark"); members are added as
 * their callers come in.
 */
public final class AppLogger {
    private AppLogger() {
    }

    /** The bottom of a view laid out from top: top plus its measured height. */
    public static int measuredBottom(View view, int top) {
        return view.getMeasuredHeight() + top;
    }

    /** The right edge of a view laid out from left: left plus its measured width. */
    public static int measuredRight(View view, int left) {
        return view.getMeasuredWidth() + left;
    }

    public static void log(String msg, Throwable error) {
        Log.i(TAG, msg, error);
    }

    public static void log(String msg, String detail, Throwable error) {
        Log.i(TAG, msg + detail, error);
    }

    public static void warn(String msg, Throwable error) {
        Log.w(TAG, msg, error);
    }

    public static void warn(String msg, String detail, Throwable error) {
        Log.w(TAG, msg + detail, error);
    }

    public static void error(String msg, Throwable error) {
        Log.e(TAG, msg, error);
    }

    public static void error(String msg, String detail, Throwable error) {
        Log.e(TAG, msg + detail, error);
    }

    private static final String TAG = "Ark";

    /** A number and its unit as one string (CommonUtils.formatDuration): sb, then value, then suffix. */
    public static String appendValue(StringBuilder sb, long value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
