/*
 * Holds one string in a native object. equals, hashCode and toString all read it back through
 * getValue, so each of them crosses the native boundary.
 */
package welnonix.libbox;

import go.Seq;

public final class StringBox implements Seq.Proxy {
    static {
        Libbox.touch();
    }
    public final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, StringBox.this);
        return refnum;
    }
    
    /**
     * The no-argument constructor allocates a fresh native box and registers this proxy under its
     * refnum. The int constructor adopts a refnum that already exists.
     */
    public StringBox() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    public StringBox(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public final native String getValue();
    public final native void setValue(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof StringBox)) {
            return false;
        }
        StringBox that = (StringBox)o;
        String thisValue = this.getValue();
        String thatValue = that.getValue();
        // Two null values count as equal, and a null against a non-null value is unequal.
        if (thisValue == null) {
            if (thatValue != null) {
                return false;
            }
        } else if (!thisValue.equals(thatValue)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getValue()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // A box holding a prints as StringBox{Value:a,}, keeping the comma before the closing
        // brace.
        b.append("StringBox").append("{");
        b.append("Value:").append(getValue()).append(",");
        return b.append("}").toString();
    }
}
