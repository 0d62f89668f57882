// Stand-in for welnonix.libbox.SetupOptions of the Go VPN core (gomobile binding of the core's
// setup options): the paths and switches CoreManager.setup hands to Libbox.setup.
package welnonix.libbox;

public final class SetupOptions {
    private String basePath = "";
    private String workingPath = "";
    private String tempPath = "";
    private boolean fixAndroidStack;
    private long logMaxLines;

    public void setBasePath(String v) { basePath = v; }
    public String getWorkingPath() { return workingPath; }
    public void setWorkingPath(String v) { workingPath = v; }
    public String getTempPath() { return tempPath; }
    public void setTempPath(String v) { tempPath = v; }
    public void setFixAndroidStack(boolean v) { fixAndroidStack = v; }
    public void setLogMaxLines(long v) { logMaxLines = v; }
}
