// Stand-in for welnonix.libbox.Libbox, the package-level functions of the Go VPN core (gomobile
// binding). It keeps what the process setup hands over: the locale, the setup options (the core's
// base, working and temp folders, made on setup) and the file that takes the core's stderr.
package welnonix.libbox;

import java.io.File;
import java.io.FileOutputStream;

public abstract class Libbox {
    private static volatile String locale = "";
    private static volatile SetupOptions options;
    private static volatile File stderrFile;

    private Libbox() {}

    /** Loads the package; nothing to load without the Go library. */
    public static void touch() {}

    /** The language the core's messages use, "zh_CN" style. */
    public static void setLocale(String tag) { locale = tag; }

    /** Takes the paths the core works in and makes its working and temp folders. */
    public static void setup(SetupOptions setupOptions) throws Exception {
        new File(setupOptions.getWorkingPath()).mkdirs();
        new File(setupOptions.getTempPath()).mkdirs();
        options = setupOptions;
    }

    /** Sends the core's stderr to the file at path (created and emptied here). */
    public static void redirectStderr(String path) throws Exception {
        File file = new File(path);
        new FileOutputStream(file, false).close();
        stderrFile = file;
    }
}
