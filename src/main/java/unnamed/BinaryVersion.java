/*
 * Holds a version as an int array and exposes its first three entries as major, minor and patch,
 * with any further entries kept as a list. The constructor sets each of the three to -1 when the
 * array is too short. equals, hashCode and isAtLeast work on those derived fields. toString prints
 * the raw array up to its first -1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public abstract class BinaryVersion {
    public final int[] parts;

    public final int major;

    public final int minor;

    public final int patch;

    public final List<Integer> extraParts;

    /**
     * Up to 1024 entries are accepted, and a longer array throws IllegalArgumentException. For
     * example, parts {1, 8, 0, 5} gives major 1, minor 8, patch 0 and extraParts [5], while {2}
     * gives 2, -1, -1 and an empty list.
     */
    public BinaryVersion(int... parts) {
        this.parts = parts;
        Integer majorValue = ArraysKt.getOrNull(parts, 0);
        int intValue;
        if (majorValue != null) {
            intValue = majorValue.intValue();
        } else {
            intValue = -1;
        }
        this.major = intValue;
        Integer minorValue = ArraysKt.getOrNull(parts, 1);
        int intValue1;
        if (minorValue != null) {
            intValue1 = minorValue.intValue();
        } else {
            intValue1 = -1;
        }
        this.minor = intValue1;
        Integer patchValue = ArraysKt.getOrNull(parts, 2);
        int intValue2;
        if (patchValue != null) {
            intValue2 = patchValue.intValue();
        } else {
            intValue2 = -1;
        }
        this.patch = intValue2;
        List list;
        if (parts.length > 3) {
            if (parts.length <= 1024) {
                list = CollectionsKt.toList(ArraysKt.asList(parts).subList(3, parts.length));
            } else {
                throw new IllegalArgumentException("BinaryVersion with length more than 1024 are not supported. Provided length " + parts.length + ".");
            }
        } else {
            list = EmptyList.INSTANCE;
        }
        this.extraParts = list;
    }

    /**
     * Compares major, then minor, then patch, and moves to the next part only when the earlier
     * ones are equal. With this at 1.4.0, isAtLeast(1, 3, 9) is true because minor 4 beats 3, so
     * patch is never checked.
     */
    public final boolean isAtLeast(int i, int i2, int i3) {
        if (this.major <= i) {
            if (this.major >= i) {
                if (this.minor <= i2) {
                    if (this.minor >= i2) {
                        if (this.patch >= i3) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        // The runtime class must be exactly the same, so instances of two different subclasses
        // never match. Because missing parts become -1, {1, 2} and {1, 2, -1} compare equal.
        if (obj != null && getClass().equals(obj.getClass())) {
            BinaryVersion binaryVersion = (BinaryVersion) obj;
            return this.major == binaryVersion.major && this.minor == binaryVersion.minor && this.patch == binaryVersion.patch && Intrinsics.areEqual(this.extraParts, binaryVersion.extraParts);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = this.major * 31 + this.minor + this.major;
        int i2 = i * 31 + this.patch + i;
        return this.extraParts.hashCode() + i2 * 31 + i2;
    }

    @Override
    public final String toString() {
        ArrayList arrayList = new ArrayList();
        // Stops at the first -1, so {1, -1, 3} prints "1", and an empty array or one starting with
        // -1 gives "unknown".
        for (int i : this.parts) {
            if (i == -1) {
                break;
            }
            arrayList.add(Integer.valueOf(i));
        }
        if (arrayList.isEmpty()) {
            return "unknown";
        }
        return CollectionsKt.joinToString(arrayList, ".", "", "", -1, "...", null);
    }
}
