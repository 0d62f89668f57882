// Stand-in for welnonix.libbox.ConnectionOwner of the Go VPN core (gomobile binding): who owns a
// connection, as the app's platform helpers answer it.
package welnonix.libbox;

public final class ConnectionOwner {
    private int userId;
    private String userName = "";
    private StringIterator androidPackageNames;

    public void setUserId(int v) { userId = v; }
    public void setUserName(String v) { userName = v; }
    public void setAndroidPackageNames(StringIterator v) { androidPackageNames = v; }
}
