// Stand-in for go.Seq, the gomobile runtime (golang.org/x/mobile/bind) that ties the Java proxies
// of the Go VPN core to their Go objects. There is no Go heap in this process: the Go side of each
// proxy is kept by the core stand-in (stubs/server/java/welnonix), so reference tracking has
// nothing to keep alive.
package go;

public abstract class Seq {
    /** A Java object that stands for a Go object by its reference number. */
    public interface Proxy {
        int incRefnum();
    }

    private Seq() {}

    /** Loads the runtime; with no Go library there is nothing to load. */
    public static void touch() {}

    /** Counts one more Go-side reference to the proxy's object; nothing to count without Go. */
    public static void incGoRef(int refnum, Proxy proxy) {}

    /** Ties the Go object's life to the proxy; the proxy holds its own state here. */
    public static void trackGoRef(int refnum, Proxy proxy) {}
}
