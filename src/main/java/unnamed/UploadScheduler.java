package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.at.skysdk.db.helper.DataConstruct;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The periodic upload while a page is shown: message 1 on the main looper, every minute; pausing a
 * screen (StatInterface.stopSchedule2) removes it.
 */
public final class UploadScheduler {
    public static final long INTERVAL_MS = 60_000L;
    /** The main looper's handler for message 1; made again when the main looper is a new one. */
    public static final AtomicReference<Handler> HANDLER = new AtomicReference<>();
    public ReportUploader uploader;

    public UploadScheduler() {
        handler();
    }

    static Handler handler() {
        Handler handler = HANDLER.get();
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper(), message -> {
                if (message.what == 1) {
                    ((UploadScheduler) message.obj).fire();
                }
                return true;
            });
            HANDLER.set(handler);
        }
        return handler;
    }

    public void schedule() {
        Handler handler = handler();
        handler.removeMessages(1);
        handler.sendMessageDelayed(handler.obtainMessage(1, this), INTERVAL_MS);
    }

    void fire() {
        DataConstruct.storeEvents();
        uploader.upload();
        schedule();
    }
}
