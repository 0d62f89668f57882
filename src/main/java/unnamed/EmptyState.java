/*
 * Immutable Flags value whose readiness is the constructor flag, which never has a result and
 * prints as Empty{Active} or Empty{New}.
 */
package unnamed;

public final class EmptyState implements Flags {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isReady() {
        return this.active;
    }

    @Override
    public final kotlinx.coroutines.NodeList getResult() {
        // Always null, whether active or not.
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Empty{");

        sb.append(this.active ? "Active" : "New");
        sb.append('}');
        return sb.toString();
    }
}
