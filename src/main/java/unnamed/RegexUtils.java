package unnamed;

/** Holds the switch ArkApplication turns off at start (members are added as their callers come in). */
public final class RegexUtils {
    public static volatile boolean enabled = true;

    private RegexUtils() {
    }
}
