package unnamed;

import android.content.Context;

/** The statistics of the app, one per process: its ReportUploader (StatInterface's manager). */
public final class StatRegistry {
    private static StatRegistry instance;
    public final ReportUploader uploader;

    private StatRegistry(Context context) {
        this.uploader = new ReportUploader(context);
    }

    public static synchronized StatRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new StatRegistry(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
