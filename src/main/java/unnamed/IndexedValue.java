/*
 * Immutable pair of an int index and any value, with equality, hash and text form all built from
 * both.
 */
package unnamed;

public final class IndexedValue {

    public final int index;
    public final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The class is final, so only other IndexedValue instances pass this check.
        if (!(other instanceof IndexedValue)) {
            return false;
        }
        IndexedValue indexedValue = (IndexedValue) other;
        if (index != indexedValue.index) {
            return false;
        }
        if (!CommonUtils.objectsEqual(value, indexedValue.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = this.index * 31;
        Object value = this.value;
        // A null value hashes as 0: index 2 with value null gives 2*31 + 0 = 62.
        return i + (value == null ? 0 : value.hashCode());
    }

    @Override
    public final String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
    }
}
