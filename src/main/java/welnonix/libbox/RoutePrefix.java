/*
 * Wraps a native route-prefix object behind the refnum handle, and reads its text form, prefix
 * length, address and mask through native calls. toString hands back the same text that string()
 * returns.
 */
package welnonix.libbox;

import go.Seq;

public final class RoutePrefix implements Seq.Proxy {
    static {
        // Calling Libbox.touch makes the Libbox class initialize before any native method here can
        // run.
        Libbox.touch();
    }
    public final int refnum;

    @Override public final int incRefnum() {
        // Adds a native-side reference before the refnum is handed across the boundary.
        Seq.incGoRef(refnum, RoutePrefix.this);
        return refnum;
    }
    
    public RoutePrefix() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    public RoutePrefix(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public native String string();
    public native int prefix();
    public native String address();
    public native String mask();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof RoutePrefix)) {
            return false;
        }
        RoutePrefix that = (RoutePrefix)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        return string();
    }
}
