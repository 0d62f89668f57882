/*
 * A stateless PrefsHolder value: every LoadMoreEnd equals every other, hashes to the same constant
 * and prints the same fixed text.
 */
package unnamed;

public final class LoadMoreEnd extends PrefsHolder {
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadMoreEnd)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return 1237;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "LoadMoreSuccess(hasMore=false)";
    }
}
