package unnamed;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Settings of the file log: on or off, the folder (filesDir/app_logs, set by ArkApplication), how
 * long files are kept and how large they may grow, and the one thread all file writes run on.
 */
public final class FileWriteConfig {
    public static volatile boolean enabled;
    public static volatile File directory;
    public static volatile int retentionDays = 30;
    public static volatile long maxFileBytes = 1048576L;
    public static volatile long maxTotalBytes = 50L * 1024L * 1024L;
    public static volatile String tag = "WelnoNix";
    /** One thread, so writes to the log files never interleave. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "app-log-writer");
        thread.setDaemon(true);
        return thread;
    });

    private FileWriteConfig() {
    }
}
