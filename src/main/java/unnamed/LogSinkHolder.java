package unnamed;

/** The app's LogSink, when one is installed; null means logcat only. */
public final class LogSinkHolder {
    public static volatile LogSink sink;
}
