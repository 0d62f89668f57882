package unnamed;

import android.os.SystemClock;

/** Lets one click through per interval, so a quick double tap acts once. */
public final class ClickGuard {
    private static final long INTERVAL_MS = 500L;
    private long lastClick = -INTERVAL_MS;

    public boolean allowClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
