/*
 * Describes one outbound proxy node held natively: protocol type, server host, domain and port,
 * password, security setting, TLS and Reality parameters, and mode. Box.switchNode takes one of
 * these nodes. Each accessor is a native call, so every comparison, hash or print re-reads all
 * eleven fields from the native object.
 */
package welnonix.mobile;

import go.Seq;

public final class OutboundNode implements Seq.Proxy {
    static {
        Mobile.touch();
    }
    public final int refnum;

    /**
     * Raises the native reference count tied to this proxy before the refnum is handed out. The
     * value it returns is the unchanged refnum.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, OutboundNode.this);
        return refnum;
    }
    
    /**
     * Creates a fresh native node and tracks this proxy under its refnum. The int constructor
     * wraps a node that native code already made.
     */
    public OutboundNode() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    public OutboundNode(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public final native String getProxyType();
    public final native void setProxyType(String v);
    public final native String getServerHost();
    public final native void setServerHost(String v);
    public final native String getServerDomain();
    public final native void setServerDomain(String v);
    /**
     * The port travels as a long, and no range check happens on the Java side.
     */
    public final native long getServerPort();
    public final native void setServerPort(long v);
    public final native String getPassword();
    public final native void setPassword(String v);
    public final native String getSecurity();
    public final native void setSecurity(String v);
    public final native String getTLSServerName();
    public final native void setTLSServerName(String v);
    public final native String getRealityServerName();
    public final native void setRealityServerName(String v);
    public final native String getRealityPublicKey();
    public final native void setRealityPublicKey(String v);
    public final native String getRealityShortID();
    public final native void setRealityShortID(String v);
    public final native String getMode();
    public final native void setMode(String v);
    
    /**
     * Checks eleven fields in a fixed order and returns false at the first difference. A mismatch
     * in ProxyType costs two native calls, while full equality costs twenty-two.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof OutboundNode)) {
            return false;
        }
        OutboundNode that = (OutboundNode)o;
        String thisProxyType = this.getProxyType();
        String thatProxyType = that.getProxyType();
        // Null handling for strings: both null matches, exactly one null fails, and otherwise
        // String.equals decides. The same shape repeats for each string field below.
        if (thisProxyType == null) {
            if (thatProxyType != null) {
                return false;
            }
        } else if (!thisProxyType.equals(thatProxyType)) {
            return false;
        }
        String thisServerHost = this.getServerHost();
        String thatServerHost = that.getServerHost();
        if (thisServerHost == null) {
            if (thatServerHost != null) {
                return false;
            }
        } else if (!thisServerHost.equals(thatServerHost)) {
            return false;
        }
        String thisServerDomain = this.getServerDomain();
        String thatServerDomain = that.getServerDomain();
        if (thisServerDomain == null) {
            if (thatServerDomain != null) {
                return false;
            }
        } else if (!thisServerDomain.equals(thatServerDomain)) {
            return false;
        }
        // ServerPort is the only numeric field, compared by value, so it has no null case.
        if (this.getServerPort() != that.getServerPort()) {
            return false;
        }
        // Password takes part in equality, so two nodes that differ only in password are unequal.
        String thisPassword = this.getPassword();
        String thatPassword = that.getPassword();
        if (thisPassword == null) {
            if (thatPassword != null) {
                return false;
            }
        } else if (!thisPassword.equals(thatPassword)) {
            return false;
        }
        String thisSecurity = this.getSecurity();
        String thatSecurity = that.getSecurity();
        if (thisSecurity == null) {
            if (thatSecurity != null) {
                return false;
            }
        } else if (!thisSecurity.equals(thatSecurity)) {
            return false;
        }
        String thisTLSServerName = this.getTLSServerName();
        String thatTLSServerName = that.getTLSServerName();
        if (thisTLSServerName == null) {
            if (thatTLSServerName != null) {
                return false;
            }
        } else if (!thisTLSServerName.equals(thatTLSServerName)) {
            return false;
        }
        // Only null gets the special case, so a null Reality field and an empty-string one count
        // as different values.
        String thisRealityServerName = this.getRealityServerName();
        String thatRealityServerName = that.getRealityServerName();
        if (thisRealityServerName == null) {
            if (thatRealityServerName != null) {
                return false;
            }
        } else if (!thisRealityServerName.equals(thatRealityServerName)) {
            return false;
        }
        String thisRealityPublicKey = this.getRealityPublicKey();
        String thatRealityPublicKey = that.getRealityPublicKey();
        if (thisRealityPublicKey == null) {
            if (thatRealityPublicKey != null) {
                return false;
            }
        } else if (!thisRealityPublicKey.equals(thatRealityPublicKey)) {
            return false;
        }
        String thisRealityShortID = this.getRealityShortID();
        String thatRealityShortID = that.getRealityShortID();
        if (thisRealityShortID == null) {
            if (thatRealityShortID != null) {
                return false;
            }
        } else if (!thisRealityShortID.equals(thatRealityShortID)) {
            return false;
        }
        // Mode is checked last: nodes that agree on every connection field but differ in mode are
        // still unequal.
        String thisMode = this.getMode();
        String thatMode = that.getMode();
        if (thisMode == null) {
            if (thatMode != null) {
                return false;
            }
        } else if (!thisMode.equals(thatMode)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Hashes the same eleven values in the same order as equals, boxing the port, so nodes
        // that compare equal also hash equal. Each call makes eleven native reads.
        return java.util.Arrays.hashCode(new Object[] {getProxyType(), getServerHost(), getServerDomain(), getServerPort(), getPassword(), getSecurity(), getTLSServerName(), getRealityServerName(), getRealityPublicKey(), getRealityShortID(), getMode()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Prints every field with its name, Password included, and keeps a trailing comma, as in
        // OutboundNode{ProxyType:x,...,Mode:m,}. A null field prints as null.
        b.append("OutboundNode").append("{");
        b.append("ProxyType:").append(getProxyType()).append(",");
        b.append("ServerHost:").append(getServerHost()).append(",");
        b.append("ServerDomain:").append(getServerDomain()).append(",");
        b.append("ServerPort:").append(getServerPort()).append(",");
        b.append("Password:").append(getPassword()).append(",");
        b.append("Security:").append(getSecurity()).append(",");
        b.append("TLSServerName:").append(getTLSServerName()).append(",");
        b.append("RealityServerName:").append(getRealityServerName()).append(",");
        b.append("RealityPublicKey:").append(getRealityPublicKey()).append(",");
        b.append("RealityShortID:").append(getRealityShortID()).append(",");
        b.append("Mode:").append(getMode()).append(",");
        return b.append("}").toString();
    }
}
