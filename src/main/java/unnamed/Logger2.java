package unnamed;

import android.util.Log;

/** The app's plain logger (tag "Logger"). */
public final class Logger2 {
    private Logger2() {
    }

    public static void log(String message) {
        Log.i("Logger", message);
    }

    /** A value outside the known cases of a switch (a mode with no core key). */
    public static void logUnknown() {
        Log.w("Logger", "unknown case");
    }

    public static void error(String message) {
        Log.e("Logger", message);
    }
}
