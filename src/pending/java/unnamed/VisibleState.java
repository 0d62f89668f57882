/*
 * Wraps one status string. equals and hashCode use only that string, and toString is built by
 * ApiServiceExt.concat. status must be non-null, because equals and hashCode call its methods
 * directly.
 */
package unnamed;

public final class VisibleState extends MathUtils {

    public final String status;

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VisibleState) {
                return this.status.equals(((VisibleState) other).status);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.status.hashCode();
    }

    @Override
    public final String toString() {
        return ApiServiceExt.concat("Visible(status=", this.status, ")");
    }

    public VisibleState(String str) {
        this.status = str;
    }
}
