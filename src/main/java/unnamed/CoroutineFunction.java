package unnamed;

import android.util.Log;

/**
 * Objects switched by kind. Kind 13: the router's logger (tag "Router"); info and warn are
 * printed only while showLog is on, errors always.
 */
public final class CoroutineFunction {
    public final int kind;
    public volatile boolean showLog;

    public CoroutineFunction(int kind) {
        this.kind = kind;
    }

    public void info(String message) {
        if (showLog) {
            Log.i("Router", message);
        }
    }

    public void log(String message) {
        if (showLog) {
            Log.d("Router", message);
        }
    }

    public void warn(String message) {
        if (showLog) {
            Log.w("Router", message);
        }
    }

    public void error(String message) {
        Log.e("Router", message);
    }
}
