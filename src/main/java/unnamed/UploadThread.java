package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/** The statistics worker: uploads run here, one after another, off the main thread. */
public final class UploadThread extends HandlerThread {
    public final ReportUploader uploader;
    private Handler handler;

    public UploadThread(ReportUploader uploader) {
        super("TcStatUpload");
        this.uploader = uploader;
    }

    public synchronized void post(Runnable task) {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        handler.post(task);
    }
}
