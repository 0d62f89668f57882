package unnamed;

/**
 * Every instance gets the same fixed name, so any two instances compare equal and share one hash
 * code.
 */
public final class InvalidationRefreshName extends a0 {

    public final String name;
    public static final AppCoordinator key = new AppCoordinator();

    public InvalidationRefreshName() {
        super(key);
        this.name = "Room Invalidation Tracker Refresh";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvalidationRefreshName)) {
            return false;
        }
        return Objects2.objectsEqual(this.name, ((InvalidationRefreshName) obj).name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return "CoroutineName(" + this.name + ')';
    }
}
