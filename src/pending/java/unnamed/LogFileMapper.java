package unnamed;

import java.io.File;

public final class LogFileMapper implements ActionHandler2 {

    public final int mode;
    public final LogFileType logType;

    public LogFileMapper(LogFileType logFileType, int i) {
        this.mode = i;
        this.logType = logFileType;
    }

    // Mode 0 tests whether a file name belongs to the log type; any other mode wraps the file.
    @Override
    public final Object apply(Object obj) {
        boolean z;
        switch (mode) {
            case 0:
                File file = (File) obj;
                String name = file.getName();

                LogFileType type = this.logType;

                // Branches follow the declaration order of LogFileType constants, so reordering or
                // inserting constants changes which name rule applies to which type.
                switch (type.ordinal()) {
                    case 0:
                        // "app_crash" names also start with "app_", so they are excluded here;
                        // otherwise a crash log would match both this branch and branch 2.
                        z = StringMatching.startsWith(name, "app_", false) && !StringMatching.startsWith(name, "app_crash", false) && (StringSuffixMatching.hasSuffix(name, ".log", false) || StringMatching.endsWith(name, ".bak", false));
                        break;
                    case 1:
                        z = StringMatching.startsWith(name, "api_", false) && (StringSuffixMatching.hasSuffix(name, ".log", false) || StringMatching.endsWith(name, ".bak", false));
                        break;
                    case 2:
                        z = StringMatching.startsWith(name, "app_crash", false) && (StringSuffixMatching.hasSuffix(name, ".log", false) || StringMatching.endsWith(name, ".bak", false));
                        break;
                    case 3:
                        // "stderr.log" is matched by exact name; it still passes the extension
                        // check because it ends in ".log".
                        z = (StringMatching.startsWith(name, "welnonix", false) || name.equals("stderr.log")) && (StringSuffixMatching.hasSuffix(name, ".log", false) || StringMatching.endsWith(name, ".bak", false));
                        break;
                    default:
                        CoroutineErrors.noWhenBranchMatched();
                        return null;
                }
                return (boolean) z;
            default:
                File file2 = (File) obj;
                LogFileType type2 = this.logType;
                return new LogFile(type2, file2);
        }
    }
}
