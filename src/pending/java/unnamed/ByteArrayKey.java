/*
 * Holds a named byte array whose equality and hash cover the name and the array's contents rather
 * than array identity.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey extends NamedPayload {
    public final byte[] data;

    public ByteArrayKey(String str, byte[] bArr) {
        super(str);
        this.data = bArr;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                Class<?> cls = obj.getClass();
                Class<?> cls2 = ByteArrayKey.class;
                // The classes must match exactly, so an instance of any other class is never
                // equal.
                if (cls2.equals(cls)) {
                    ByteArrayKey byteArrayKey = (ByteArrayKey) obj;
                    // A shared array reference short-circuits the check; otherwise Arrays.equals
                    // compares the contents and treats two null arrays as equal.
                    if (!this.name.equals(byteArrayKey.name) || (this.data != byteArrayKey.data && !Arrays.equals(this.data, byteArrayKey.data))) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int nameHash = PlatformHelpers.hashMix(this.name, 527, 31);
        byte[] bArr = this.data;
        // Adding Arrays.hashCode of the contents, or 0 for null, gives equal hashes to keys with
        // equal names and equal arrays, as equals requires.
        return nameHash + (bArr != null ? Arrays.hashCode(bArr) : 0);
    }
}
