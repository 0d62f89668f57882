/*
 * Holds two long values, Upload and Download, as a handle to a native value through go.Seq, in the
 * same way Profile does. Only refnum lives in Java, and equals, hashCode and toString read both
 * values through native getters.
 */
package welnonix.mobile;

import go.Seq;

import java.util.Arrays;

public final class Traffic implements Seq.Proxy {
    static {
        Mobile.touch();
    }

    public final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public Traffic() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    public Traffic(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native long getUpload();

    public final native void setUpload(long v);

    public final native long getDownload();

    public final native void setDownload(long v);

    /**
     * Two handles are equal when both values match; refnum is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Traffic)) {
            return false;
        }
        Traffic that = (Traffic)o;
        long thisupload = this.getUpload();
        long thatupload = that.getUpload();
        if (thisupload != thatupload) {
            return false;
        }
        long thisdownload = this.getDownload();
        long thatdownload = that.getDownload();
        if (thisdownload != thatdownload) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getUpload(), getDownload()});
    }

    /**
     * Upload 10 and Download 20 give Traffic{Upload:10,Download:20,}, with a trailing comma before
     * the brace.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Traffic").append("{");
        b.append("Upload:").append(getUpload()).append(",");
        b.append("Download:").append(getDownload()).append(",");
        b.append("}");
        return b.toString();
    }
}
