package unnamed;

/** The app's language and version as the statistics record them. */
public final class AppInfo {
    public static volatile String language = "";
    public static volatile String versionName = "";
    public static volatile String versionCode = "";

    private AppInfo() {
    }
}
