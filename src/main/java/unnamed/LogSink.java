package unnamed;

/** Where the VPN core's service writes its diagnostic lines besides logcat (level "I"/"W", tag, text). */
public interface LogSink {
    void log(String level, String tag, String message);
}
