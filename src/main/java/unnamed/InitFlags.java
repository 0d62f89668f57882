package unnamed;

/** Start-up outcome flags: initFailed is set when the splash went on without a server. */
public final class InitFlags {
    public static volatile boolean initFailed;

    private InitFlags() {
    }
}
