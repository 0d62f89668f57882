// Stand-in for welnonix.libbox.Libbox, the package-level functions of the Go VPN core (gomobile
// binding). It keeps what the process setup hands over: the locale and the setup options (the
// core's base, working and temp folders, made on setup); it makes the file for the core's stderr.
package welnonix.libbox;

import java.io.File;
import java.io.FileOutputStream;

public abstract class Libbox {
    private static volatile String locale = "";
    private static volatile SetupOptions options;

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

    /**
     * Sends the core's stderr to the file at path. A non-empty file of the previous run is kept as
     * path + ".old"; the new file starts empty.
     */
    public static void redirectStderr(String path) throws Exception {
        File file = new File(path);
        if (file.length() > 0) file.renameTo(new File(path + ".old"));
        new FileOutputStream(file, false).close();
    }
}
