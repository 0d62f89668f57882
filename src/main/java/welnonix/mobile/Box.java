/*
 * Controls a native service instance through the refnum handle. startOrReload takes a profile
 * string and stop ends the instance; state, currentMode, getTraffic and lastError report on it.
 * The node, mode, bypass and blocklist methods adjust it, either from whole JSON lists or one
 * entry at a time. Every method is native, and each failure reaches Java as a thrown exception.
 */
package welnonix.mobile;

import go.Seq;

public final class Box implements Seq.Proxy {
    static {
        Mobile.touch();
    }
    public final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, Box.this);
        return refnum;
    }
    
    public Box() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    public Box(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public native void startOrReload(String profile) throws Exception;
    public native void stop() throws Exception;
    public native String buildOptions(Profile p) throws Exception;
    public native String state();
    public native String currentMode();
    /**
     * Returns nothing, so any error it reports can only arrive by throwing.
     */
    public native void lastError() throws Exception;
    public native Traffic getTraffic();
    public native void probe(String addr, String url) throws Exception;
    public native long urlTest(String url) throws Exception;
    /**
     * The callback object is passed into native code, which can then call onKernelLog with a level
     * and a message.
     */
    public native void setKernelLogCallback(KernelLogCallback cb);
    public native void switchProtect() throws Exception;
    public native void switchNode(OutboundNode node, String mode) throws Exception;
    public native void switchMode(String mode) throws Exception;
    /**
     * updateBypass takes the whole host list as one JSON string, while addBypass and removeBypass
     * change a single host.
     */
    public native void updateBypass(String hostsJSON) throws Exception;
    public native void addBypass(String host) throws Exception;
    public native void removeBypass(String host) throws Exception;
    public native void updateBlocklist(String geositeCodesJSON, String blockedGeositeCodesJSON) throws Exception;
    public native void addBlocklist(String code, String isBlocked) throws Exception;
    public native void removeBlocklist(String code, String isBlocked) throws Exception;
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Box)) {
            return false;
        }
        Box that = (Box)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Box").append("{");
        return b.append("}").toString();
    }
}
