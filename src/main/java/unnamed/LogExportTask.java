/*
 * Runs one of two jobs, chosen by variant. Variant 0 copies the log files from the internal
 * app_logs folder into an app_logs folder under external files. It then posts a toast on the main
 * thread saying there was nothing to export, where the files went, or that copying failed. Any
 * other variant creates, connects and stores a shared CoreConnection, unless KeepaliveManager
 * already holds one.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.at.arknetprod2.R;

import java.io.File;

public final class LogExportTask implements Runnable {
    /**
     * 0 selects the log export; every other value selects the keepalive connection.
     */
    public final int variant;
    public final Context context;

    public LogExportTask(Context context, int i) {
        this.variant = i;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                Context context = this.context;
                File[] files = new File(context.getFilesDir(), "app_logs").listFiles(LogFileFilter.LOG_FILE);
                // listFiles returns null when the folder does not exist or cannot be read, and
                // that case is treated as having no logs.
                if (files == null) {
                    files = new File[0];
                }
                if (files.length == 0) {
                    String string = context.getString(R.string.mine_app_log_export_empty);
                    string.getClass();
                    new Handler(Looper.getMainLooper()).post(() -> ContinuationUtils.showToast(string));
                } else {
                    File exportDir = new File(context.getExternalFilesDir("app_logs_export"), "app_logs");
                    exportDir.mkdirs();
                    // Clear out files left over from an earlier export
                    File[] oldFiles = exportDir.listFiles(LogFileFilter.FILE_ONLY);
                    if (oldFiles != null) {
                        for (File oldFile : oldFiles) {
                            try {
                                oldFile.delete();
                            } catch (Throwable throwable) {
                            }
                        }
                    }
                    // Counts successful copies. A failure on one file is swallowed and the loop
                    // moves on, so 3 logs with 1 failure still report done.
                    int copied = 0;
                    for (int i = 0; i < files.length; ++i) {
                        File file = files[i];
                        try {
                            file.getClass();
                            // Overwrite is true, so a file with the same name is replaced; 8192 is
                            // the copy buffer size in bytes.
                            kotlin.io.FilesKt.copyTo(file, new File(exportDir, file.getName()), true, 8192);
                            ++copied;
                        } catch (Throwable throwable) {
                        }
                    }
                    String string;
                    // Failure is reported only when not a single file was copied.
                    if (copied > 0) {
                        string = context.getString(R.string.mine_app_log_export_done, exportDir.getAbsolutePath());
                    } else {
                        string = context.getString(R.string.mine_app_log_export_failed, "copy failed");
                    }
                    string.getClass();
                    // Toasts are posted to the main looper, so they show on the UI thread
                    // whichever thread runs this task.
                    new Handler(Looper.getMainLooper()).post(() -> ContinuationUtils.showToast(string));
                }
                return;
            }
            default:
                // Returns early when a service is already stored, so repeated runs keep the first
                // connection.
                if (KeepaliveManager.keepaliveService != null) return;
                CoreConnection coroutineJob2 = CoreConnection.instance;
                Context context = this.context;
                context.getClass();
                // A listener with no page: it ignores the state and the alerts, as CoreManager's.
                KernelLogListener pairSignature = new KernelLogListener() {};
                coroutineJob2 = new CoreConnection(context, pairSignature);
                // connect() is called before the connection is published in
                // KeepaliveManager.keepaliveService.
                coroutineJob2.connect();
                KeepaliveManager.keepaliveService = coroutineJob2;
                return;
        }
    }
}
