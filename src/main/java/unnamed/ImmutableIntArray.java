/*
 * Wraps an int array as a serializable value with element-wise equality, a matching hash and a
 * bracketed text form.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableIntArray implements Serializable {
    public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
    public final int[] values;
    public final int length;

    public ImmutableIntArray(int[] iArr) {
        int len = iArr.length;
        // The array is stored as given, not copied, so the caller must not change it afterwards,
        // or equality and hash results change with it.
        this.values = iArr;
        this.length = len;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableIntArray)) {
            return false;
        }
        ImmutableIntArray immutableIntArray = (ImmutableIntArray) obj;
        int i = immutableIntArray.length;
        int i2 = this.length;
        // Lengths are compared first; once they are equal, every index checked below is in range
        // for both arrays.
        if (i2 != i) {
            return false;
        }
        for (int i3 = 0; i3 < i2; i3++) {
            com.google.common.base.Preconditions.checkElementIndex(i3, i2);
            int i4 = this.values[i3];
            com.google.common.base.Preconditions.checkElementIndex(i3, i);
            if (i4 != immutableIntArray.values[i3]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.length; i2++) {
            // Uses the same scheme as java.util.Arrays.hashCode(int[]): for [1, 2] the result is
            // (1*31+1)*31+2 = 994, and an empty array gives 1.
            i = (i * 31) + this.values[i2];
        }
        return i;
    }

    @Override
    public final String toString() {
        int i = this.length;
        if (i == 0) {
            return "[]";
        }
        // The capacity assumes about five characters per element; [1, 2] renders as "[1, 2]".
        StringBuilder sb = new StringBuilder(i * 5);
        sb.append('[');
        int[] iArr = this.values;
        sb.append(iArr[0]);
        for (int i2 = 1; i2 < i; i2++) {
            sb.append(", ");
            sb.append(iArr[i2]);
        }
        sb.append(']');
        return sb.toString();
    }
}
