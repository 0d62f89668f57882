package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The user unlocked the device: a session held by the lock screen comes back. */
public final class UnlockReceiver extends BroadcastReceiver {
    public static boolean DEBUG = false;
    public Context context;
    public SessionTracker tracker;

    @Override
    public void onReceive(Context c, Intent intent) {
        SessionTracker session = tracker;
        if (session != null && session.active && session.locked) {
            session.locked = false;
            session.onStateChanged(context, true);
        }
    }
}
