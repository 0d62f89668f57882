package unnamed;

/**
 * The configuration the core service starts with next, set by CoreManager.start.
 */
public final class AppGlobals {
    public static volatile ServiceConfig serviceConfig;

    /** Throws IllegalArgumentException with message (its %s filled with value) when ok is false. */
    public static void checkArgument(long value, String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(String.format(message, value));
        }
    }
}
