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

    /** Logs a value the caller passed that cannot be used; the caller keeps its previous value. */
    public static void reportInvalidArgument(String message) {
        Log.e("CoroutineErrors", message);
    }

    /** Logs a call made in the wrong order; the caller returns without doing its work. */
    public static void reportError(String message) {
        Log.e("CoroutineErrors", message);
    }

    /** An argument the call cannot start with: throws IllegalArgumentException. */
    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Logs data that lacks a part the caller needs; the caller then returns null. */
    public static void warn(String message) {
        Log.w("CoroutineErrors", message);
    }

    /** A state the call requires does not hold: throws IllegalStateException. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
