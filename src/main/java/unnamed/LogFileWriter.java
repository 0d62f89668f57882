/*
 * Appends text to a rolling set of log files in one directory, then trims the directory by total
 * size. appendLog picks the existing file whose name compares greatest. It starts a new
 * timestamp-named file when there is no such file or when that file has reached maxBytesPerFile.
 * It then writes the text as UTF-8 and deletes files from the end of a sorted list until the total
 * is within the cap. The shared date formatter is the only state kept across calls.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class LogFileWriter {
    public static final SimpleDateFormat logNameFormat = new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.US);

    public static void appendLog(File logDir, long maxBytesPerFile, String text) throws IOException {
        logDir.mkdirs();
        // Forces a trailing newline so each appended entry ends its own line.
        if (!kotlin.text.StringsKt.endsWith(text, "\n", false)) {
            text = text + '\n';
        }
        File[] existing = logDir.listFiles(new LogFileFilter(5));
        File last = null;
        if (existing != null && existing.length != 0) {
            File maxItem = existing[0];
            int lastIdx = existing.length - 1;
            if (lastIdx != 0) {
                String maxName = maxItem.getName();
                int i = 1;
                if (1 <= lastIdx) {
                    while (true) {
                        File candidate = existing[i];
                        String name = candidate.getName();
                        // Plain string comparison of names; on a tie the earlier file in the
                        // listing is kept.
                        if (((Comparable) maxName).compareTo(name) < 0) {
                            maxItem = candidate;
                            maxName = name;
                        }
                        if (i == lastIdx) {
                            break;
                        }
                        i++;
                    }
                }
            }
            last = maxItem;
        }
        if (last == null || last.length() >= maxBytesPerFile) {
            SimpleDateFormat simpleDateFormat = logNameFormat;
            String format;
            // SimpleDateFormat is not thread-safe, so every use of the shared instance holds its
            // lock.
            synchronized (simpleDateFormat) {
                format = simpleDateFormat.format(new Date());
            }
            last = new File(logDir, ApiServiceExt.formatName("api_", format, ".log"));
            // Two rollovers in the same second would land on the same full file, so a
            // System.nanoTime suffix makes the new name distinct.
            if (last.exists() && last.length() >= maxBytesPerFile) {
                last = new File(logDir, "api_" + format + '_' + System.nanoTime() + ".log");
            }
        }
        kotlin.io.FilesKt.appendText(last, text, kotlin.text.Charsets.UTF_8);
        File[] files = logDir.listFiles(new LogFileFilter(6));
        if (files != null) {
            List sortedFiles = kotlin.collections.ArraysKt.sortedWith(files, new KindComparator(25));
            long totalSize = 0;
            Iterator iterator = sortedFiles.iterator();
            while (iterator.hasNext()) {
                totalSize += ((File) iterator.next()).length();
            }
            // Delete files until the directory is within 20 MiB
            for (Object obj : kotlin.collections.CollectionsKt.reversed(sortedFiles)) {
                if (totalSize <= 20971520) {
                    return;
                }
                long size = ((File) obj).length();
                // Only a successful delete lowers the running total; a failed one leaves it
                // unchanged and the loop moves on to the next file.
                if (((File) obj).delete()) {
                    totalSize -= size;
                }
            }
        }
    }
}
