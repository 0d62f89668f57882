/*
 * Static helpers that raise an exception in place of a throw statement; each one throws and never
 * returns normally. Five of them throw NullPointerException with the given message, and the rest
 * cover illegal arguments and state, class casts, unsupported operations and wrapped causes.
 */
package unnamed;

/**
 * Throw helpers that the code calls in place of a {@code throw} statement: each one always throws.
 */
public final class Preconditions {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Preconditions() {
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwNpe(String message) {
        throw new NullPointerException(message);
    }

    public static void throwNull(String message) {
        throw new NullPointerException(message);
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    public static void failNull(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * The message is prefix, subject and suffix joined; e.g. subject 3, prefix "size " and suffix
     * " too big" give "size 3 too big".
     */
    public static void throwIllegalArgumentPair2(Object subject, String prefix, String suffix) {
        throw new IllegalArgumentException(prefix + subject + suffix);
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwUnsupportedMessage(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    /**
     * The message is the prefix followed by the subject's string form.
     */
    public static void throwIllegalStateWith(Object subject, String prefix) {
        throw new IllegalStateException(prefix + subject);
    }

    public static void throwRuntimeCause(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
