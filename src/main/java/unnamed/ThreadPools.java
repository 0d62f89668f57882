package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared counters and the hand-over of HTTP log lines to the file-log thread
 * (FileWriteConfig.executor), which appends them to filesDir/app_logs/api_*.log.
 */
public final class ThreadPools {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /** Numbers the logged requests, so a request line and its reply line share one number. */
    public static final AtomicLong requestCounter = new AtomicLong();
    /** Counts the records handed to the writer. */
    public static final AtomicLong sequence = new AtomicLong();
    /** Held while a record is appended, so appends never interleave. */
    public static final Object fileLock = new Object();

    private ThreadPools() {
    }

    /** The tag each HTTP log line starts with. */
    public static String tag() {
        return FileWriteConfig.tag;
    }

    /** Queues one record for the api log; nothing happens while file logging is off. */
    public static void record(String content) {
        if (!FileWriteConfig.enabled || FileWriteConfig.directory == null || content == null) {
            return;
        }
        final java.io.File directory = FileWriteConfig.directory;
        // MultiTaskRunnable2 case 6 appends under one lock and drops any failure.
        FileWriteConfig.executor.execute(new MultiTaskRunnable2(6, directory, content));
    }
}
