package unnamed;

/**
 * The configuration the core service starts with next, set by CoreManager.start.
 */
public final class AppGlobals {
    public static volatile ServiceConfig serviceConfig;
}
