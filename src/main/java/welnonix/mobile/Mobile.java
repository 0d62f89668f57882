/*
 * Initializes the package bindings and offers newMobileBox, which builds a Box from a Config and a
 * PlatformInterface. It also holds a proxy for native-side log callbacks.
 */
package welnonix.mobile;

import welnonix.libbox.PlatformInterface;

import go.Seq;

public abstract class Mobile {
    static {
        Seq.touch();
        welnonix.libbox.Libbox.touch();
        // Seq and Libbox are touched first so their initialization completes before _init runs the
        // native setup.
        _init();
    }
    
    private Mobile() {} // uninstantiable
    
    // touch is called by the bound classes to initialize this package
    public static void touch() {}
    
    private static native void _init();
    
    public static native Box newMobileBox(Config options, PlatformInterface platform) throws Exception;
    /**
     * Wraps a native KernelLogCallback implementation, so a Java call to onKernelLog is forwarded
     * through the refnum.
     */
    public static final class proxyKernelLogCallback implements Seq.Proxy, KernelLogCallback {
        public final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, proxyKernelLogCallback.this);
            return refnum;
        }
        
        public proxyKernelLogCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        @Override public native void onKernelLog(String level, String msg);
    }
}
