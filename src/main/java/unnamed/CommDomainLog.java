package unnamed;

import android.util.Log;

/**
 * The "[CommDomain]" trace lines of the network classes (CommDomain.logInfo/logWarning, whose
 * merged class does not build yet).
 */
public final class CommDomainLog {
    private CommDomainLog() {
    }

    public static void logInfo(String message) {
        Log.i("CommDomain", "[CommDomain] " + message);
    }
}
