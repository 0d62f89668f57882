/*
 * File filter whose rule is picked by an integer id. Id 0 accepts regular files, ids 1 to 3 accept
 * regular files ending in ".log", and id 4 accepts anything that is not a directory. Id 5 and
 * every other id accept regular files whose names start with "api_" and end with ".log". The
 * static block only creates shared instances for ids 0 to 3, so the other rules need a new
 * instance built with their id.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class LogFileFilter implements FileFilter {
    public static final LogFileFilter FILE_ONLY;
    public static final LogFileFilter LOG_FILE;
    public static final LogFileFilter LOG_FILE_ALT;
    public static final LogFileFilter LOG_FILE_EXTRA;
    public final int classId;

    public LogFileFilter(int i) {
        this.classId = i;
    }

    static {
        // The four shared instances are built once at class load and can be reused from any
        // thread, since each holds only its final id.
        LogFileFilter logFileFilter = new LogFileFilter(0);
        FILE_ONLY = logFileFilter;
        LogFileFilter logFileFilter2 = new LogFileFilter(1);
        LOG_FILE = logFileFilter2;
        LogFileFilter logFileFilter3 = new LogFileFilter(2);
        LOG_FILE_ALT = logFileFilter3;
        LogFileFilter logFileFilter4 = new LogFileFilter(3);
        LOG_FILE_EXTRA = logFileFilter4;
    }

    @Override
    public final boolean accept(File file) {
        // Ids 1, 2 and 3 apply the same rule: a regular file whose name ends with
        // ".log".
        switch (this.classId) {
            case 0:
                return file.isFile();
            case 1:
                if (file.isFile()) {
                    String name = file.getName();
                    // The false argument makes the suffix test case-sensitive, so "app.log" passes
                    // while "app.LOG" and "app.log.1" are rejected.
                    if (kotlin.text.StringsKt.endsWith(name, ".log", false)) {
                        return true;
                    }
                }
                return false;
            case 2:
                if (file.isFile()) {
                    String name2 = file.getName();
                    if (kotlin.text.StringsKt.endsWith(name2, ".log", false)) {
                        return true;
                    }
                }
                return false;
            case 3:
                if (file.isFile()) {
                    String name3 = file.getName();
                    if (kotlin.text.StringsKt.endsWith(name3, ".log", false)) {
                        return true;
                    }
                }
                return false;
            case 4:
                // Unlike isFile, this also accepts paths that do not exist, because isDirectory
                // returns false for them.
                return !file.isDirectory();
            case 5:
                if (file.isFile()) {
                    String name4 = file.getName();
                    // Both checks are case-sensitive: "api_sync.log" passes, while "API_sync.log",
                    // "api_sync.txt" and a directory named "api_x.log" fail.
                    if (kotlin.text.StringsKt.startsWith(name4, "api_", false) && kotlin.text.StringsKt.endsWith(file.getName(), ".log", false)) {
                        return true;
                    }
                }
                return false;
            default:
                // Negative ids and ids above 5 fall here and get the same "api_" rule as id 5.
                if (file.isFile()) {
                    String name5 = file.getName();
                    if (kotlin.text.StringsKt.startsWith(name5, "api_", false) && kotlin.text.StringsKt.endsWith(file.getName(), ".log", false)) {
                        return true;
                    }
                }
                return false;
        }
    }
}
