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
    public static final AtomicReference<Handler> HANDLER = new AtomicReference<>(new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            ((UploadScheduler) message.obj).fire();
        }
        return true;
    }));
    public ReportUploader uploader;

    public void schedule() {
        Handler handler = HANDLER.get();
        handler.removeMessages(1);
        handler.sendMessageDelayed(handler.obtainMessage(1, this), INTERVAL_MS);
    }

    void fire() {
        DataConstruct.storeEvents();
        uploader.upload();
        schedule();
    }
}
