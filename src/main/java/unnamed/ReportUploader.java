package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.at.skysdk.bean.body.DataBlock;
import com.at.skysdk.constants.NetConfig;
import com.at.skysdk.constants.StaticsConfig;
import com.at.skysdk.db.helper.StaticsAgent;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The statistics manager: the page configuration, the upload worker and its schedule, and the
 * report of one block of stored records (MultiModeHandler's report mode, here until that merged
 * handler compiles).
 */
public final class ReportUploader {
    public static final String TAG = "TcStatfacr";
    public static volatile SessionTracker sessionTracker;
    public final Context context;
    public UploadThread worker;
    public UploadScheduler scheduler;
    /** Full class name of a screen to its page id; screens not listed make no page records. */
    public Map pageMap = new HashMap();

    public ReportUploader(Context context) {
        this.context = context;
    }

    /** The page configuration (assets/statistics/page_config.json): "{}" when there is none. */
    public String loadPageConfig() {
        try (InputStream in = context.getAssets().open("statistics/page_config.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "{}";
        }
    }

    /** Takes the pending records as one block and reports it on the worker thread. */
    public void upload() {
        UploadThread thread = this.worker;
        if (thread != null) {
            thread.post(() -> report(StaticsAgent.getDataBlock()));
        }
    }

    /** Reporting was turned on for a confirmed host (StatReporter.start): what waits goes now. */
    public void start() {
        upload();
        if (scheduler != null) {
            scheduler.schedule();
        }
    }

    /** A configured page came to the front: the periodic upload is planned again. */
    public void onPageStart() {
        if (scheduler != null) {
            scheduler.schedule();
        }
    }

    /**
     * An empty block, no network or reporting off hand the records back for a later upload; with
     * the events host set they go to AptabaseTracker.
     */
    void report(DataBlock dataBlock) {
        StatLog.log("pl3", "TcStatfacr >> report");
        if (dataBlock.getAppActions().isEmpty() && dataBlock.getEvent().isEmpty() && dataBlock.getPage().isEmpty()
                && dataBlock.getExceptionInfos().isEmpty() && dataBlock.getRegisterInfos().isEmpty()) {
            StaticsAgent.rollBack(dataBlock.getNoteIds());
            return;
        }
        TrackerCallback tcUpLoadManager;
        synchronized (TrackerCallback.class) {
            if (TrackerCallback.instance == null) {
                TrackerCallback.instance = new TrackerCallback(context, 0);
            }
            tcUpLoadManager = TrackerCallback.instance;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ((Context) tcUpLoadManager.context).getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            StaticsAgent.rollBack(dataBlock.getNoteIds());
            return;
        }
        ((AtomicReference) tcUpLoadManager.state).set(tcUpLoadManager.tracker);
        AptabaseTracker aptabaseTracker = (AptabaseTracker) tcUpLoadManager.tracker;
        if (!StaticsConfig.OPEN_REPORT) {
            StaticsAgent.rollBack(dataBlock.getNoteIds());
        } else if (NetConfig.USE_APTABASE_UPLOAD) {
            aptabaseTracker.sendEvents(dataBlock);
        } else {
            // The legacy report (Data-Head header, POST to the report base URL) waits with
            // MultiModeHandler; the records stay for the events host.
            StatLog.log("dl3", "legacy report not built, records kept");
            aptabaseTracker.rollBackEvents(dataBlock);
        }
    }
}
