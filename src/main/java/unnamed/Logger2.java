package unnamed;

import android.util.Log;

/** The app's plain logger (tag "Logger"). */
public final class Logger2 {
    private Logger2() {
    }

    public static void log(String message) {
        Log.i("Logger", message);
    }

    public static void error(String message) {
        Log.e("Logger", message);
    }
}
