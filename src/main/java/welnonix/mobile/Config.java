/*
 * Holds settings on the native side: data path, log level, a logging switch, a TLS-insecure flag,
 * and log size and backup limits. Mobile.newMobileBox takes a Config as its options. Every getter
 * and setter is a native call, so equals, hashCode and toString each read all six fields afresh.
 */
package welnonix.mobile;

import go.Seq;

public final class Config implements Seq.Proxy {
    static {
        Mobile.touch();
    }
    public final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, Config.this);
        return refnum;
    }
    
    /**
     * Allocates a new native Config and registers this proxy under the returned refnum. The int
     * constructor instead adopts a refnum that already exists.
     */
    public Config() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    public Config(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public final native String getDataPath();
    public final native void setDataPath(String v);
    public final native String getLogLevel();
    public final native void setLogLevel(String v);
    public final native boolean getLogEnabled();
    public final native void setLogEnabled(boolean v);
    public final native boolean getTLSInsecure();
    public final native void setTLSInsecure(boolean v);
    public final native long getLogMaxSize();
    public final native void setLogMaxSize(long v);
    public final native long getLogMaxBackups();
    public final native void setLogMaxBackups(long v);
    
    /**
     * Compares field by field and returns false at the first mismatch. A full match therefore
     * costs twelve native getter calls.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Config)) {
            return false;
        }
        Config that = (Config)o;
        String thisDataPath = this.getDataPath();
        String thatDataPath = that.getDataPath();
        // The null check works like this: two null paths match, and null against a value does not.
        // The same pattern repeats for LogLevel.
        if (thisDataPath == null) {
            if (thatDataPath != null) {
                return false;
            }
        } else if (!thisDataPath.equals(thatDataPath)) {
            return false;
        }
        String thisLogLevel = this.getLogLevel();
        String thatLogLevel = that.getLogLevel();
        if (thisLogLevel == null) {
            if (thatLogLevel != null) {
                return false;
            }
        } else if (!thisLogLevel.equals(thatLogLevel)) {
            return false;
        }
        // The boolean and long fields compare by value with no null case, because the native
        // getters return primitives.
        if (this.getLogEnabled() != that.getLogEnabled()) {
            return false;
        }
        if (this.getTLSInsecure() != that.getTLSInsecure()) {
            return false;
        }
        if (this.getLogMaxSize() != that.getLogMaxSize()) {
            return false;
        }
        if (this.getLogMaxBackups() != that.getLogMaxBackups()) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Uses the same six values in the same order as equals, so equal configs give equal
        // hashes. The booleans and longs are boxed into the array.
        return java.util.Arrays.hashCode(new Object[] {getDataPath(), getLogLevel(), getLogEnabled(), getTLSInsecure(), getLogMaxSize(), getLogMaxBackups()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Each field ends with a comma, giving output such as
        // Config{DataPath:/d,LogLevel:info,LogEnabled:true,TLSInsecure:false,LogMaxSize:10,LogMaxBackups:3,}
        // with one comma left before the closing brace.
        b.append("Config").append("{");
        b.append("DataPath:").append(getDataPath()).append(",");
        b.append("LogLevel:").append(getLogLevel()).append(",");
        b.append("LogEnabled:").append(getLogEnabled()).append(",");
        b.append("TLSInsecure:").append(getTLSInsecure()).append(",");
        b.append("LogMaxSize:").append(getLogMaxSize()).append(",");
        b.append("LogMaxBackups:").append(getLogMaxBackups()).append(",");
        return b.append("}").toString();
    }
}
