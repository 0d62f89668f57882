package unnamed;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Screen on and off for the session: off ends it (and notes a shown lock screen), on resumes it. */
public final class ScreenReceiver extends BroadcastReceiver {
    public static boolean DEBUG = false;
    public Context context;
    public SessionTracker tracker;

    @Override
    public void onReceive(Context c, Intent intent) {
        SessionTracker session = tracker;
        if (session == null) {
            return;
        }
        if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
            session.onScreenOn(context);
        } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction()) && session.active && !session.screenOff) {
            session.screenOff = true;
            KeyguardManager keyguard = (KeyguardManager) context.getSystemService("keyguard");
            boolean wasLocked = session.locked;
            session.locked = keyguard != null && keyguard.inKeyguardRestrictedInputMode();
            if (!wasLocked) {
                session.onStateChanged(context, false);
            }
        }
    }
}
