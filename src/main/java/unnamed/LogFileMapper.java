/*
 * Acts as a one-argument Kotlin function over a File, with behaviour fixed by mode at
 * construction. Mode 0 returns a Boolean saying whether the file's name matches the naming pattern
 * of the configured log source. Any other mode pairs the file with that source in a new
 * LogFileEntry. Both branches cast the argument to File, so other input fails with
 * ClassCastException.
 */
package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class LogFileMapper implements Function1 {

    public final int mode;
    public final LogSource logType;

    public LogFileMapper(LogSource logFileType, int i) {
        this.mode = i;
        this.logType = logFileType;
    }

    // Mode 0 tests whether a file name belongs to the log type; any other mode wraps the file.
    @Override
    public final Object invoke(Object obj) {
        boolean z;
        switch (mode) {
            case 0:
                File file = (File) obj;
                String name = file.getName();

                LogSource type = this.logType;

                // Dispatches on the constant's declaration position, so reordering LogSource
                // changes which pattern each source gets; every prefix and suffix test here is
                // case-sensitive.
                switch (type.ordinal()) {
                    case 0:
                        // Names starting with app_crash are excluded because case 2 claims them:
                        // app_crash1.log fails here and passes case 2, while app_main.bak passes
                        // here.
                        z = StringsKt.startsWith(name, "app_", false) && !StringsKt.startsWith(name, "app_crash", false) && (StringsKt.endsWith(name, ".log", false) || StringsKt.endsWith(name, ".bak", false));
                        break;
                    case 1:
                        z = StringsKt.startsWith(name, "api_", false) && (StringsKt.endsWith(name, ".log", false) || StringsKt.endsWith(name, ".bak", false));
                        break;
                    case 2:
                        z = StringsKt.startsWith(name, "app_crash", false) && (StringsKt.endsWith(name, ".log", false) || StringsKt.endsWith(name, ".bak", false));
                        break;
                    case 3:
                        // stderr.log is matched by exact name as well as by prefix, and it then
                        // passes the suffix test because it ends in .log.
                        z = (StringsKt.startsWith(name, "welnonix", false) || name.equals("stderr.log")) && (StringsKt.endsWith(name, ".log", false) || StringsKt.endsWith(name, ".bak", false));
                        break;
                    default:
                        CoroutineErrors.unreachable();
                        return null;
                }
                return (boolean) z;
            default:
                File file2 = (File) obj;
                LogSource type2 = this.logType;
                return new LogFileEntry(file2, type2);
        }
    }
}
