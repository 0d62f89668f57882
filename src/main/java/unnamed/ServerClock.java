package unnamed;

/**
 * Offset between the server's clock (from a reply's Date header) and this device's clock, so
 * that the content-security time stays within the server's window.
 */
public final class ServerClock {
    public static final ServerClock INSTANCE = new ServerClock();
    /** Date headers carry whole seconds: smaller differences are no drift. */
    private static final long TOLERANCE_MILLIS = 2000L;
    private volatile long offset;

    public long offsetMillis() {
        return offset;
    }

    /** Takes the server time of a reply; returns true when the stored offset changed. */
    public boolean checkDrift(long serverMillis, long localMillis) {
        if (serverMillis <= 0L) {
            return false;
        }
        long observed = serverMillis - localMillis;
        if (Math.abs(observed - offset) < TOLERANCE_MILLIS) {
            return false;
        }
        offset = Math.abs(observed) < TOLERANCE_MILLIS ? 0L : observed;
        return true;
    }
}
