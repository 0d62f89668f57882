/*
 * Pairs a media3 TrackGroup with an immutable list of selected track indices. The constructor
 * checks that every index lies from 0 to group.length minus 1. equals and hashCode use both
 * fields, and equals also requires the exact same class.
 */
package unnamed;

import java.util.Collections;

public final class TrackIndexSet {
    public final androidx.media3.common.TrackGroup group;
    public final com.google.common.collect.ImmutableList indices;

    static {
        // The returned strings are not kept.
        androidx.media3.common.util.Util.intToStringMaxRadix(0);
        androidx.media3.common.util.Util.intToStringMaxRadix(1);
    }

    public TrackIndexSet(androidx.media3.common.TrackGroup group, java.util.List trackIndices) {
        // An empty list is accepted. Example: a group of length 3 with indices [0, 2] passes,
        // while [3] or [-1] throws IndexOutOfBoundsException.
        if (!trackIndices.isEmpty() && (((Integer) Collections.min(trackIndices)).intValue() < 0 || ((Integer) Collections.max(trackIndices)).intValue() >= group.length)) {
            throw new IndexOutOfBoundsException();
        }
        this.group = group;
        this.indices = com.google.common.collect.ImmutableList.copyOf(trackIndices);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && TrackIndexSet.class == obj.getClass() && this.group.equals(((TrackIndexSet) obj).group) && this.indices.equals(((TrackIndexSet) obj).indices);
    }

    @Override
    public final int hashCode() {
        // The hash of indices times 31, plus the group's hash, agrees with equals on both fields.
        return (this.indices.hashCode() * 31) + this.group.hashCode();
    }
}
