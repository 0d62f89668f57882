package unnamed;

import android.util.Log;

/** Reports of misuse and unexpected states (members are added as their callers come in). */
public final class CoroutineErrors {
    private CoroutineErrors() {
    }

    /** Logs a misuse the caller recovers from. */
    public static void report(String message) {
        Log.e("CoroutineErrors", message);
    }

    /** A when/switch over a closed set met a value outside it. */
    public static void unreachable() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
