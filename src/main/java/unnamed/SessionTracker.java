package unnamed;

import android.content.Context;

import com.at.skysdk.db.helper.DataConstruct;

/**
 * Whether the app's session is in front: screen off (unless locked first), lock and leaving the
 * app end it, and its records go up; screen on, unlock and a page start bring it back.
 */
public final class SessionTracker {
    public ReportUploader uploader;
    public String packageName;
    public boolean active;
    public boolean screenOff;
    public boolean locked;
    public boolean tracking;
    public boolean started;
    public ScreenReceiver screenReceiver;
    public NetworkReceiver networkReceiver;
    public UnlockReceiver unlockReceiver;

    public void onScreenOn(Context context) {
        if (active && screenOff) {
            screenOff = false;
            if (!locked) {
                onStateChanged(context, true);
            }
        }
    }

    /** In front: the active time restarts and uploads are planned; away: records are flushed and sent. */
    public void onStateChanged(Context context, boolean inFront) {
        if (inFront) {
            DataConstruct.activeTimeStart = System.currentTimeMillis();
            if (uploader.scheduler != null) {
                uploader.scheduler.schedule();
            }
        } else {
            DataConstruct.storeEvents();
            DataConstruct.storePage();
            uploader.upload();
        }
    }
}
