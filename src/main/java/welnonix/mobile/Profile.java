/*
 * Holds one connection profile as a Java handle to a value kept on the native side of the go.Seq
 * bridge. The Java object stores only refnum, and every property get or set is a native call on
 * the value that number names. The no-argument constructor asks native code for a fresh value,
 * while the int constructor wraps an existing number; both then register the handle with Seq.
 * Equality, hashing and text form all read the 21 properties through those getters, so they show
 * the native value as it is at the moment of the call.
 */
package welnonix.mobile;

import go.Seq;

import java.util.Arrays;

public final class Profile implements Seq.Proxy {
    static {
        // Calling a static method of Mobile forces that class to be initialized before any Profile
        // is constructed or any native method here runs.
        Mobile.touch();
    }

    /**
     * The number of the native value this handle stands for; it is set once in a constructor and
     * is the only state held on the Java side.
     */
    public final int refnum;

    /**
     * Implements Seq.Proxy by passing refnum and this handle to Seq.incGoRef, then returning
     * refnum unchanged.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Creates a new native value through __New and registers this handle with Seq.trackGoRef under
     * the number it returns; the properties start with whatever the native side gives a new value.
     */
    public Profile() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * Wraps an existing number without creating a native value; nothing here checks the number
     * before it is registered with Seq.trackGoRef.
     */
    public Profile(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Native factory that returns the reference number of a freshly made value; only the
     * no-argument constructor calls it.
     */
    private static native int __New();

    /**
     * Native accessor pair for Mode; like every property below, no Java field backs it, so each
     * read and write goes to the native value named by refnum.
     */
    public final native String getMode();

    public final native void setMode(String v);

    public final native String getInbound();

    public final native void setInbound(String v);

    public final native String getProxyType();

    public final native void setProxyType(String v);

    public final native String getServerHost();

    public final native void setServerHost(String v);

    public final native String getServerDomain();

    public final native void setServerDomain(String v);

    /**
     * ServerPort crosses the bridge as a Java long, and no range check is made on this side, so
     * any value, including one below zero or above 65535, reaches native code as given.
     */
    public final native long getServerPort();

    public final native void setServerPort(long v);

    public final native String getSecurity();

    public final native void setSecurity(String v);

    public final native String getTLSServerName();

    public final native void setTLSServerName(String v);

    public final native String getPassword();

    public final native void setPassword(String v);

    public final native String getRealityServerName();

    public final native void setRealityServerName(String v);

    public final native String getRealityPublicKey();

    public final native void setRealityPublicKey(String v);

    public final native String getRealityShortID();

    public final native void setRealityShortID(String v);

    /**
     * GeositeCN, GeositeNotCN, GeoipCN, ByPass, AppList and NodeList are each a single String
     * here; any structure inside them is not parsed on the Java side.
     */
    public final native String getGeositeCN();

    public final native void setGeositeCN(String v);

    public final native String getGeositeNotCN();

    public final native void setGeositeNotCN(String v);

    public final native String getGeoipCN();

    public final native void setGeoipCN(String v);

    public final native String getByPass();

    public final native void setByPass(String v);

    public final native String getAppList();

    public final native void setAppList(String v);

    public final native String getNodeList();

    public final native void setNodeList(String v);

    public final native String getTunInterfaceName();

    public final native void setTunInterfaceName(String v);

    public final native String getStack();

    public final native void setStack(String v);

    /**
     * FakeIP is the only boolean property; equals compares it with != and hashCode boxes it to a
     * Boolean.
     */
    public final native boolean getFakeIP();

    public final native void setFakeIP(boolean v);

    /**
     * Compares the properties in declaration order and returns false at the first mismatch, so
     * each step costs two native calls, one on each handle. Two handles are equal when all 21
     * values match, even if their refnum values differ.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is already false for null, and since Profile is final, any object that passes
        // is exactly a Profile.
        if (o == null || !(o instanceof Profile)) {
            return false;
        }
        Profile that = (Profile)o;
        String thismode = this.getMode();
        String thatmode = that.getMode();
        // Every String property uses this null-aware pattern: two nulls count as equal, null
        // against non-null is unequal, and otherwise String.equals decides. For example, Mode null
        // on both sides moves on to Inbound, while null against an empty string returns false.
        if (thismode == null) {
            if (thatmode != null) { return false; }
        } else if (!thismode.equals(thatmode)) {
            return false;
        }
        String thisinbound = this.getInbound();
        String thatinbound = that.getInbound();
        if (thisinbound == null) {
            if (thatinbound != null) { return false; }
        } else if (!thisinbound.equals(thatinbound)) {
            return false;
        }
        String thisproxyType = this.getProxyType();
        String thatproxyType = that.getProxyType();
        if (thisproxyType == null) {
            if (thatproxyType != null) { return false; }
        } else if (!thisproxyType.equals(thatproxyType)) {
            return false;
        }
        String thisserverHost = this.getServerHost();
        String thatserverHost = that.getServerHost();
        if (thisserverHost == null) {
            if (thatserverHost != null) { return false; }
        } else if (!thisserverHost.equals(thatserverHost)) {
            return false;
        }
        String thisserverDomain = this.getServerDomain();
        String thatserverDomain = that.getServerDomain();
        if (thisserverDomain == null) {
            if (thatserverDomain != null) { return false; }
        } else if (!thisserverDomain.equals(thatserverDomain)) {
            return false;
        }
        // The port is a primitive long, so it is compared by value with no null case.
        long thisserverPort = this.getServerPort();
        long thatserverPort = that.getServerPort();
        if (thisserverPort != thatserverPort) {
            return false;
        }
        String thissecurity = this.getSecurity();
        String thatsecurity = that.getSecurity();
        if (thissecurity == null) {
            if (thatsecurity != null) { return false; }
        } else if (!thissecurity.equals(thatsecurity)) {
            return false;
        }
        String thisTLSServerName = this.getTLSServerName();
        String thatTLSServerName = that.getTLSServerName();
        if (thisTLSServerName == null) {
            if (thatTLSServerName != null) { return false; }
        } else if (!thisTLSServerName.equals(thatTLSServerName)) {
            return false;
        }
        String thispassword = this.getPassword();
        String thatpassword = that.getPassword();
        if (thispassword == null) {
            if (thatpassword != null) { return false; }
        } else if (!thispassword.equals(thatpassword)) {
            return false;
        }
        String thisrealityServerName = this.getRealityServerName();
        String thatrealityServerName = that.getRealityServerName();
        if (thisrealityServerName == null) {
            if (thatrealityServerName != null) { return false; }
        } else if (!thisrealityServerName.equals(thatrealityServerName)) {
            return false;
        }
        String thisrealityPublicKey = this.getRealityPublicKey();
        String thatrealityPublicKey = that.getRealityPublicKey();
        if (thisrealityPublicKey == null) {
            if (thatrealityPublicKey != null) { return false; }
        } else if (!thisrealityPublicKey.equals(thatrealityPublicKey)) {
            return false;
        }
        String thisrealityShortID = this.getRealityShortID();
        String thatrealityShortID = that.getRealityShortID();
        if (thisrealityShortID == null) {
            if (thatrealityShortID != null) { return false; }
        } else if (!thisrealityShortID.equals(thatrealityShortID)) {
            return false;
        }
        String thisgeositeCN = this.getGeositeCN();
        String thatgeositeCN = that.getGeositeCN();
        if (thisgeositeCN == null) {
            if (thatgeositeCN != null) { return false; }
        } else if (!thisgeositeCN.equals(thatgeositeCN)) {
            return false;
        }
        String thisgeositeNotCN = this.getGeositeNotCN();
        String thatgeositeNotCN = that.getGeositeNotCN();
        if (thisgeositeNotCN == null) {
            if (thatgeositeNotCN != null) { return false; }
        } else if (!thisgeositeNotCN.equals(thatgeositeNotCN)) {
            return false;
        }
        String thisgeoipCN = this.getGeoipCN();
        String thatgeoipCN = that.getGeoipCN();
        if (thisgeoipCN == null) {
            if (thatgeoipCN != null) { return false; }
        } else if (!thisgeoipCN.equals(thatgeoipCN)) {
            return false;
        }
        String thisbyPass = this.getByPass();
        String thatbyPass = that.getByPass();
        if (thisbyPass == null) {
            if (thatbyPass != null) { return false; }
        } else if (!thisbyPass.equals(thatbyPass)) {
            return false;
        }
        String thisappList = this.getAppList();
        String thatappList = that.getAppList();
        if (thisappList == null) {
            if (thatappList != null) { return false; }
        } else if (!thisappList.equals(thatappList)) {
            return false;
        }
        String thisnodeList = this.getNodeList();
        String thatnodeList = that.getNodeList();
        if (thisnodeList == null) {
            if (thatnodeList != null) { return false; }
        } else if (!thisnodeList.equals(thatnodeList)) {
            return false;
        }
        String thistunInterfaceName = this.getTunInterfaceName();
        String thattunInterfaceName = that.getTunInterfaceName();
        if (thistunInterfaceName == null) {
            if (thattunInterfaceName != null) { return false; }
        } else if (!thistunInterfaceName.equals(thattunInterfaceName)) {
            return false;
        }
        String thisstack = this.getStack();
        String thatstack = that.getStack();
        if (thisstack == null) {
            if (thatstack != null) { return false; }
        } else if (!thisstack.equals(thatstack)) {
            return false;
        }
        // Last check; reaching the return below means all 21 properties matched.
        boolean thisfakeIP = this.getFakeIP();
        boolean thatfakeIP = that.getFakeIP();
        if (thisfakeIP != thatfakeIP) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same 21 values that equals compares, so equal profiles give equal hashes. The
     * long and the boolean are boxed to Long and Boolean, and a null String adds zero through
     * Arrays.hashCode.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getMode(), getInbound(), getProxyType(), getServerHost(), getServerDomain(), getServerPort(), getSecurity(), getTLSServerName(), getPassword(), getRealityServerName(), getRealityPublicKey(), getRealityShortID(), getGeositeCN(), getGeositeNotCN(), getGeoipCN(), getByPass(), getAppList(), getNodeList(), getTunInterfaceName(), getStack(), getFakeIP()});
    }

    /**
     * Builds Profile{Name:value,...} with each property followed by a comma, the last one
     * included, so the text always ends with ,} and a null String prints as null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Profile").append("{");
        b.append("Mode:").append(getMode()).append(",");
        b.append("Inbound:").append(getInbound()).append(",");
        b.append("ProxyType:").append(getProxyType()).append(",");
        b.append("ServerHost:").append(getServerHost()).append(",");
        b.append("ServerDomain:").append(getServerDomain()).append(",");
        b.append("ServerPort:").append(getServerPort()).append(",");
        b.append("Security:").append(getSecurity()).append(",");
        b.append("TLSServerName:").append(getTLSServerName()).append(",");
        b.append("Password:").append(getPassword()).append(",");
        b.append("RealityServerName:").append(getRealityServerName()).append(",");
        b.append("RealityPublicKey:").append(getRealityPublicKey()).append(",");
        b.append("RealityShortID:").append(getRealityShortID()).append(",");
        b.append("GeositeCN:").append(getGeositeCN()).append(",");
        b.append("GeositeNotCN:").append(getGeositeNotCN()).append(",");
        b.append("GeoipCN:").append(getGeoipCN()).append(",");
        b.append("ByPass:").append(getByPass()).append(",");
        b.append("AppList:").append(getAppList()).append(",");
        b.append("NodeList:").append(getNodeList()).append(",");
        b.append("TunInterfaceName:").append(getTunInterfaceName()).append(",");
        b.append("Stack:").append(getStack()).append(",");
        // With FakeIP false, the text ends with FakeIP:false,} because the closing brace is
        // appended after this comma.
        b.append("FakeIP:").append(getFakeIP()).append(",");
        b.append("}");
        return b.toString();
    }
}
